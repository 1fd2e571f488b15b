/*
 * Fills the three view fields of NavigationFragment from an inflated layout in the ButterKnife
 * form that ButterKnife.bind and ButterKnife.unbind use. bind finds each view by id, failing if
 * one is missing, and casts it to the field's type. unbind nulls the same fields so the fragment
 * holds no views once its own view is destroyed.
 */
package com.obvotor.xiaobao.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.widget.LTCustomViewPager;

public class NavigationFragment$$ViewBinder<T extends NavigationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.fragment, "field 'fragment'");
    target.fragment = finder.castView(view, R.id.fragment, "field 'fragment'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.viewPager = null;
    target.fragment = null;
  }
}
