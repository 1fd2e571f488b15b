/*
 * Runs keyword searches over products and shows the results in hisListView, with pull-to-refresh
 * and loading of further pages on scroll. Keywords come back as EventCarrier events whose flag
 * equals this class's TAG, after SearchActivity is opened with that flag. loadData uses an isLock
 * gate: one request at a time, with the lock reopened when a response is handled. pageNum holds
 * the server's "page" string and is sent back for the next page.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.GoodsListAdapter;
import com.obvotor.xiaobao.entity.EventCarrier;
import com.obvotor.xiaobao.entity.GoodsListBean;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.common.GoodsDetail;
import com.obvotor.xiaobao.ui.common.SearchActivity;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.CustomBaseSwipeRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地购的搜索
 */
public class LocalSearch extends BaseActivity implements View.OnClickListener {
   @Bind(R.id.hisListView)
    ListView hisListView;

    ArrayList<GoodsListBean> list = new ArrayList<>();
    private GoodsListAdapter adapter;
    private SearchView searchView;
    /**
     * null until the first response or a search event; the scroll listener sends it as it stands.
     */
    private String pageNum;
    private String title;
    public static final String TAG = LocalSearch.class.getName();
    @Bind(R.id.tx)
    TextView tx;
    @Bind(R.id.refresh)
    CustomBaseSwipeRefreshLayout refresh;
    /**
     * Empty at start, so the first request from initViews searches with an empty keyword.
     */
    private String key = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_search);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // initViews sends the first request before it creates the adapter at its end.
        initViews();
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        Utils.setActionColorTitle(actionbar, getString(R.string.app_name));
        actionbar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.local_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // SearchActivity gets TAG as SA_FLAG, which is the flag onSearchEvent accepts.
        if (item.getItemId() == R.id.searchLocal) {
            Intent intent = new Intent(LocalSearch.this, SearchActivity.class);
            intent.putExtra("SA_FLAG", TAG);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSearchEvent(EventCarrier message) {
        Log.d(TAG, message.getContent());
        if (message.getFlag().equals(LocalSearch.TAG)) {
            list.clear();
            adapter.notifyDataSetChanged();
            pageNum = "0";
            key = message.getContent();
            // The lock is forced open so the search is not dropped while an earlier request is
            // still pending.
            isLock = true;
            // The request uses the trimmed text, but key keeps the untrimmed text, so refresh and
            // paging send it with its spaces, e.g. " shoes " instead of "shoes".
            loadData(message.getContent().trim(), "0");
        }
    }

    private void initViews() {
        loadData(key, "0");
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLock = true;
                list.clear();
                adapter.notifyDataSetChanged();
                refresh.setClickable(false);
                refresh.setRefreshing(true);
                loadData(key, "0");

            }
        });
        hisListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isStop = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    isStop = true;
                } else {
                    isStop = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same end-of-list test as the category list: it fires once per distinct item
                // count, and page "0" requests reset totalCount to -1.
                if (totalCount != totalItemCount &&
                        firstVisibleItem + visibleItemCount == totalItemCount) {
                    totalCount = totalItemCount;
                    if (totalItemCount > 0) {
                        // If the lock is closed, loadData drops this call; the spinner is then
                        // turned off at the start of the next handled response.
                        refresh.setRefreshing(true);
                        loadData(key, pageNum);
                    }
                }
            }
        });

        //列表项点击事件
        hisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as the index into list.
                GoodsListBean goodsListBean = list.get(position);
                Intent intent = new Intent(LocalSearch.this, GoodsDetail.class);
                intent.putExtra("GoodsID", goodsListBean.getProductId());
                startActivity(intent);
            }
        });
        // The adapter shares list, so list changes show after notifyDataSetChanged.
        adapter = new GoodsListAdapter(LocalSearch.this, list);
        hisListView.setAdapter(adapter);


    }


    @Override
    public void onClick(View v) {

    }

    private boolean isLock = true;
    /**
     * Starts at -1 so the first time the list end is reached, a load is triggered.
     */
    private int totalCount = -1;

    /**
     * Always sends a null category, null price and volume sort, and generalSort "1"; only keyword
     * and page vary.
     */
    public void loadData(String keyword, String page) {
        Log.d(TAG, "keyword" + keyword + "page" + page+isLock);
        if (isLock) {
            isLock = false;
            if ("0".equals(page))
                totalCount = -1;
            NetRequestParam netRequestParam = new NetRequestParam(LocalSearch.this) {
                @Override
                public void getStringParam(String param) throws JSONException {
                    // The spinner is turned off before parsing, so it stops even when getString
                    // throws JSONException, which propagates out of this method.
                    refresh.setRefreshing(false);
                    JSONObject jsonObject = new JSONObject(param);
                    // Read before the productInfo check, so a "no more data" response still
                    // updates pageNum.
                    pageNum = jsonObject.getString("page");
                    Log.d("param",param);
                    // A productInfo equal to the string "0" means no more results. It shows the
                    // "no more data" toast and reopens the lock; tx keeps its current visibility.
                    if ("0".equals(jsonObject.getString("productInfo"))) {
                        adapter.notifyDataSetChanged();
                        isLock=true;
                        Toast.makeText(LocalSearch.this, "已无更多数据...", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("productInfo");
                        ArrayList<GoodsListBean> cList = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<GoodsListBean>>() {
                        }.getType());
                        list.addAll(cList);
                        adapter.notifyDataSetChanged();
                        refresh.setRefreshing(false);
                        isLock = true;
                        // Example: a page "0" search that returns [] leaves list at size 0, so tx
                        // is shown; any later results hide it.
                        if (list.size() == 0) {
                            tx.setVisibility(View.VISIBLE);
                        } else {
                            tx.setVisibility(View.GONE);
                        }
                    }
                }
            };
            netRequestParam.putStringParam("productCategoryId", null);
            netRequestParam.putStringParam("keyword", keyword);
            netRequestParam.putStringParam("priaceSort", null);
            netRequestParam.putStringParam("volumeSort", null);
            netRequestParam.putStringParam("generalSort", "1");
            netRequestParam.putStringParam("page", page);
            netRequestParam.isUseToken(false);
            MyHttpUtils.sendPost("001/001/product/getProductList", netRequestParam);
        }
    }


}
