/*
 * Binds and clears the list view and refresh layout fields of a LuckyMoney target: bind finds each
 * required view by id and casts it to the field's type, and unbind nulls both. The refresh field
 * is bound from the refreshLayout id, not from an id of its own name.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.widget.CustomRefreshLayout;

public class LuckyMoney$$ViewBinder<T extends LuckyMoney> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.luckyMoneyListView, "field 'luckyMoneyListView'");
    target.luckyMoneyListView = finder.castView(view, R.id.luckyMoneyListView, "field 'luckyMoneyListView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refreshLayout, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.luckyMoneyListView = null;
    target.refresh = null;
  }
}
