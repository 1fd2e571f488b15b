/*
 * Copies the views of a Regist screen into its seven widget fields and clears them again. bind
 * looks up each view by its resource id in the given source and casts it to the field's type.
 * unbind sets the same seven fields to null, so it should follow bind, and any later use of those
 * fields in Regist would find null.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class Regist$$ViewBinder<T extends Regist>  implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls uses findRequiredView, which fails with the quoted field description if
     * the id is absent, then castView to the declared field type, so one missing id stops binding
     * at that field.
     */
    @Override  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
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

    /**
     * Drops the references that bind stored, one field at a time, so the target no longer holds
     * its views.
     */
    @Override  public void unbind(T target) {
        target.loginPhoneNum = null;
        target.authNum = null;
        target.authRequest = null;
        target.userProtocoltv = null;
        target.loginCommit = null;
        target.userLoginPass = null;
        target.userLoginPassAgan = null;
    }
}
