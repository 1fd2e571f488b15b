/*
 * Binds the balanceAccountll row to the Balance field on bind and nulls it on unbind.
 * findRequiredView makes binding fail when the id is missing, rather than leaving the field null.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class Balance$$ViewBinder<T extends Balance> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balanceAccountll, "field 'balanceAccountll'");
    target.balanceAccountll = finder.castView(view, R.id.balanceAccountll, "field 'balanceAccountll'");
  }

  @Override public void unbind(T target) {
    target.balanceAccountll = null;
  }
}
