/*
 * Connects the views of a UserCenter screen to its annotated fields, and disconnects them later.
 * When ButterKnife.bind is called on the activity, bind fills all seventeen fields from the view
 * hierarchy reached through source. unbind sets the same seventeen fields back to null, so bind
 * must run before any of them is read.
 */
package com.obvotor.xiaobao.ui.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

/**
 * Generic over T, so the same field writes serve UserCenter and any subclass of it. The fields are
 * package-visible in UserCenter, which lets this class in the same package assign them directly.
 */
public class UserCenter$$ViewBinder<T extends UserCenter> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks one id up under source, then castView converts the view to the
   * field's declared type, such as LinearLayout for pay or ImageView for userIcon.
   * findRequiredView throws when the view is absent and puts the quoted field description into the
   * message. A missing or wrongly typed view ends binding at that field, and the fields after it
   * stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logout, "field 'logout'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view = finder.findRequiredView(source, R.id.aboutUs, "field 'aboutUs'");
    target.aboutUs = finder.castView(view, R.id.aboutUs, "field 'aboutUs'");
    view = finder.findRequiredView(source, R.id.userCenterLuckyMoney, "field 'userCenterLuckyMoney'");
    target.userCenterLuckyMoney = finder.castView(view, R.id.userCenterLuckyMoney, "field 'userCenterLuckyMoney'");
    view = finder.findRequiredView(source, R.id.userCenterMyOrderll, "field 'userCenterMyOrderll'");
    target.userCenterMyOrderll = finder.castView(view, R.id.userCenterMyOrderll, "field 'userCenterMyOrderll'");
    view = finder.findRequiredView(source, R.id.userCenterPositionll, "field 'userCenterPositionll'");
    target.userCenterPositionll = finder.castView(view, R.id.userCenterPositionll, "field 'userCenterPositionll'");
    view = finder.findRequiredView(source, R.id.userCenterCustomerServicell, "field 'userCenterCustomerServicell'");
    target.userCenterCustomerServicell = finder.castView(view, R.id.userCenterCustomerServicell, "field 'userCenterCustomerServicell'");
    view = finder.findRequiredView(source, R.id.userCenterHistory, "field 'userCenterHistory'");
    target.userCenterHistory = finder.castView(view, R.id.userCenterHistory, "field 'userCenterHistory'");
    view = finder.findRequiredView(source, R.id.userNickName, "field 'userNickName'");
    target.userNickName = finder.castView(view, R.id.userNickName, "field 'userNickName'");
    view = finder.findRequiredView(source, R.id.userTel, "field 'userTel'");
    target.userTel = finder.castView(view, R.id.userTel, "field 'userTel'");
    view = finder.findRequiredView(source, R.id.userIcon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.userIcon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.pay, "field 'pay'");
    target.pay = finder.castView(view, R.id.pay, "field 'pay'");
    view = finder.findRequiredView(source, R.id.user, "field 'user'");
    target.user = finder.castView(view, R.id.user, "field 'user'");
    view = finder.findRequiredView(source, R.id.showMyShare, "field 'showMyShare'");
    target.showMyShare = finder.castView(view, R.id.showMyShare, "field 'showMyShare'");
    view = finder.findRequiredView(source, R.id.showCouponsPage, "field 'showCouponsPage'");
    target.showCouponsPage = finder.castView(view, R.id.showCouponsPage, "field 'showCouponsPage'");
    view = finder.findRequiredView(source, R.id.feedBack, "field 'feedBack'");
    target.feedBack = finder.castView(view, R.id.feedBack, "field 'feedBack'");
    view = finder.findRequiredView(source, R.id.business, "field 'business'");
    target.business = finder.castView(view, R.id.business, "field 'business'");
  }

  /**
   * Drops every reference taken by bind, in the same order, so the activity no longer holds its
   * views. Nothing else is released, and reading a field after this gives null.
   */
  @Override public void unbind(T target) {
    target.logout = null;
    target.aboutUs = null;
    target.userCenterLuckyMoney = null;
    target.userCenterMyOrderll = null;
    target.userCenterPositionll = null;
    target.userCenterCustomerServicell = null;
    target.userCenterHistory = null;
    target.userNickName = null;
    target.userTel = null;
    target.userIcon = null;
    target.toolbar = null;
    target.pay = null;
    target.user = null;
    target.showMyShare = null;
    target.showCouponsPage = null;
    target.feedBack = null;
    target.business = null;
  }
}
