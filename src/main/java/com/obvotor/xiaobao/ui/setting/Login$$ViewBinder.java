/*
 * Fills the view fields of a Login target from its source and clears them again. For each of the
 * five fields, bind looks the view up by resource id with findRequiredView and converts it to the
 * field's declared type with castView. The quoted string names the field in the error ButterKnife
 * raises when a view is absent or of the wrong type.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class Login$$ViewBinder<T extends Login> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loginPhoneNum, "field 'loginPhoneNum'");
    target.loginPhoneNum = finder.castView(view, R.id.loginPhoneNum, "field 'loginPhoneNum'");
    view = finder.findRequiredView(source, R.id.loginCommit, "field 'loginCommit'");
    target.loginCommit = finder.castView(view, R.id.loginCommit, "field 'loginCommit'");
    view = finder.findRequiredView(source, R.id.userLoginPass, "field 'userLoginPass'");
    target.userLoginPass = finder.castView(view, R.id.userLoginPass, "field 'userLoginPass'");
    view = finder.findRequiredView(source, R.id.findPass, "field 'findPass'");
    target.findPass = finder.castView(view, R.id.findPass, "field 'findPass'");
    view = finder.findRequiredView(source, R.id.gotoRegist, "field 'gotoRegist'");
    target.gotoRegist = finder.castView(view, R.id.gotoRegist, "field 'gotoRegist'");
  }

  /**
   * Drops all five references so the target no longer holds its views; they stay null until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.loginPhoneNum = null;
    target.loginCommit = null;
    target.userLoginPass = null;
    target.findPass = null;
    target.gotoRegist = null;
  }
}
