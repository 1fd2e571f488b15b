/*
 * Web page activity that keeps BaseH5Activity's behaviour but ignores load-start, progress and
 * error callbacks. Its empty onWebViewLoadStart also means the base class never stores the
 * WebView.
 */
package com.obvotor.xiaobao.ui.webapp;

import android.webkit.WebView;

/**
 * 网页浏览Activity
 */
public class WebPageBrowserH5Activity extends BaseH5Activity {
    public static final String EXTRA_PAGE_NAME = "EXTRA_PAGE_NAME";

    @Override
    public void onWebViewLoadStart(WebView webView) {
    }

    @Override
    public void onWebViewProgress(WebView webView, int progress) {
    }

    @Override
    public void onWebViewLoadError(WebView webView, String msg) {
    }

    @Override
    public void toNewPage(String subUrl, String pageName) {
        super.toNewPage(subUrl,pageName);
    }
}
