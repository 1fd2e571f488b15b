/*
 * Fills the three @Bind fields of a LocalSearch1 target with views found in the source by resource
 * id, and later clears them. bind has to run before the activity touches hisListView, tx or
 * refresh. The quoted text names the field when a required id cannot be found.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.widget.CustomBaseSwipeRefreshLayout;

public class LocalSearch1$$ViewBinder<T extends LocalSearch1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hisListView, "field 'hisListView'");
    target.hisListView = finder.castView(view, R.id.hisListView, "field 'hisListView'");
    view = finder.findRequiredView(source, R.id.tx, "field 'tx'");
    target.tx = finder.castView(view, R.id.tx, "field 'tx'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  /**
   * Nulls the same three fields so the target stops holding the views. Any later use of them needs
   * a fresh bind.
   */
  @Override public void unbind(T target) {
    target.hisListView = null;
    target.tx = null;
    target.refresh = null;
  }
}
