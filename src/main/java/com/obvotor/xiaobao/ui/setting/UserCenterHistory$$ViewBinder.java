/*
 * Binds the activity's userCenterHistoryListView field to the view with that id found in source,
 * and nulls it on unbind so the activity stops holding the view. findRequiredView fails with the
 * quoted field description when the id is absent.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class UserCenterHistory$$ViewBinder<T extends UserCenterHistory> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userCenterHistoryListView, "field 'userCenterHistoryListView'");
    target.userCenterHistoryListView = finder.castView(view, R.id.userCenterHistoryListView, "field 'userCenterHistoryListView'");
  }

  @Override public void unbind(T target) {
    target.userCenterHistoryListView = null;
  }
}
