/*
 * A plain WebView subclass with the two standard constructors and no added behaviour;
 * VideoEnabledWebChromeClient takes it as a constructor argument.
 */
package com.obvotor.xiaobao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 网页容器的 WebView，全屏视频由 VideoEnabledWebChromeClient 处理
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
