/*
 * A SwipeRefreshLayout with the two standard constructors and no added behaviour, usable from code
 * or from XML.
 */
package com.obvotor.xiaobao.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新
 */
public class CustomBaseSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomBaseSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomBaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
