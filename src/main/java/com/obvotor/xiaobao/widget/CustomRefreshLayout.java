package com.obvotor.xiaobao.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新 + 上拉加载更多：列表有数据且最后一项出现时进入加载状态并回调 onLoad，
 * 直到调用方 setLoading(false) 才会再次回调；同一行数只回调一次（列表变短后重新计），
 * 所以"已无更多数据"之后的重新布局不会再次请求
 */
public class CustomRefreshLayout extends SwipeRefreshLayout {
    private ListView listView;
    private OnLoadListener onLoadListener;
    private boolean isLoading = false;
    private int loadedAt = -1;

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildView(ListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount < loadedAt) {
                    loadedAt = -1;
                }
                if (totalItemCount > listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                        && totalItemCount != loadedAt && firstVisibleItem + visibleItemCount >= totalItemCount && loadData()) {
                    loadedAt = totalItemCount;
                }
            }
        });
    }

    private boolean loadData() {
        if (onLoadListener != null && !isLoading && !isRefreshing()) {
            setLoading(true);
            onLoadListener.onLoad();
            return true;
        }
        return false;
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
