/*
 * Shows a paged product list for the category id passed as the "categoryParentId" extra,
 * optionally narrowed by a keyword. onCreate binds the views, registers for EventBus events, and
 * then initViews sends the first request and wires swipe-refresh, scroll-to-bottom paging and item
 * clicks. The search menu item opens SearchActivity, whose result comes back as an EventCarrier
 * that restarts the list with the new keyword. Every load goes through more(), which sends only
 * while isLock is true and clears it until its callback sets it again. Refresh and search set
 * isLock true themselves so a first-page load always goes out.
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
import com.obvotor.xiaobao.adpater.GoodsListAdapter1;
import com.obvotor.xiaobao.entity.EventCarrier;
import com.obvotor.xiaobao.entity.MainMoreBean;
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
 * 分类中更多页面
 */
public class LocalSearch1 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LocalSearch1.class.getName();
    private SearchView searchView;
    /**
     * Keyword sent with every request. It stays empty until a search event sets it, and refresh
     * and paging reuse it so they stay within that search.
     */
    private String key = "";
    /**
     * Page value for the next scroll load, copied from the "page" field of each response. It is
     * null until the first response arrives.
     */
    private String pageNum;
    /**
     * True when more() may send. more() sets it false, and the response callback sets it true
     * again.
     */
    private boolean isLock = true;
    /**
     * List size at which the last scroll load fired. A value of -1 means no scroll load has fired
     * since the last page-0 request.
     */
    private int totalCount = -1;
    @Bind(R.id.hisListView)
    ListView hisListView;
    @Bind(R.id.tx)
    TextView tx;
    /**
     * Rows shown by the adapter, which wraps this same list. Clearing or appending here and then
     * calling notifyDataSetChanged updates the view.
     */
    ArrayList<MainMoreBean> list = new ArrayList<>();
    private GoodsListAdapter1 adapter;
    @Bind(R.id.refresh)
    CustomBaseSwipeRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.local_search);
        // Binding must come before initViews, which uses refresh and hisListView.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy, so events stop once the activity is gone.
        EventBus.getDefault().register(this);
        initViews();
        initActionBar();
    }

    private void initActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        // The app name is the default title, and a "catagoryName" extra overwrites it.
        Utils.setActionColorTitle(actionBar, getString(R.string.app_name));
        if (getIntent().hasExtra("catagoryName")) {
            Utils.setActionColorTitle(actionBar, getIntent().getStringExtra("catagoryName"));
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.local_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called on the main thread for every posted EventCarrier. It acts only when the flag equals
     * TAG and the activity has a category id. It then empties the list and forces a page-0 request
     * with the new keyword. The request sends the trimmed text, but key keeps it untrimmed for
     * later refreshes and page loads.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSearchEvent(EventCarrier message) {
        Log.d(TAG, message.getContent());
        if (message.getFlag().equals(TAG) && getIntent().hasExtra("categoryParentId")) {
            Log.d(TAG, message.getContent());
            list.clear();
            adapter.notifyDataSetChanged();
            pageNum = "0";
            key = message.getContent();
            // Forcing the lock open lets the new search go out even if an earlier request has not
            // answered.
            isLock = true;
            more(getIntent().getStringExtra("categoryParentId"), "0", message.getContent().trim());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 触发home按钮就finish当前的activity
        if (item.getItemId() == android.R.id.home)
            finish();
        if (item.getItemId() == R.id.searchLocal) {
            Intent intent = new Intent(this, SearchActivity.class);
            // SearchActivity gets TAG as SA_FLAG; it must equal the flag onSearchEvent checks.
            intent.putExtra("SA_FLAG", TAG);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        // The first load uses no keyword and happens only when a category id was passed.
        if (getIntent().hasExtra("categoryParentId")) {
            Log.d(TAG, "xx" + getIntent().getStringExtra("categoryParentId"));
            more(getIntent().getStringExtra("categoryParentId"), "0", "");
        }

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Forces the lock open and empties the list before reloading page 0 with the
                // current key. Because the page is "0", more() also resets totalCount.
                isLock = true;
                list.clear();
                adapter.notifyDataSetChanged();
                refresh.setClickable(false);
                refresh.setRefreshing(true);
                more(getIntent().getStringExtra("categoryParentId"), "0", key);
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
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Loads once per list size when the last row is visible. For example, 20 rows with
                // 12 to 19 shown gives 12 + 8 = 20 and loads one page. totalCount then blocks
                // repeats until the list grows or a first-page request resets it.
                if (totalCount != totalItemCount && firstVisibleItem + visibleItemCount == totalItemCount) {

                    totalCount = totalItemCount;
                    // Skips the empty list: with no rows, 0 + 0 == 0 would otherwise count as
                    // reaching the bottom.
                    if (totalItemCount > 0) {
                        refresh.setRefreshing(true);
                        // Asks for the page the last response named, still under the current key.
                        more(getIntent().getStringExtra("categoryParentId"),pageNum, key);
                    }
                }
            }

        });
        hisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into list, the same list the adapter shows.
                MainMoreBean bean = list.get(position);
                Intent intent = new Intent(LocalSearch1.this, GoodsDetail.class);
                intent.putExtra("GoodsID", bean.getProductId());
                startActivity(intent);
            }
        });
        adapter = new GoodsListAdapter1(this, list);
        hisListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Posts one request for the given category, page and keyword, unless isLock shows another
     * request is still waiting. Page "0" also resets totalCount so scroll paging starts over. The
     * callback stores the returned page and, when the response carries a product array, appends it
     * with Gson.
     */
    private void more(String categoryParentId, final String page, final String keyword) {
        if (isLock) {
            isLock = false;
            if ("0".equals(page))
                totalCount = -1;
            Log.d(TAG, categoryParentId + page + keyword);
            NetRequestParam requestParam = new NetRequestParam(LocalSearch1.this) {

                ArrayList<MainMoreBean> cList = new ArrayList<>();

                @Override
                public void getStringParam(String param) throws JSONException {
                    // Stops the refresh spinner for both response branches, before any parsing.
                    refresh.setRefreshing(false);
                    JSONObject jsonObject = new JSONObject(param);
                    pageNum = jsonObject.getString("page");
                    Log.d("param", param);
                    // productList is read as a string first. The literal "0" means no more rows,
                    // and anything else is parsed as a JSON array.
                    if ("0".equals(jsonObject.getString("productList"))) {
                        Toast.makeText(LocalSearch1.this, "已无更多数据...", Toast.LENGTH_SHORT).show();
                        // Reopens the lock but leaves totalCount alone. Scrolling at the same
                        // bottom therefore does not request again until the list grows or page 0
                        // is reloaded.
                        isLock = true;
                    } else {
                        JSONArray array = jsonObject.getJSONArray("productList");
                        Gson gson = new Gson();
                        cList = gson.fromJson(array.toString(), new TypeToken<ArrayList<MainMoreBean>>() {
                        }.getType());

                        list.addAll(cList);
                        adapter.notifyDataSetChanged();
                        isLock = true;
                        // The empty-state text shows only when the list is still empty after
                        // appending, for example when the first page returns an empty array.
                        if (list.size() == 0) {
                            tx.setVisibility(View.VISIBLE);
                        } else {
                            tx.setVisibility(View.GONE);
                        }
                    }
                }
            };
            requestParam.putStringParam("productCategoryParentId", categoryParentId);
            requestParam.putStringParam("page", page);
            requestParam.putStringParam("keyword", keyword);
            // Asks NetRequestParam to send this request without a token.
            requestParam.isUseToken(false);
            MyHttpUtils.sendPost("001/001/product/selectProductAllBycp", requestParam);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
