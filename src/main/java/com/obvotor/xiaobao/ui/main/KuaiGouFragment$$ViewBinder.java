/*
 * Binds KuaiGouFragment's swipe refresh layout, found under the pulltorefresh id, and its list
 * view from the inflated view through ButterKnife's Finder, then nulls both on unbind.
 */
package com.obvotor.xiaobao.ui.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class KuaiGouFragment$$ViewBinder<T extends KuaiGouFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the string names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.pulltorefresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.pulltorefresh, "field 'mRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.listView = null;
  }
}
