/*
 * Copies the views of the address editor's layout into its fields and clears them again. bind
 * looks up each ID in the given source and casts the found view to the field's declared type.
 * unbind sets the same nine fields back to null, so the target no longer holds the views after
 * unbinding.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

/**
 * Writes straight into the target's fields, which works because they are package-private and this
 * class is in the same package.
 */
public class AddNewAddress$$ViewBinder<T extends AddNewAddress> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if a view is missing from the source, ButterKnife fails and names
   * the field from the description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = finder.castView(view, R.id.userName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.userTel, "field 'userTel'");
    target.userTel = finder.castView(view, R.id.userTel, "field 'userTel'");
    view = finder.findRequiredView(source, R.id.userCounty, "field 'userCounty'");
    target.userCounty = finder.castView(view, R.id.userCounty, "field 'userCounty'");
    view = finder.findRequiredView(source, R.id.userDistrict, "field 'userDistrict'");
    target.userDistrict = finder.castView(view, R.id.userDistrict, "field 'userDistrict'");
    view = finder.findRequiredView(source, R.id.userAddress, "field 'userAddress'");
    target.userAddress = finder.castView(view, R.id.userAddress, "field 'userAddress'");
    view = finder.findRequiredView(source, R.id.userAddressDel, "field 'userAddressDel'");
    target.userAddressDel = finder.castView(view, R.id.userAddressDel, "field 'userAddressDel'");
    view = finder.findRequiredView(source, R.id.userAddressDef, "field 'userAddressDef'");
    target.userAddressDef = finder.castView(view, R.id.userAddressDef, "field 'userAddressDef'");
    view = finder.findRequiredView(source, R.id.userAddressAddSubmit, "field 'userAddressAddSubmit'");
    target.userAddressAddSubmit = finder.castView(view, R.id.userAddressAddSubmit, "field 'userAddressAddSubmit'");
    view = finder.findRequiredView(source, R.id.userAddressEditSubmit, "field 'userAddressEditSubmit'");
    target.userAddressEditSubmit = finder.castView(view, R.id.userAddressEditSubmit, "field 'userAddressEditSubmit'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.userName = null;
    target.userTel = null;
    target.userCounty = null;
    target.userDistrict = null;
    target.userAddress = null;
    target.userAddressDel = null;
    target.userAddressDef = null;
    target.userAddressAddSubmit = null;
    target.userAddressEditSubmit = null;
  }
}
