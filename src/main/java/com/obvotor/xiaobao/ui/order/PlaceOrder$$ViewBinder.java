/*
 * Binds the order-confirmation screen's views into the fields of a PlaceOrder activity and clears
 * them again. bind looks up each view by its resource id in the given source through the
 * ButterKnife finder, casts it to the field's declared type and stores it, so the activity can use
 * these fields only after bind has run. unbind sets the same thirteen fields back to null.
 */
package com.obvotor.xiaobao.ui.order;

import android.view.View;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

/**
 * The type parameter lets this binder serve PlaceOrder or any subclass, and it writes the
 * package-private fields directly because both classes share a package.
 */
public class PlaceOrder$$ViewBinder<T extends com.obvotor.xiaobao.ui.order.PlaceOrder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is fetched and then cast in field order; the quoted text names the field in the
     * error the finder reports when a view is missing or has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup: if the layout has no view with this id, binding fails here, so every
        // id below must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.datepicker, "field 'datepicker'");
        target.datepicker = finder.castView(view, R.id.datepicker, "field 'datepicker'");
        view = finder.findRequiredView(source, R.id.totalPrice1, "field 'totalPrice1'");
        target.totalPrice1 = finder.castView(view, R.id.totalPrice1, "field 'totalPrice1'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.totalPrice2, "field 'totalPrice2'");
        target.totalPrice2 = finder.castView(view, R.id.totalPrice2, "field 'totalPrice2'");
        view = finder.findRequiredView(source, R.id.luckMoneyTv, "field 'luckMoneyTv'");
        target.luckMoneyTv = finder.castView(view, R.id.luckMoneyTv, "field 'luckMoneyTv'");
        view = finder.findRequiredView(source, R.id.luckMoneyCheck, "field 'luckMoneyCheck'");
        target.luckMoneyCheck = finder.castView(view, R.id.luckMoneyCheck, "field 'luckMoneyCheck'");
        view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
        target.discount = finder.castView(view, R.id.discount, "field 'discount'");
        view = finder.findRequiredView(source, R.id.totalPriceAll, "field 'totalPriceAll'");
        target.totalPriceAll = finder.castView(view, R.id.totalPriceAll, "field 'totalPriceAll'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.totalFinal, "field 'totalFinal'");
        target.totalFinal = finder.castView(view, R.id.totalFinal, "field 'totalFinal'");
        view = finder.findRequiredView(source, R.id.ensureOrder, "field 'ensureOrder'");
        target.ensureOrder = finder.castView(view, R.id.ensureOrder, "field 'ensureOrder'");
    }

    /**
     * Nulling every field drops the activity's references to the views, so no field still points
     * at a view from a layout that is gone.
     */
    @Override public void unbind(T target) {
        target.address = null;
        target.time = null;
        target.datepicker = null;
        target.totalPrice1 = null;
        target.listView = null;
        target.totalPrice2 = null;
        target.luckMoneyTv = null;
        target.luckMoneyCheck = null;
        target.discount = null;
        target.totalPriceAll = null;
        target.content = null;
        target.totalFinal = null;
        target.ensureOrder = null;
    }
}
