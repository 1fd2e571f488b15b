/*
 * Binds ClassifyGoodsListFragment's grid, title and container fields from the fragment's root view
 * by id, requires each view to exist, and nulls the fields on unbind.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class ClassifyGoodsListFragment$$ViewBinder<T extends ClassifyGoodsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classMyGridView, "field 'classMyGridView'");
    target.classMyGridView = (GridView) finder.castView(view, R.id.classMyGridView, "field 'classMyGridView'");
    view = finder.findRequiredView(source, R.id.classTitle, "field 'classTitle'");
    target.classTitle = (TextView) finder.castView(view, R.id.classTitle, "field 'classTitle'");
    // The id is fff, but the field it fills is gridContainer.
    view = finder.findRequiredView(source, R.id.fff, "field 'gridContainer'");
    target.gridContainer = (LinearLayout) finder.castView(view, R.id.fff, "field 'gridContainer'");
  }

  /**
   * The fragment's layout listener checks for this cleared gridContainer before it reads the
   * width.
   */
  @Override public void unbind(T target) {
    target.classMyGridView = null;
    target.classTitle = null;
    target.gridContainer = null;
  }
}
