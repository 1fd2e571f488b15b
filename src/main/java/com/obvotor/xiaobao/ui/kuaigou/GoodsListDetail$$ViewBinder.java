/*
 * Binds GoodsListDetail's view fields to views in its inflated layout. bind looks up each required
 * id in source through the ButterKnife finder and casts it to the field's type, and unbind clears
 * the same five fields. bind has to run after the layout is set, because every lookup is required
 * and fails when its view is absent.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.widget.CustomBaseSwipeRefreshLayout;
import com.obvotor.xiaobao.widget.SortButton;

public class GoodsListDetail$$ViewBinder<T extends GoodsListDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goodsListListView, "field 'goodsListListView'");
    target.goodsListListView = (ListView) finder.castView(view, R.id.goodsListListView, "field 'goodsListListView'");
    view = finder.findRequiredView(source, R.id.composite, "field 'composite'");
    target.composite = (Button) finder.castView(view, R.id.composite, "field 'composite'");
    view = finder.findRequiredView(source, R.id.priceFirst, "field 'priceFirst'");
    target.priceFirst = (SortButton) finder.castView(view, R.id.priceFirst, "field 'priceFirst'");
    // The layout id here is volumeSort, while the target field is volumeFirst; the description
    // string names the field.
    view = finder.findRequiredView(source, R.id.volumeSort, "field 'volumeFirst'");
    target.volumeFirst = (Button) finder.castView(view, R.id.volumeSort, "field 'volumeFirst'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = (CustomBaseSwipeRefreshLayout) finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.goodsListListView = null;
    target.composite = null;
    target.priceFirst = null;
    target.volumeFirst = null;
    target.refresh = null;
  }
}
