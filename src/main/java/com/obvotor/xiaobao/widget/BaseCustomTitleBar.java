/*
 * A LinearLayout subclass that adds no behaviour of its own. Each of its three constructors passes
 * its arguments straight to the matching platform constructor.
 */
package com.obvotor.xiaobao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BaseCustomTitleBar extends LinearLayout {
    private View rootView;
    public BaseCustomTitleBar(Context context) {
        super(context);
    }
    public BaseCustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public BaseCustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
}
