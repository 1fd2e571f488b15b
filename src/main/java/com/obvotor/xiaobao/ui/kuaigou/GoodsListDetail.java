/*
 * Shows a paged product list for one category, fetched from the product list endpoint, with
 * default, price and volume orderings, pull-to-refresh, scroll paging and keyword searches that
 * arrive on the EventBus. Every request goes through loadData, which is gated by isLock: a call is
 * dropped while the lock is closed, the lock closes when a request is sent, and it reopens when a
 * response is handled. status and sort record the current ordering, so refresh and paging repeat
 * the same parameters. pageNum comes from the server's "page" field, and results are appended to
 * list, which the adapter displays.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import com.obvotor.xiaobao.widget.MOnClickListener;
import com.obvotor.xiaobao.widget.SortButton;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists products for one category, with default, price and volume ordering, pull-to-refresh and
 * loading of the next page on scroll. The category id comes from the "GoodsID" extra and is stored
 * in categoryId.
 */
public class GoodsListDetail extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Also sent as the SA_FLAG extra to SearchActivity, and compared with each event's flag in
     * onSearchEvent.
     */
    public static final String TAG = GoodsListDetail.class.getName();
    /**
     * The adapter is built on this same instance, so clearing or appending here followed by
     * notifyDataSetChanged is what changes the screen.
     */
    ArrayList<GoodsListBean> list = new ArrayList<>();
    @Bind(R.id.goodsListListView)
    ListView goodsListListView;
    @Bind(R.id.composite)
    Button composite;
    @Bind(R.id.priceFirst)
    SortButton priceFirst;
    @Bind(R.id.volumeSort)
    Button volumeFirst;
    @Bind(R.id.refresh)
    CustomBaseSwipeRefreshLayout refresh;
    private GoodsListAdapter adapter;
    private SearchView searchView;
    /**
     * Empty until a search event arrives; after that it is sent with every request, including
     * refresh, sort changes and paging.
     */
    private String keyword = "";
    /**
     * Overwritten with the server's "page" value on each non-empty response; loadNextPage sends it
     * back unchanged.
     */
    private int pageNum = 0;
    // Starts at -1 so the first time the end is reached it triggers. Loading fires only once per
    // distinct item count, so a page that adds nothing is not requested again until the count
    // changes or a first-page request resets it.
    private int totalCount = -1;
    private String categoryId;
    /**
     * Holds DEF_, PRI_ or VOL_ and picks which sort parameters reloadFirstPage and loadNextPage
     * send.
     */
    private int status = DEF_;
    public static final int KEY_ = 0x00000020;
    public static final int PRI_ = 0x00000008;
    public static final int VOL_ = 0x00000010;
    public static final int DEF_ = 0x00000004;

    /**
     * Only read when status is PRI_: 1 sends priaceSort "1" (price high to low), 2 sends "2" (low
     * to high).
     */
    public int sort = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_list_detail);
        // Must follow setContentView, since the binder looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; onSearchEvent receives events only while this
        // activity is registered.
        EventBus.getDefault().register(this);
        initActionBar();
        // categoryId stays null when the extra is missing or empty, and null is then sent as
        // productCategoryId.
        if (getIntent().hasExtra("GoodsID") && !TextUtils.isEmpty(getIntent().getStringExtra("GoodsID")))
            categoryId = getIntent().getStringExtra("GoodsID");

        Log.d(TAG, "oncreate.....");
        // onCreate sends no request itself. Requests start from the listeners set up in init or
        // from a search event, and refreshList creates the adapter those listeners and responses
        // use.
        init();
        refreshList();
        status = DEF_;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        // Later calls overwrite the title, so "name" wins over "katagaoliName", which wins over
        // the app name.
        Utils.setActionColorTitle(actionBar, getString(R.string.app_name));
        if (getIntent().hasExtra("katagaoliName")) {
            Utils.setActionColorTitle(actionBar, getIntent().getStringExtra("katagaoliName"));
        }
        if (getIntent().hasExtra("name")) {
            Utils.setActionColorTitle(actionBar, getIntent().getStringExtra("name"));
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_goodslistdetail, menu);

        return true;
    }

    /**
     * Runs for every EventCarrier posted on the bus, but acts only when the flag equals this
     * class's TAG. It restarts from the first page with the new keyword in default order.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSearchEvent(EventCarrier message) {
        Log.d(TAG, message.getContent());
        if (message.getFlag().equals(GoodsListDetail.TAG)) {
            list.clear();
            adapter.notifyDataSetChanged();
            pageNum = 0;
            status = DEF_;
            keyword = message.getContent();
            // The lock is forced open so the search is not dropped while an earlier request is
            // still pending.
            isLock = true;
            loadData(categoryId, message.getContent(), null,
                    null, "1", "0");
        }
    }

    //搜索框点击事件处理
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.searchView:
                Intent intent = new Intent(GoodsListDetail.this, SearchActivity.class);
                // onSearchEvent only acts on events whose flag equals TAG, the value passed here.
                intent.putExtra("SA_FLAG", TAG);
                startActivity(intent);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause are paired calls into the Umeng analytics SDK so it can track time
        // spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        // mOnClickListener is set by a field initializer, so it already exists when init runs from
        // onCreate.
        composite.setOnClickListener(mOnClickListener);
        volumeFirst.setOnClickListener(mOnClickListener);
        goodsListListView.setOnItemClickListener(this);
        // The starting label says high to low, which matches the starting value sort = 1.
        priceFirst.setContentText("价格从高到低");
        priceFirst.setCanSort(true);
        priceFirst.setOnSortChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void sort(int upOrDown) {
                status = PRI_;
                Log.d(TAG, "priceFirst...");
                // firstSort is true only for the first callback: that call loads the default ordering
                // instead of sorting by price. It does not touch isLock, so it is dropped if a
                // request is in flight.
                if (firstSort) {
                    loadData(categoryId, keyword, null,
                            null, "1", "0");
                    firstSort = false;
                } else {
                    isLock = true;
                    if (!list.isEmpty())
                        list.clear();
                    adapter.notifyDataSetChanged();
                    // upOrDown 0 switches to low to high (priaceSort "2", sort 2) and 1 to high to
                    // low ("1", sort 1). Any other value empties the list and sends nothing,
                    // leaving the lock open.
                    if (upOrDown == 0) {
                        priceFirst.setContentText("价格从低到高");
                        loadData(categoryId, keyword, "2",
                                null, null, "0");
                        sort = 2;
                    }
                    if (upOrDown == 1) {
                        priceFirst.setContentText("价格从高到低");
                        loadData(categoryId, keyword, "1",
                                null, null, "0");
                        sort = 1;
                    }
                }
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLock = true;
                list.clear();
                adapter.notifyDataSetChanged();
                // Stays unclickable until a handled response turns refreshing off and makes it
                // clickable again.
                refresh.setClickable(false);
                refresh.setRefreshing(true);
                reloadFirstPage();
            }
        });
        goodsListListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 items and rows 12 to 19 visible, 12 + 8 == 20. If totalCount is
                // not yet 20, it becomes 20 and the next page is requested; further scroll events
                // at 20 items do nothing.
                if (totalCount != totalItemCount &&
                        firstVisibleItem + visibleItemCount == totalItemCount) {
                    totalCount = totalItemCount;
                    // An empty list still records totalCount as 0 but requests no page.
                    if (totalItemCount > 0) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    /**
     * Both buttons force the lock open, empty the list, set status, and then request page "0",
     * using generalSort "1" for composite or volumeSort "1" for volumeFirst.
     */
    MOnClickListener mOnClickListener = new MOnClickListener() {
        @Override
        public void myOnClick(View v) {
            if (v.equals(composite)) {
                isLock = true;
                if (!list.isEmpty())
                    list.clear();
                adapter.notifyDataSetChanged();
                status = DEF_;
                loadData(categoryId, keyword, null,
                        null, "1", "0");

            }
            if (v.equals(volumeFirst)) {
                isLock = true;
                if (!list.isEmpty())
                    list.clear();
                adapter.notifyDataSetChanged();
                status = VOL_;
                loadData(categoryId, keyword, null,
                        "1", null, "0");
            }
        }
    };
    /**
     * Read and cleared only by the price SortButton callback.
     */
    boolean firstSort = true;

    /**
     * Repeats the current ordering from page "0", so loadData also resets totalCount. The pageNum
     * set here is replaced by the server's page on the next non-empty response.
     */
    private void reloadFirstPage() {
        pageNum = 1;

        if (!list.isEmpty())
            list.clear();
        // status holds a single value, so at most one of these three branches sends a request.
        if (status == DEF_)
            loadData(categoryId, keyword, null,
                    null, "1", "0");
        if (status == PRI_) {
            if (sort == 1) {
                loadData(categoryId, keyword, "1",
                        null, null, "0");
            } else {
                loadData(categoryId, keyword, "2",
                        null, null, "0");
            }
        }
        if (status == VOL_)

            loadData(categoryId, keyword, null,
                    "1", null, "0");

    }

    /**
     * Same parameter choice as reloadFirstPage, but for the page the server last returned.
     */
    private void loadNextPage() {
        // Example: with status VOL_ and a last response whose page was "3", this sends volumeSort
        // "1" and page "3".
        if (status == DEF_) {
            loadData(categoryId, keyword, null,
                    null, "1", String.valueOf(pageNum));
        }
        if (status == PRI_) {
            if (sort == 1) {
                loadData(categoryId, keyword, "1",
                        null, null, String.valueOf(pageNum));
            } else {
                loadData(categoryId, keyword, "2",
                        null, null, String.valueOf(pageNum));
            }
        }
        if (status == VOL_)
            loadData(categoryId, keyword, null,
                    "1", null, String.valueOf(pageNum));

    }

    private void refreshList() {
        // Must run before any listener or response calls adapter.notifyDataSetChanged, because
        // those calls assume the adapter exists.
        adapter = new GoodsListAdapter(GoodsListDetail.this, list);
        goodsListListView.setAdapter(adapter);
    }

    /**
     * true means a request may be sent. loadData closes it, response handling reopens it, and user
     * actions force it open before loading.
     */
    private boolean isLock = true;

    /**
     * 加载商品列表
     */
    private void loadData(String productCategoryId, String keyword, String priceSort, String volumeSort, String generalSort, String page) {
        Log.d(TAG, isLock + "productCategoryId" + productCategoryId + "    keyword" + keyword + "    priceSort" + priceSort + "    volumeSort" + volumeSort + "     generalSort" + generalSort + "     page" + page);
        // While the lock is closed the call is dropped without queuing, apart from the log line
        // above.
        if (isLock) {
            isLock = false;
            // Page "0" starts a new list, so totalCount is reset and the scroll listener can fire
            // again at the new list's end.
            if ("0".equals(page))
                totalCount = -1;
            // getStringParam receives the response text for this request and updates list,
            // pageNum, the lock and the refresh spinner.
            NetRequestParam netRequestParam = new NetRequestParam(GoodsListDetail.this) {
                @Override
                public void getStringParam(String param) throws JSONException {
                    Log.d(TAG, param);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(param);
                        // A productInfo equal to the string "0" means there are no more items. The
                        // spinner stops, a "no more data" toast is shown, and the lock reopens
                        // without changing list.
                        if ("0".equals(jsonObject.getString("productInfo"))) {
                            refresh.setRefreshing(false);
                            refresh.setClickable(true);
                            Toast.makeText(GoodsListDetail.this, "已无更多数据...", Toast.LENGTH_SHORT).show();
                            isLock = true;
                            adapter.notifyDataSetChanged();

                        } else {
                            // The response is parsed a second time to read "page". A non-numeric
                            // value goes to the catch below before list is touched.
                            pageNum = Integer.valueOf(new JSONObject(param).getString("page"));
                            JSONArray jsonArray = jsonObject.getJSONArray("productInfo");
                            Log.d(TAG, "" + jsonArray.toString());
                            // The TypeToken lets Gson build a typed ArrayList of GoodsListBean
                            // from the JSON array.
                            ArrayList<GoodsListBean> chlidList = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<GoodsListBean>>() {
                            }.getType());
                            Log.d(TAG, chlidList.toString());
                            // Appends to the list rather than replacing it, so callers that want a
                            // fresh list clear it before calling loadData.
                            list.addAll(chlidList);
                            adapter.notifyDataSetChanged();
                            isLock = true;
                            refresh.setRefreshing(false);
                            refresh.setClickable(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "parse error" + e.getMessage());
                    }
                }
            };
            netRequestParam.putStringParam("productCategoryId", productCategoryId);
            Log.d(TAG, productCategoryId);
            netRequestParam.putStringParam("keyword", keyword);
            // "priaceSort" is the parameter key exactly as sent to the server.
            netRequestParam.putStringParam("priaceSort", priceSort);
            netRequestParam.putStringParam("volumeSort", volumeSort);
            netRequestParam.putStringParam("generalSort", generalSort);
            netRequestParam.putStringParam("page", page);
            netRequestParam.isUseToken(false);
            // The response is delivered to getStringParam on the NetRequestParam built above.
            MyHttpUtils.sendPost("001/001/product/getProductList", netRequestParam);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past list.size() are ignored; any other row opens GoodsDetail with its
        // product id as "GoodsID".
        if (position < list.size()) {
            GoodsListBean goodsListBean = list.get(position);
            Intent intent = new Intent(GoodsListDetail.this, GoodsDetail.class);
            intent.putExtra("GoodsID", goodsListBean.getProductId());
            startActivity(intent);
        }
    }
}
