/*
 * Binds the MessageCenter target's pager and its three tabs, each paired with an underline view,
 * from the source. bind finds each required view by resource id and casts it to the field's
 * declared type, with balanceViewPager cast to LTCustomViewPager. The quoted name appears in the
 * error ButterKnife raises when a view is missing or of the wrong type.
 */
package com.obvotor.xiaobao.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.widget.LTCustomViewPager;

public class MessageCenter$$ViewBinder<T extends MessageCenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balanceViewPager, "field 'balanceViewPager'");
    target.balanceViewPager = finder.castView(view, R.id.balanceViewPager, "field 'balanceViewPager'");
    view = finder.findRequiredView(source, R.id.tabSysMsg, "field 'tabSysMsg'");
    target.tabSysMsg = finder.castView(view, R.id.tabSysMsg, "field 'tabSysMsg'");
    view = finder.findRequiredView(source, R.id.tab0line, "field 'tab0line'");
    target.tab0line = finder.castView(view, R.id.tab0line, "field 'tab0line'");
    view = finder.findRequiredView(source, R.id.tabMyBill, "field 'tabMyBill'");
    target.tabMyBill = finder.castView(view, R.id.tabMyBill, "field 'tabMyBill'");
    view = finder.findRequiredView(source, R.id.tab1line, "field 'tab1line'");
    target.tab1line = finder.castView(view, R.id.tab1line, "field 'tab1line'");
    view = finder.findRequiredView(source, R.id.tabRefund, "field 'tabRefund'");
    target.tabRefund = finder.castView(view, R.id.tabRefund, "field 'tabRefund'");
    view = finder.findRequiredView(source, R.id.tab2line, "field 'tab2line'");
    target.tab2line = finder.castView(view, R.id.tab2line, "field 'tab2line'");
  }

  /**
   * Nulls all seven fields so the target no longer references its views; they stay null until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.balanceViewPager = null;
    target.tabSysMsg = null;
    target.tab0line = null;
    target.tabMyBill = null;
    target.tab1line = null;
    target.tabRefund = null;
    target.tab2line = null;
  }
}
