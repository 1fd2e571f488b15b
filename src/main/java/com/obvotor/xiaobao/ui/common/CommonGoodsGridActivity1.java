/*
 * Shows a paged grid of products for the operation id passed in the "GoodsID" extra. more() posts
 * one page request at a time, guarded by isLock, and the response callback appends its items to
 * arrayList, which the adapter shares. Each response also supplies the page string for the next
 * request. Scrolling to the last item asks for that page, while pull-to-refresh empties the list
 * and starts again from page "0". Tapping an item opens GoodsDetail with its product id, and the
 * floating button opens Cart.
 */
package com.obvotor.xiaobao.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.CommonGridViewAdapter1;
import com.obvotor.xiaobao.entity.MainMoreBean;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.cart.Cart;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.CustomBaseSwipeRefreshLayout;
import com.obvotor.xiaobao.widget.MOnClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用分类的商品的网格状页面
 */
public class CommonGoodsGridActivity1 extends BaseActivity {

    public static final String TAG = CommonGoodsGridActivity1.class.getName();

    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.cart)
    FloatingActionButton cart;
    @Bind(R.id.refresh)
    CustomBaseSwipeRefreshLayout customRefreshLayout;
    /**
     * Backing list shared with the adapter; each page is appended to it, and a refresh clears it.
     */
    private ArrayList<MainMoreBean> arrayList = new ArrayList<>();
    private CommonGridViewAdapter1 commonGridViewAdapter;
    /**
     * Page string sent with the next scroll-triggered request. It starts as null, then each
     * response's "page" value and each refresh ("0") set it.
     */
    private String pageNum;
    /**
     * When true, more() may send a request. more() clears it on every send, and only a response
     * with items or a refresh sets it back.
     */
    private boolean isLock = true;  //默认是可以请求数据
    /**
     * Stays "" when the extra is absent or empty; refresh and scroll requests then send "".
     */
    private String goodsListid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comon_goods_grid);
        ButterKnife.bind(this);
        // The first load runs only for a non-empty id. By this point ButterKnife has bound the
        // views, so more() can reach customRefreshLayout.
        if (getIntent().hasExtra("GoodsID") && !TextUtils.isEmpty(getIntent().getStringExtra("GoodsID"))) {
            goodsListid = getIntent().getStringExtra("GoodsID");
            more(goodsListid, "0");
        }
        initActionBar();
        initViews();
        addListener();
    }

    private void initViews() {
        // The adapter reads arrayList directly, so addAll followed by notifyDataSetChanged updates
        // the grid.
        commonGridViewAdapter = new CommonGridViewAdapter1(this, arrayList);
        gridView.setAdapter(commonGridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommonGoodsGridActivity1.this, GoodsDetail.class);
                // position indexes arrayList directly, because the adapter shows that list in
                // order.
                intent.putExtra("GoodsID", arrayList.get(position).getProductId());
                startActivity(intent);
            }
        });

        cart.setOnClickListener(new MOnClickListener() {
            @Override
            public void myOnClick(View view) {
                startActivity(new Intent(CommonGoodsGridActivity1.this, Cart.class));
            }
        });

        customRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                // Reopening the lock lets a refresh go through even after a "no more data"
                // response, which leaves isLock false.
                isLock = true;
                arrayList.clear();
                commonGridViewAdapter.notifyDataSetChanged();
                pageNum = "0";
                customRefreshLayout.setClickable(false);
                customRefreshLayout.setRefreshing(true);
                more(goodsListid, pageNum);
            }
        });

    }

    private void initActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        // The title defaults to the app name and is replaced by "katagaoliName"; if both extras
        // are present, "name" wins because it is set last.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addListener() {

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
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
                Log.d(TAG, "firstVisibleItem+visibleItemCount" + firstVisibleItem + visibleItemCount);
                Log.d(TAG, "totalItemCount" + totalItemCount);
                // True when the last visible item is the last item. For example, 8 + 6 == 14
                // triggers, and so does an empty grid (0 + 0 == 0). more() still sends nothing
                // while isLock is false.
                if ((firstVisibleItem) + visibleItemCount == (totalItemCount)) {
                    more(goodsListid, pageNum);
                    isLock = false;
                }
            }
        });
    }

    /**
     * Returns at once unless isLock is true. It then clears the lock, shows the spinner and posts
     * the request; the parsing happens in getStringParam.
     */
    private void more(String operationId, String page) {
        if (isLock) {
            isLock = false;
            customRefreshLayout.setRefreshing(true);
            NetRequestParam netRequestParam = new NetRequestParam(this) {
                ArrayList<MainMoreBean> pageItems = new ArrayList<>();

                @Override
                public void getStringParam(String param) throws JSONException {
                    customRefreshLayout.setRefreshing(false);
                    JSONObject jsonObject = new JSONObject(param);
                    // The server's "page" value is stored before the product check and becomes the
                    // page of the next request.
                    pageNum = jsonObject.getString("page");
                    Log.d("__param", param);
                    // A productInfo of "0" means the list is exhausted. isLock stays false, so
                    // scrolling sends nothing more until a refresh.
                    if ("0".equals(jsonObject.getString("productInfo"))) {
                        Toast.makeText(CommonGoodsGridActivity1.this, "已无更多数据...", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("productInfo");
                        // Gson maps the JSON array onto a list of MainMoreBean via the TypeToken's
                        // generic type.
                        pageItems = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<MainMoreBean>>() {
                        }.getType());
                        arrayList.addAll(pageItems);
                        commonGridViewAdapter.notifyDataSetChanged();
                        // The lock reopens only after items are added, so the next
                        // scroll-to-bottom can fetch another page.
                        isLock = true;
                    }
                }
            };
            netRequestParam.putStringParam("operationId", operationId);
            netRequestParam.putStringParam("page", page);
            // This product list request is sent without the user token.
            netRequestParam.isUseToken(false);
            MyHttpUtils.sendPost("/001/001/product/getOperationProductList", netRequestParam);
        }
    }
}
