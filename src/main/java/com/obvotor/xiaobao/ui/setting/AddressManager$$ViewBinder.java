/*
 * Fills the address list screen's three view fields from a layout source and sets them back to
 * null on unbind.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

/**
 * Assigns the target's package-private fields directly, so it has to stay in that class's package.
 */
public class AddressManager$$ViewBinder<T extends AddressManager> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: a missing ID makes ButterKnife fail, naming the field from the
   * description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addressManagerListView, "field 'addressManagerListView'");
    target.addressManagerListView = finder.castView(view, R.id.addressManagerListView, "field 'addressManagerListView'");
    view = finder.findRequiredView(source, R.id.addressManagerTv, "field 'addressManagerTv'");
    target.addressManagerTv = finder.castView(view, R.id.addressManagerTv, "field 'addressManagerTv'");
    view = finder.findRequiredView(source, R.id.addressManagerNoItem, "field 'addressManagerNoItem'");
    target.addressManagerNoItem = finder.castView(view, R.id.addressManagerNoItem, "field 'addressManagerNoItem'");
  }

  /**
   * Releases the same three references that bind set.
   */
  @Override public void unbind(T target) {
    target.addressManagerListView = null;
    target.addressManagerTv = null;
    target.addressManagerNoItem = null;
  }
}
