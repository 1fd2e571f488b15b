/*
 * Fills MainActivity's mainSearch field from the inflated layout in bind, which fails when the
 * view with id main_search is missing or is not a LinearLayout, and clears that field again in
 * unbind.
 */
package com.obvotor.xiaobao.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class MainActivity$$ViewBinder<T extends com.obvotor.xiaobao.ui.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_search, "field 'mainSearch'");
    target.mainSearch = (LinearLayout) finder.castView(view, R.id.main_search, "field 'mainSearch'");
  }

  @Override public void unbind(T target) {
    target.mainSearch = null;
  }
}
