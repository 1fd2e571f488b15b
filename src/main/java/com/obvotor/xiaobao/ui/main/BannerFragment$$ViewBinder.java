/*
 * Binds a BannerFragment's top frame and list view from its inflated view through ButterKnife's
 * Finder, casting each to the field's type, and clears both fields again on unbind.
 */
package com.obvotor.xiaobao.ui.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.widget.MyNoScrollListView;

public class BannerFragment$$ViewBinder<T extends BannerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (FrameLayout) finder.castView(view, R.id.top, "field 'top'");
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (MyNoScrollListView) finder.castView(view, R.id.listview, "field 'listview'");
  }

  /**
   * Nulling these fields lets BannerFragment tell, by a null top, that its view is gone.
   */
  @Override public void unbind(T target) {
    target.top = null;
    target.listview = null;
  }
}
