/*
 * Wraps a video-capable WebView in a fragment that loads one URL at a time with cityId and token
 * query parameters, shows loading and error states, and reports progress. loadUrl decorates the
 * URL and starts the load, and onLoadStart arms a 20-second timeout. The chrome client drives the
 * progress bars and onProgress, while MyWebViewClient routes errors and page finishes into onError
 * and onLoadFinished. These share the isLoadedError and isReload flags and the layoutError view,
 * which serves as both loading overlay and tap-to-retry error screen. Start, progress, error and
 * finish events each go first to the optional WebProgressLister and then to the abstract hook a
 * subclass implements.
 */
package com.obvotor.xiaobao.ui.webapp;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseFragment;
import com.obvotor.xiaobao.util.CityUtils;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.widget.VideoEnabledWebChromeClient;
import com.obvotor.xiaobao.widget.VideoEnabledWebView;

public abstract class BaseWebPageBrowserH5Fragment extends BaseFragment {

    /**
     * In seconds; onLoadStart multiplies it by 1000 for the Handler delay.
     */
    public static final int TIME_OUT = 20;

    protected LayoutInflater inflater;
    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;
    private ProgressBar mProgressBar;
    private ProgressBar hPro;
    private View layoutError;
    public static final String EXTRA_URL = "EXTRA_URL";
    /**
     * Starts empty. After loadUrl it holds the decorated URL, so retries and reloads reuse the
     * added parameters, and the contains checks keep them from being added twice.
     */
    private String url = "";
    private boolean isLoadedError = false;
    private int currentProgress = -1;
    private Handler handler = new Handler();
    /**
     * Runs TIME_OUT seconds after a load starts. A page still under 30 percent by then is reported
     * as failed and stopped, while a slower page that has passed 30 percent is left to finish.
     */
    private Runnable timeOutChecker = new Runnable() {
        @Override
        public void run() {
            if (webView.getProgress() < 30) {
                onError("加载超时");
                webView.stopLoading();
            }
        }
    };

    private View rootView;

    private WebProgressLister webProgressLister;

    /**
     * Each call site checks the listener for null, so a host that never registers one simply
     * receives nothing.
     */
    public interface WebProgressLister {

        void onWebViewLoadStart(WebView webView);

        void onWebViewLoadFinished(WebView webView);

        void onWebViewProgress(WebView webView, int progress);

        void onWebViewLoadError(WebView webView, String msg);

        void onWebViewReceivedTitle(WebView view, String title);
    }

    public void setWebProgressLister(WebProgressLister webProgressLister) {
        this.webProgressLister = webProgressLister;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with no parent, so layout params on the layout's root tag are not applied; the
        // fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.webpage_browser_fragment, null);
        initViewEtc();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Read on every progress event. When true, the horizontal hPro bar is used; when false,
     * mProgressBar is used.
     */
    private boolean isHorizontalProgressBarVisible = true;
    public void setHorizontalProgressBarVisible(boolean isHorizontalProgressBarVisible) {
       this.isHorizontalProgressBarVisible = isHorizontalProgressBarVisible;
    }
    private void initViewEtc() {

        webView = rootView.findViewById(R.id.webView);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        layoutError = rootView.findViewById(R.id.layoutError);
        // layoutError starts hidden and doubles as the loading overlay. Tapping it reloads the
        // stored url, decorated parameters included.
        layoutError.setVisibility(View.GONE);
        layoutError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        });

        View nonVideoLayout = rootView.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = rootView.findViewById(R.id.videoLayout);
        videoLayout.setBackgroundColor(getResources().getColor(R.color.black));
        videoLayout.setVisibility(View.INVISIBLE);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        hPro = rootView.findViewById(R.id.hPro);
        View loadingView = inflater.inflate(R.layout.view_loading_video, null);

        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.d("progress", progress + "");
                if(isHorizontalProgressBarVisible) {
                    // Below 30 percent the chosen bar is made visible, above that it is only
                    // updated, and at 100 both bars are hidden further down. For example, 10 shows
                    // hPro, 60 moves it, and 100 hides it.
                    if (progress < 30) {
                        hPro.setVisibility(View.VISIBLE);
                    }
                    hPro.setProgress(progress);
                    mProgressBar.setVisibility(View.GONE);
                }else {
                    if (progress < 30) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(progress);
                    hPro.setVisibility(View.GONE);
                }
                if (webProgressLister != null) {
                    webProgressLister.onWebViewProgress(view, progress);
                }

                BaseWebPageBrowserH5Fragment.this.onProgress(view, progress);

                if (progress == 100) {
                    hPro.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirms every JavaScript alert at once and returns true, so no dialog appears
                // and the page script carries on.
                result.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webProgressLister != null) {
                    webProgressLister.onWebViewReceivedTitle(view, title);
                }
            }
        };

        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen video sets the window's fullscreen and keep-screen-on flags,
                // and leaving fullscreen clears both. getActivity() must be non-null, so this
                // relies on the fragment being attached.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    }
                } else {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    }
                }
            }
        });

        initWebView();
        // Arguments are read only when loadUrl has not already set url, so a loadUrl call made
        // before the view existed takes precedence over EXTRA_URL.
        if (TextUtils.isEmpty(url) && getArguments() != null) {
            url = getArguments().getString(EXTRA_URL);
        }
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else {
            // With nothing to load, the circular bar is hidden and the page stays blank.
            mProgressBar.setVisibility(View.GONE);
        }
    }


    private void initWebView() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming every long click blocks the WebView's default long-press handling,
                // such as text selection.
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The chrome client is installed here, before any loadUrl, so its progress, title and
        // alert handling applies from the first load.
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webChromeClient != null) {
            // Fullscreen video is stopped and the WebView paused while the fragment is not in the
            // foreground. onResume resumes only the WebView.
            webChromeClient.stopVideoDisplay();
        }
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * True while a reload is in flight, so onLoadStart skips the loading overlay and the old page
     * stays visible. onLoadFinished or onError clears it.
     */
    private boolean isReload = false;
    public void reloadUrl() {
        if (!TextUtils.isEmpty(url)) {
            isReload = true;
            loadUrl(url);
        }
    }

    public void loadUrl(String newUrl) {
        // url is stored even when the view does not exist yet. initViewEtc loads it later, and
        // only then are the parameters added.
        url = newUrl;
        if(webView != null) {

            // Parameters are appended with & when a ? is present; otherwise a new query is
            // started. With city code C and token T, p?a=1 becomes p?a=1&cityId=C&token=T, and p
            // becomes p?cityId=C&token=T. The contains checks match the names anywhere in the URL.
            if (url.contains("?")) {
                if (!url.contains("cityId")) {
                    url += "&cityId=" + CityUtils.getCityCode();
                }
                if (!url.contains("token")) {
                    url += "&token=" + MyApplication.getInstance().getUserBean().getToken();
                }
            } else {
                url += "?cityId=" + CityUtils.getCityCode() + "&token=" + MyApplication.getInstance().getUserBean().getToken();
            }
            Log.d("utl", maskToken(url));
            webView.loadUrl(url);
            // Each loadUrl call installs a fresh MyWebViewClient, replacing the previous one.
            webView.setWebViewClient(new MyWebViewClient());
            onLoadStart();
        }
        // Reset on every call, with or without a view, so the new load starts with no error
        // flagged.
        isLoadedError = false;
        currentProgress = -1;
    }

    // 日志中隐藏token
    private static String maskToken(String text) {
        // Replaces each token value up to the next &. For example, p?cityId=1&token=abc&x=2 is
        // logged as p?cityId=1&token=***&x=2.
        return text == null ? null : text.replaceAll("token=[^&]*", "token=***");
    }


    private void onLoadStart() {
        Log.v("myhttp:", "onLoadStart url:" + maskToken(url));
        // Removing the old check first leaves at most one pending timeout check, so each new load
        // restarts the 20-second window.
        handler.removeCallbacks(timeOutChecker);
        handler.postDelayed(timeOutChecker, TIME_OUT * 1000);
        if (!isReload) {
            // The overlay shows a loading message until onProgress hides it past 30 percent or
            // onError turns it into the retry screen.
            layoutError.setVisibility(View.VISIBLE);
            ((TextView) layoutError.findViewById(R.id.textViewProgressTip)).setText("加载中...");
        }
        if (webProgressLister != null) {
            webProgressLister.onWebViewLoadStart(webView);
        }
        onWebViewLoadStartProtected(webView);

    }

    private void onError(String msg) {
        Log.v("", "onError:" + msg);
        // The flag stops onProgress's delayed hide and onLoadFinished from dismissing the error
        // screen.
        isLoadedError = true;

        isReload = false;
        mProgressBar.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        ((TextView) layoutError.findViewById(R.id.textViewProgressTip)).setText("加载失败,点击屏幕重新加载");
        if (webProgressLister != null) {
            webProgressLister.onWebViewLoadError(webView, msg);
        }

        onWebViewLoadErrorProtected(webView, msg);
    }

    private void onProgress(WebView webView, int progress) {
        currentProgress = progress;
        // Between 31 and 99 percent, the overlay is hidden half a second later. The flag is
        // checked at that point, so an error raised in the meantime keeps the overlay visible.
        // Exactly 30 does not trigger this, and a finished page is handled by onLoadFinished
        // instead.
        if (progress > 30 && progress != 100) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isLoadedError) {
                        layoutError.setVisibility(View.GONE);
                    }
                }
            }, 500);
        }
        onWebViewProgressProtected(webView, progress);
    }

    private void onLoadFinished(WebView view) {
        isReload = false;
        if (!isLoadedError) {
            layoutError.setVisibility(View.GONE);
            onWebViewLoadFinishedProtected(view);
        } else {
            // A load that failed still reaches onPageFinished. onError then runs again with an
            // empty message, re-showing the retry screen and notifying the listener and hook a
            // second time.
            onError("");
        }

    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Flags the load as failed, so the later onPageFinished keeps the retry screen instead
            // of hiding it.
            onError(description);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);

            if (webProgressLister != null) {
                // The listener hears about every finish, failed or not, before onLoadFinished
                // decides between success and error.
                webProgressLister.onWebViewLoadFinished(view);
            }

            BaseWebPageBrowserH5Fragment.this.onLoadFinished(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    protected abstract void onWebViewLoadStartProtected(WebView webView);

    protected abstract void onWebViewLoadFinishedProtected(WebView webView);

    protected abstract void onWebViewProgressProtected(WebView webView, int progress);

    protected abstract void onWebViewLoadErrorProtected(WebView webView, String msg);


    /**
     * Null until onCreateView has run.
     */
    public VideoEnabledWebView getWebView() {
        return webView;
    }
}
