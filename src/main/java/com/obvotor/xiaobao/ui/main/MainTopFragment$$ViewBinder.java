/*
 * Connects MainTopFragment's ten view fields to the layout passed as source. bind looks up each id
 * with findRequiredView, which fails with the field name in its message when the view is absent,
 * and castView checks the view against the field's type before it is assigned. Each lookup stands
 * alone, so their order has no effect on the result. unbind sets all ten fields back to null, so
 * fragment code that runs after unbinding has to expect null, as MainTopFragment.onResume does for
 * mSlider.
 */
package com.obvotor.xiaobao.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.obvotor.xiaobao.R;

public class MainTopFragment$$ViewBinder<T extends com.obvotor.xiaobao.ui.main.MainTopFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The field-name string is used only to build the error message when a lookup or a cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slider, "field 'mSlider'");
    target.mSlider = (SliderLayout) finder.castView(view, R.id.slider, "field 'mSlider'");
    view = finder.findRequiredView(source, R.id.custom_indicator, "field 'customIndicator'");
    target.customIndicator = (PagerIndicator) finder.castView(view, R.id.custom_indicator, "field 'customIndicator'");
    view = finder.findRequiredView(source, R.id.alImg, "field 'alImg'");
    target.alImg = (ImageView) finder.castView(view, R.id.alImg, "field 'alImg'");
    view = finder.findRequiredView(source, R.id.navi1, "field 'navi1'");
    target.navi1 = (LinearLayout) finder.castView(view, R.id.navi1, "field 'navi1'");
    view = finder.findRequiredView(source, R.id.hotimg, "field 'hotimg'");
    target.hotimg = (ImageView) finder.castView(view, R.id.hotimg, "field 'hotimg'");
    view = finder.findRequiredView(source, R.id.navi2, "field 'navi2'");
    target.navi2 = (LinearLayout) finder.castView(view, R.id.navi2, "field 'navi2'");
    view = finder.findRequiredView(source, R.id.gebiimg, "field 'gebiimg'");
    target.gebiimg = (ImageView) finder.castView(view, R.id.gebiimg, "field 'gebiimg'");
    view = finder.findRequiredView(source, R.id.navi3, "field 'navi3'");
    target.navi3 = (LinearLayout) finder.castView(view, R.id.navi3, "field 'navi3'");
    view = finder.findRequiredView(source, R.id.laohlimg, "field 'laohlimg'");
    target.laohlimg = (ImageView) finder.castView(view, R.id.laohlimg, "field 'laohlimg'");
    view = finder.findRequiredView(source, R.id.navi4, "field 'navi4'");
    target.navi4 = (LinearLayout) finder.castView(view, R.id.navi4, "field 'navi4'");
  }

  /**
   * Reached through ButterKnife.unbind in MainTopFragment.onDestroyView; a fragment instance can
   * outlive its view, so clearing the fields drops the fragment's references to the old views.
   */
  @Override public void unbind(T target) {
    target.mSlider = null;
    target.customIndicator = null;
    target.alImg = null;
    target.navi1 = null;
    target.hotimg = null;
    target.navi2 = null;
    target.gebiimg = null;
    target.navi3 = null;
    target.laohlimg = null;
    target.navi4 = null;
  }
}
