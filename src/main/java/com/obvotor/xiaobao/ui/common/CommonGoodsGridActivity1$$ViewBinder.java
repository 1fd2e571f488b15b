/*
 * Fills and clears the three view fields of CommonGoodsGridActivity1. bind looks up each required
 * view by id in the source and casts it into its field. unbind sets the same fields to null, so
 * the activity stops holding those views.
 */
package com.obvotor.xiaobao.ui.common;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.widget.CustomBaseSwipeRefreshLayout;

public class CommonGoodsGridActivity1$$ViewBinder<T extends CommonGoodsGridActivity1> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.cart, "field 'cart'");
        target.cart = finder.castView(view, R.id.cart, "field 'cart'");
        // The refresh id fills the customRefreshLayout field. The description string names the
        // field, not the id, and ButterKnife reports it if the view is missing.
        view = finder.findRequiredView(source, R.id.refresh, "field 'customRefreshLayout'");
        target.customRefreshLayout = finder.castView(view, R.id.refresh, "field 'customRefreshLayout'");
    }

    @Override public void unbind(T target) {
        target.gridView = null;
        target.cart = null;
        target.customRefreshLayout = null;
    }
}
