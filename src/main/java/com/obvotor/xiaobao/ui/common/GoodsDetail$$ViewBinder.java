/*
 * Connects the views of the goods-detail layout to the matching fields of a GoodsDetail instance,
 * and later clears them. ButterKnife calls bind with a Finder and a source, such as the activity.
 * Each field is filled in two steps: its view is found by resource id, then cast to the field's
 * declared type. unbind sets the same twenty fields back to null. bind must run after the layout
 * holding these ids has been set, since every lookup here is required.
 */
package com.obvotor.xiaobao.ui.common;

import android.view.View;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

/**
 * The type parameter lets this binder serve GoodsDetail or any subclass of it. It writes the
 * target's fields directly, so those fields must not be private.
 */
public class GoodsDetail$$ViewBinder<T extends com.obvotor.xiaobao.ui.common.GoodsDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * One reused local holds each found view between its lookup and its cast. Every lookup is
   * required: a missing id stops the bind with an error naming the field, and fields assigned
   * earlier in the sequence keep their views.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in error messages; the resource id alone decides which
    // view is found.
    view = finder.findRequiredView(source, R.id.slider, "field 'mSlider'");
    // castView returns the view as the field's declared type, so a layout view of the wrong class
    // fails here rather than at some later use.
    target.mSlider = finder.castView(view, R.id.slider, "field 'mSlider'");
    view = finder.findRequiredView(source, R.id.custom_indicator, "field 'customIndicator'");
    target.customIndicator = finder.castView(view, R.id.custom_indicator, "field 'customIndicator'");
    view = finder.findRequiredView(source, R.id.fuqian, "field 'fuqian'");
    target.fuqian = finder.castView(view, R.id.fuqian, "field 'fuqian'");
    view = finder.findRequiredView(source, R.id.productName, "field 'productName'");
    target.productName = finder.castView(view, R.id.productName, "field 'productName'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view = finder.findRequiredView(source, R.id.eventBit, "field 'eventBit'");
    target.eventBit = finder.castView(view, R.id.eventBit, "field 'eventBit'");
    view = finder.findRequiredView(source, R.id.currentPriace, "field 'currentPriace'");
    target.currentPriace = finder.castView(view, R.id.currentPriace, "field 'currentPriace'");
    view = finder.findRequiredView(source, R.id.originalPriace, "field 'originalPriace'");
    target.originalPriace = finder.castView(view, R.id.originalPriace, "field 'originalPriace'");
    view = finder.findRequiredView(source, R.id.superPrice, "field 'superPrice'");
    target.superPrice = finder.castView(view, R.id.superPrice, "field 'superPrice'");
    view = finder.findRequiredView(source, R.id.salesVolume, "field 'salesVolume'");
    target.salesVolume = finder.castView(view, R.id.salesVolume, "field 'salesVolume'");
    view = finder.findRequiredView(source, R.id.evaluateCount, "field 'evaluateCount'");
    target.evaluateCount = finder.castView(view, R.id.evaluateCount, "field 'evaluateCount'");
    view = finder.findRequiredView(source, R.id.userIcon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.userIcon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.userNickName, "field 'userNickName'");
    target.userNickName = finder.castView(view, R.id.userNickName, "field 'userNickName'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view = finder.findRequiredView(source, R.id.calButton, "field 'calButton'");
    target.calButton = finder.castView(view, R.id.calButton, "field 'calButton'");
    view = finder.findRequiredView(source, R.id.putIntoCart, "field 'putIntoCart'");
    target.putIntoCart = finder.castView(view, R.id.putIntoCart, "field 'putIntoCart'");
    view = finder.findRequiredView(source, R.id.gotoCart, "field 'gotoCart'");
    target.gotoCart = finder.castView(view, R.id.gotoCart, "field 'gotoCart'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.productDis, "field 'productDis'");
    target.productDis = finder.castView(view, R.id.productDis, "field 'productDis'");
  }

  /**
   * Clears exactly the fields that bind set, so the target keeps no references to views of a
   * destroyed layout. Click listeners that the activity attached are not touched.
   */
  @Override public void unbind(T target) {
    target.mSlider = null;
    target.customIndicator = null;
    target.fuqian = null;
    target.productName = null;
    target.share = null;
    target.eventBit = null;
    target.currentPriace = null;
    target.originalPriace = null;
    target.superPrice = null;
    target.salesVolume = null;
    target.evaluateCount = null;
    target.userIcon = null;
    target.userNickName = null;
    target.content = null;
    target.button = null;
    target.calButton = null;
    target.putIntoCart = null;
    target.gotoCart = null;
    target.emptyLayout = null;
    target.productDis = null;
  }
}
