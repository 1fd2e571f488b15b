/*
 * Binds ClassifyGoodsActivity's list, fragment frame and pager fields from their layout ids
 * through ButterKnife's Finder; findRequiredView throws when a view is absent, and unbind clears
 * the fields again.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.widget.LTCustomViewPager;

public class ClassifyGoodsActivity$$ViewBinder<T extends ClassifyGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.fragment, "field 'fragment'");
    target.fragment = (FrameLayout) finder.castView(view, R.id.fragment, "field 'fragment'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (LTCustomViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  /**
   * Nulls the same three fields that bind set, so any later use of them by the target sees null
   * instead of a stale view.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.fragment = null;
    target.viewPager = null;
  }
}
