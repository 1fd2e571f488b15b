/*
 * Binds the phoneNum and viewAndFeedBackll rows of the activity's content view to
 * CustomerServiceCenter fields, throwing from findRequiredView when either id is absent.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class CustomerServiceCenter$$ViewBinder<T extends CustomerServiceCenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phoneNum, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phoneNum, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.viewAndFeedBackll, "field 'viewAndFeedBackll'");
    target.viewAndFeedBackll = finder.castView(view, R.id.viewAndFeedBackll, "field 'viewAndFeedBackll'");
  }

  /**
   * Unbind only nulls the fields; the click listeners already set on those views are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.phoneNum = null;
    target.viewAndFeedBackll = null;
  }
}
