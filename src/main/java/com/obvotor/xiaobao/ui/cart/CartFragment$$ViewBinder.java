/*
 * Wires the cart screen's views into a CartFragment. bind looks up each required view by resource
 * id in source and casts it into the matching field of target, and unbind sets the same nine
 * fields back to null. bind has to run before the fragment touches any of these fields. After
 * unbind they read null, which the fragment's reply callbacks test through textTotalPrice before
 * touching views.
 */
package com.obvotor.xiaobao.ui.cart;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class CartFragment$$ViewBinder<T extends CartFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, so a layout missing any of these ids fails at bind time instead of leaving a
        // null field.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.cartListView, "field 'cartListView'");
        target.cartListView = finder.castView(view, R.id.cartListView, "field 'cartListView'");
        view = finder.findRequiredView(source, R.id.totalPrice, "field 'textTotalPrice'");
        target.textTotalPrice = finder.castView(view, R.id.totalPrice, "field 'textTotalPrice'");
        view = finder.findRequiredView(source, R.id.xiadan, "field 'xiadan'");
        target.xiadan = finder.castView(view, R.id.xiadan, "field 'xiadan'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        // The id cnm fills the field addressLayout; the description string names the field, not
        // the id.
        view = finder.findRequiredView(source, R.id.cnm, "field 'addressLayout'");
        target.addressLayout = finder.castView(view, R.id.cnm, "field 'addressLayout'");
        view = finder.findRequiredView(source, R.id.cal, "field 'cal'");
        target.cal = finder.castView(view, R.id.cal, "field 'cal'");
    }

    /**
     * Clears every field bound above, so views are no longer reachable through the target.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.cartListView = null;
        target.textTotalPrice = null;
        target.xiadan = null;
        target.name = null;
        target.phone = null;
        target.address = null;
        target.addressLayout = null;
        target.cal = null;
    }
}
