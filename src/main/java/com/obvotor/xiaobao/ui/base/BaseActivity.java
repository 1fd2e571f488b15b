/*
 * Common base for screens: each instance is added to ScreenManager when created and removed when
 * destroyed. It also offers helpers for a toolbar action bar, load-more on list scroll, toasts and
 * debug logging. setTitle stores the title that initActionBar later shows, so it has to be called
 * first.
 */
package com.obvotor.xiaobao.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.AbsListView;
import android.widget.Toast;

import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.ScreenManager;
import com.obvotor.xiaobao.util.Utils;

abstract public class BaseActivity extends AppCompatActivity {

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ScreenManager.getScreenManager().popActivity(this);
        super.onDestroy();
    }

    /**
     * Uses the title stored by setTitle; if none was set, the bar gets a null title.
     */
    public void initActionBar(Toolbar toolBar) {
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        Utils.setActionColorTitle(actionBar, title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void refreshListView(AbsListView list, final SwipeRefreshLayout swipeRefreshLayout) {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is visible: with firstVisibleItem 10, visibleItemCount 5
                // and totalItemCount 15, 10 + 5 == 15, so loadMore runs and the spinner turns on.
                // While the spinner stays on, further scrolls are ignored, so the loader must
                // switch it off. An empty list (0 + 0 == 0) is excluded by totalItemCount >
                // firstVisibleItem.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount > firstVisibleItem && !swipeRefreshLayout.isRefreshing()) {
                    loadMore();
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    //更多
    public void loadMore() {

    }


    /**
     * Takes the title directly and skips the coloured title that initActionBar applies.
     */
    protected void initActionBars(Toolbar toolBar, String title) {
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * A String argument resolves to this overload, which only stores the field and leaves the
     * window title unchanged.
     */
    public void setTitle(String t) {
        title = t;
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public  void logd(Activity activity,String des){
        Log.d(activity.getClass().getName(),des);
    }
}
