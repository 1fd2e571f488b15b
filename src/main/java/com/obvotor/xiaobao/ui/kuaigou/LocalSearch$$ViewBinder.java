/*
 * Binds LocalSearch's view fields to views in its inflated layout. bind finds each required id
 * through the ButterKnife finder and casts it to the field's type, and unbind clears the same
 * three fields. bind must run after the layout is set.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.widget.CustomBaseSwipeRefreshLayout;

public class LocalSearch$$ViewBinder<T extends LocalSearch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hisListView, "field 'hisListView'");
    target.hisListView = (ListView) finder.castView(view, R.id.hisListView, "field 'hisListView'");
    view = finder.findRequiredView(source, R.id.tx, "field 'tx'");
    target.tx = (TextView) finder.castView(view, R.id.tx, "field 'tx'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = (CustomBaseSwipeRefreshLayout) finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.hisListView = null;
    target.tx = null;
    target.refresh = null;
  }
}
