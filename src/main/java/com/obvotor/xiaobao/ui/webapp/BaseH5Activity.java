/*
 * Hosts one H5 web page fragment and keeps the toolbar title in step with what it loads. onCreate
 * builds the fragment from the EXTRA_URL intent extra, registers itself for load-progress and
 * new-page callbacks, adds the fragment to R.id.fragment, and then sets up the toolbar. When a
 * load finishes, the toolbar shows the page title. An intent carrying a refresh extra also
 * broadcasts a Success event. Subclasses can adjust the fragment through
 * customInitWebPageBrowserH5Fragment before it is attached.
 */
package com.obvotor.xiaobao.ui.webapp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.Success;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;

import de.greenrobot.event.EventBus;

/**
 * Activity基类
 */
public class BaseH5Activity extends BaseActivity implements BaseWebPageBrowserH5Fragment.WebProgressLister, WebPageBrowserH5Fragment.ToNewPageListener {
    private WebPageBrowserH5Fragment webPageBrowserFragment;
    private WebView webView;
    /**
     * Stays null until initActionBar runs after initViews, which is why onWebViewLoadFinished
     * checks it.
     */
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpage_browser_activity);
        initViews();
        initActionBar();
    }

    private void initActionBar(){
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar, "努力加载中");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        }else{
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Hook for subclasses. It is called after the progress listener is set but before the new-page
     * listener is set and before the fragment is committed, so a new-page listener set here would
     * be replaced.
     */
    protected void customInitWebPageBrowserH5Fragment(WebPageBrowserH5Fragment webPageBrowserH5Fragment) {

    }

    private void initViews() {
        webPageBrowserFragment = new WebPageBrowserH5Fragment();
        String url = getIntent().getStringExtra(WebPageBrowserH5Fragment.EXTRA_URL);
        Log.d("BaseH5Activity", "xxx" + url);
        // An empty or absent extra leaves the fragment without arguments, so it loads nothing
        // until loadUrl is called on it.
        if (!TextUtils.isEmpty(url)) {
            Bundle arguments = new Bundle();
            arguments.putString(WebPageBrowserH5Fragment.EXTRA_URL, url);
            webPageBrowserFragment.setArguments(arguments);
        }
        webPageBrowserFragment.setWebProgressLister(this);
        customInitWebPageBrowserH5Fragment(webPageBrowserFragment);
        webPageBrowserFragment.setToNewPageListener(this);
        // commit() is asynchronous, so the fragment's views and WebView exist only after this
        // transaction runs.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, webPageBrowserFragment).commit();
    }

    @Override
    public void toNewPage(String subUrl, String pageName) {
        webPageBrowserFragment.toNewPage(subUrl, pageName);
    }

    @Override
    public void onWebViewLoadStart(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onWebViewProgress(WebView webView, int progress) {

    }

    @Override
    public void onWebViewReceivedTitle(WebView webView, String title) {

    }

    @Override
    public void onWebViewLoadFinished(WebView webView) {
        // While the launching intent has a refresh extra, every finished load posts Success("ok")
        // on the default EventBus, including loads after the first.
        if (this.getIntent().hasExtra("refresh")) {
            EventBus.getDefault().post(new Success("ok"));
        }
        if(actionBar!=null) {
            // The fragment calls this on every page finish, failed ones included. A page whose
            // title matches this text gets the network-error title instead of its own.
            if ("找不到网页".equals(webView.getTitle())) {
                Utils.setActionColorTitle(actionBar, "网络异常");
            }else{
                Utils.setActionColorTitle(actionBar, webView.getTitle());
            }
        }
    }


    @Override
    public void onWebViewLoadError(WebView webView, String msg) {

    }

}
