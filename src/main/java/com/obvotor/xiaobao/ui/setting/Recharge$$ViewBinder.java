/*
 * Wires a Recharge screen's views into its fields and releases them again. bind finds each of the
 * thirteen views by resource id in the given source, casts it to the field's declared type and
 * assigns it. unbind sets the same thirteen fields back to null. bind must run after the layout is
 * set and before the target reads any of these fields, and unbind closes that window.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class Recharge$$ViewBinder<T extends com.obvotor.xiaobao.ui.setting.Recharge> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing one of these ids fails at bind
   * time with the quoted field description rather than leaving a null field. castView takes its
   * type from the assignment, so R.id.payNow becomes a Button and R.id.rechargeNum an EditText.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.rechargeItem0, "field 'rechargeItem0'");
    target.rechargeItem0 = finder.castView(view, R.id.rechargeItem0, "field 'rechargeItem0'");
    view = finder.findRequiredView(source, R.id.rechargeItem1, "field 'rechargeItem1'");
    target.rechargeItem1 = finder.castView(view, R.id.rechargeItem1, "field 'rechargeItem1'");
    view = finder.findRequiredView(source, R.id.rechargeItem2, "field 'rechargeItem2'");
    target.rechargeItem2 = finder.castView(view, R.id.rechargeItem2, "field 'rechargeItem2'");
    view = finder.findRequiredView(source, R.id.rechargeItem3, "field 'rechargeItem3'");
    target.rechargeItem3 = finder.castView(view, R.id.rechargeItem3, "field 'rechargeItem3'");
    view = finder.findRequiredView(source, R.id.rechargeItem4, "field 'rechargeItem4'");
    target.rechargeItem4 = finder.castView(view, R.id.rechargeItem4, "field 'rechargeItem4'");
    view = finder.findRequiredView(source, R.id.rechargeItem5, "field 'rechargeItem5'");
    target.rechargeItem5 = finder.castView(view, R.id.rechargeItem5, "field 'rechargeItem5'");
    view = finder.findRequiredView(source, R.id.alipay, "field 'alipay'");
    target.alipay = finder.castView(view, R.id.alipay, "field 'alipay'");
    view = finder.findRequiredView(source, R.id.wechat, "field 'wechat'");
    target.wechat = finder.castView(view, R.id.wechat, "field 'wechat'");
    view = finder.findRequiredView(source, R.id.viewGroup, "field 'viewGroup'");
    target.viewGroup = finder.castView(view, R.id.viewGroup, "field 'viewGroup'");
    view = finder.findRequiredView(source, R.id.payNow, "field 'payNow'");
    target.payNow = finder.castView(view, R.id.payNow, "field 'payNow'");
    view = finder.findRequiredView(source, R.id.rechargeNum, "field 'rechargeNum'");
    target.rechargeNum = finder.castView(view, R.id.rechargeNum, "field 'rechargeNum'");
    view = finder.findRequiredView(source, R.id.rechargeCommit, "field 'rechargeCommit'");
    target.rechargeCommit = finder.castView(view, R.id.rechargeCommit, "field 'rechargeCommit'");
  }

  /**
   * Clears exactly the fields bind set, so the target stops holding its views, but it does not
   * detach the click listeners the target put on them.
   */
  @Override public void unbind(T target) {
    target.balance = null;
    target.rechargeItem0 = null;
    target.rechargeItem1 = null;
    target.rechargeItem2 = null;
    target.rechargeItem3 = null;
    target.rechargeItem4 = null;
    target.rechargeItem5 = null;
    target.alipay = null;
    target.wechat = null;
    target.viewGroup = null;
    target.payNow = null;
    target.rechargeNum = null;
    target.rechargeCommit = null;
  }
}
