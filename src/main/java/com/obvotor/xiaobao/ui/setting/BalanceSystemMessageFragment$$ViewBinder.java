/*
 * Looks up bsmEmpty and smListView in the inflated fragment view passed as source, failing when
 * either id is missing, and casts each to its declared field type. unbind sets both back to null,
 * so the fragment drops them along with its view.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class BalanceSystemMessageFragment$$ViewBinder<T extends BalanceSystemMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bsmEmpty, "field 'bsmEmpty'");
    target.bsmEmpty = finder.castView(view, R.id.bsmEmpty, "field 'bsmEmpty'");
    view = finder.findRequiredView(source, R.id.smListView, "field 'smListView'");
    target.smListView = finder.castView(view, R.id.smListView, "field 'smListView'");
  }

  @Override public void unbind(T target) {
    target.bsmEmpty = null;
    target.smListView = null;
  }
}
