/*
 * Finds the grid view, the cart floating button and the swipe layout with id refresh in the
 * source, then casts and stores them in the activity's fields. The swipe layout goes into the
 * field named customRefreshLayout. ButterKnife reports a missing or wrongly typed view using the
 * given description, and unbind sets all three fields back to null.
 */
package com.obvotor.xiaobao.ui.common;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.widget.CustomBaseSwipeRefreshLayout;

public class CommonGoodsGridActivity$$ViewBinder<T extends CommonGoodsGridActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.cart, "field 'cart'");
    target.cart = finder.castView(view, R.id.cart, "field 'cart'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'customRefreshLayout'");
    target.customRefreshLayout = finder.castView(view, R.id.refresh, "field 'customRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.cart = null;
    target.customRefreshLayout = null;
  }
}
