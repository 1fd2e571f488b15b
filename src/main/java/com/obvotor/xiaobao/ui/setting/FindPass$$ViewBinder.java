/*
 * Fills the seven FindPass view fields from the activity's content view. For each id,
 * findRequiredView locates the view and castView casts it to the field's type: EditText for the
 * four inputs, TextView for the other three. A view of another class therefore fails at bind time
 * rather than at first use. unbind reverses this by nulling every field.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

/**
 * Binds all seven views from find_pass. Each id is required, so a missing one fails in
 * ButterKnife.bind before initProtocolLink() and initViews use them.
 */
public class FindPass$$ViewBinder<T extends FindPass> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup reuses the local view variable. The description string names the field in the
    // error raised when the lookup or the cast fails.
    view = finder.findRequiredView(source, R.id.loginPhoneNum, "field 'loginPhoneNum'");
    target.loginPhoneNum = finder.castView(view, R.id.loginPhoneNum, "field 'loginPhoneNum'");
    view = finder.findRequiredView(source, R.id.authNum, "field 'authNum'");
    target.authNum = finder.castView(view, R.id.authNum, "field 'authNum'");
    view = finder.findRequiredView(source, R.id.authRequest, "field 'authRequest'");
    target.authRequest = finder.castView(view, R.id.authRequest, "field 'authRequest'");
    view = finder.findRequiredView(source, R.id.userProtocoltv, "field 'userProtocoltv'");
    target.userProtocoltv = finder.castView(view, R.id.userProtocoltv, "field 'userProtocoltv'");
    view = finder.findRequiredView(source, R.id.loginCommit, "field 'loginCommit'");
    target.loginCommit = finder.castView(view, R.id.loginCommit, "field 'loginCommit'");
    view = finder.findRequiredView(source, R.id.userLoginPass, "field 'userLoginPass'");
    target.userLoginPass = finder.castView(view, R.id.userLoginPass, "field 'userLoginPass'");
    view = finder.findRequiredView(source, R.id.userLoginPassAgan, "field 'userLoginPassAgan'");
    target.userLoginPassAgan = finder.castView(view, R.id.userLoginPassAgan, "field 'userLoginPassAgan'");
  }

  @Override public void unbind(T target) {
    target.loginPhoneNum = null;
    target.authNum = null;
    target.authRequest = null;
    target.userProtocoltv = null;
    target.loginCommit = null;
    target.userLoginPass = null;
    target.userLoginPassAgan = null;
  }
}
