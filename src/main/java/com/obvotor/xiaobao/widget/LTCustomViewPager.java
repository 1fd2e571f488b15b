/*
 * A ViewPager whose swiping can be turned off: when isCanScroll is false, both touch hooks return
 * false without running the pager's own handling.
 */
package com.obvotor.xiaobao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的 ViewPager：setCanScroll(false) 后不能滑动，setCurrentItem 仍可切换
 */
public class LTCustomViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public LTCustomViewPager(Context context) {
        super(context);
    }

    public LTCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so super is not called at all while scrolling is off, and the
        // pager tracks no drag.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
