/*
 * Wires the review screen's views into a CommentEditActivity. bind finds each required view by
 * resource id in source and casts it into the matching field, and unbind sets all nine fields back
 * to null. The activity calls bind right after setting its content view, because every lookup
 * searches views that are already inflated.
 */
package com.obvotor.xiaobao.ui.cart;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class CommentEditActivity$$ViewBinder<T extends CommentEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.path, "field 'path'");
        target.path = finder.castView(view, R.id.path, "field 'path'");
        view = finder.findRequiredView(source, R.id.goodsName, "field 'goodsName'");
        target.goodsName = finder.castView(view, R.id.goodsName, "field 'goodsName'");
        view = finder.findRequiredView(source, R.id.supermarketPrice, "field 'supermarketPrice'");
        target.supermarketPrice = finder.castView(view, R.id.supermarketPrice, "field 'supermarketPrice'");
        view = finder.findRequiredView(source, R.id.xiaobaoPrice, "field 'xiaobaoPrice'");
        target.xiaobaoPrice = finder.castView(view, R.id.xiaobaoPrice, "field 'xiaobaoPrice'");
        view = finder.findRequiredView(source, R.id.description, "field 'description'");
        target.description = finder.castView(view, R.id.description, "field 'description'");
        // rb1, rb2 and rb3 are the three rating bars the activity sends as the description,
        // service and logistics scores.
        view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
        target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
        view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
        target.rb2 = finder.castView(view, R.id.rb2, "field 'rb2'");
        view = finder.findRequiredView(source, R.id.rb3, "field 'rb3'");
        target.rb3 = finder.castView(view, R.id.rb3, "field 'rb3'");
        view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
        target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    }

    /**
     * Clearing the fields drops the target's references to the views.
     */
    @Override public void unbind(T target) {
        target.path = null;
        target.goodsName = null;
        target.supermarketPrice = null;
        target.xiaobaoPrice = null;
        target.description = null;
        target.rb1 = null;
        target.rb2 = null;
        target.rb3 = null;
        target.commit = null;
    }
}
