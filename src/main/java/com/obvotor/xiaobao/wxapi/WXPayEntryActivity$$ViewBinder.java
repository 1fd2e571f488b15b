/*
 * Generated ButterKnife binder that connects the activity's payResult text view to the layout and
 * releases it again. bind runs once the content view is set, and unbind clears the reference.
 */
package com.obvotor.xiaobao.wxapi;

import android.view.View;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class WXPayEntryActivity$$ViewBinder<T extends com.obvotor.xiaobao.wxapi.WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookup is a required one, so bind fails if the inflated layout has no view with that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.payxxxx, "field 'payResult'");
    target.payResult = finder.castView(view, R.id.payxxxx, "field 'payResult'");
  }

  @Override public void unbind(T target) {
    target.payResult = null;
  }
}
