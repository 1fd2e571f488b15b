/*
 * Connects Cart's view fields to its layout. bind finds each required view by ID in the source,
 * casts it to the field's type and assigns it, and unbind sets every field back to null. The
 * quoted field name is passed along for the error raised when a view is missing or has the wrong
 * type.
 */
package com.obvotor.xiaobao.ui.cart;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class Cart$$ViewBinder<T extends com.obvotor.xiaobao.ui.cart.Cart> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;

    view = finder.findRequiredView(source, R.id.cartListView, "field 'cartListView'");

    target.cartListView = (ListView) finder.castView(view, R.id.cartListView, "field 'cartListView'");

    view = finder.findRequiredView(source, R.id.totalPrice, "field 'textTotalPrice'");

    target.textTotalPrice = (TextView) finder.castView(view, R.id.totalPrice, "field 'textTotalPrice'");

    view = finder.findRequiredView(source, R.id.xiadan, "field 'xiadan'");

    target.xiadan = (Button) finder.castView(view, R.id.xiadan, "field 'xiadan'");

    view = finder.findRequiredView(source, R.id.name, "field 'name'");

    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");

    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");

    target.phone = (TextView) finder.castView(view, R.id.phone, "field 'phone'");

    view = finder.findRequiredView(source, R.id.address, "field 'address'");

    target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");

    // The layout ID cnm feeds the field addressLayout, and cal feeds the field cal.
    view = finder.findRequiredView(source, R.id.cnm, "field 'addressLayout'");

    target.addressLayout = (LinearLayout) finder.castView(view, R.id.cnm, "field 'addressLayout'");

    view = finder.findRequiredView(source, R.id.cal, "field 'cal'");

    target.cal = (LinearLayout) finder.castView(view, R.id.cal, "field 'cal'");

  }

  /**
   * Clearing every bound field means the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {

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
