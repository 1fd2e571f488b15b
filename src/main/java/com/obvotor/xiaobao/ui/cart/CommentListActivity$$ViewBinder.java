/*
 * Finds the views with ids commentListView and mRefreshLayout in the source. It casts them and
 * stores them in the activity's matching fields. ButterKnife reports a missing or wrongly typed
 * view using the given field description. unbind sets both fields back to null.
 */
package com.obvotor.xiaobao.ui.cart;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.widget.CustomRefreshLayout;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commentListView, "field 'commentListView'");
    target.commentListView = finder.castView(view, R.id.commentListView, "field 'commentListView'");
    view = finder.findRequiredView(source, R.id.mRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.mRefreshLayout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.commentListView = null;
    target.mRefreshLayout = null;
  }
}
