/*
 * Adds load-more to pull-to-refresh. setChildView puts a scroll listener on the list, and a scroll
 * that reaches the last row calls loadData. loadData sets isLoading and then calls onLoad.
 */
package com.obvotor.xiaobao.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新 + 上拉加载更多：列表有数据且最后一项出现时进入加载状态并回调 onLoad，
 * 直到调用方 setLoading(false) 才会再次回调
 */
public class CustomRefreshLayout extends SwipeRefreshLayout {
    private ListView listView;
    private OnLoadListener onLoadListener;
    private boolean isLoading = false;

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildView(ListView listView) {
        this.listView = listView;
        // This replaces any scroll listener the list already had.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only real rows count. With one header and no footer, totalItemCount must be
                // above 1, so an empty list never triggers a load. Example: firstVisibleItem 5
                // plus visibleItemCount 5 reaches totalItemCount 10, so the last row is on screen.
                if (totalItemCount > listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        // No load starts during a pull refresh or while an earlier load has not been cleared.
        if (onLoadListener != null && !isLoading && !isRefreshing()) {
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
