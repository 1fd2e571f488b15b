/*
 * ButterKnife view binding for FeedBack. bind finds each view by id in the source, casts it to the
 * field's type and assigns it to the target; unbind sets both fields back to null so the activity
 * no longer refers to its views.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

/**
 * Binds FeedBack's text field and submit button from feed_back. Both ids are required.
 */
public class FeedBack$$ViewBinder<T extends FeedBack> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.commit = null;
  }
}
