/*
 * Shows one of three product lists in a grid, chosen by an int extra stored under
 * KuaiGouFragment.TAG. The codes 291, 292 and 293 each pick an endpoint and a title. request posts
 * a page number and appends each reply's products to the list shared with the grid adapter. The
 * lock flag lets only one request run at a time: a bottom scroll sends a request and then clears
 * lock, and a successful reply sets it again. The first successful reply also installs the scroll
 * listener that loads later pages. Pull-to-refresh sets lock, clears the list and asks for page
 * "0" again.
 */
package com.obvotor.xiaobao.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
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
import com.obvotor.xiaobao.adpater.CommonGridViewAdapter;
import com.obvotor.xiaobao.entity.CommonBean;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.cart.Cart;
import com.obvotor.xiaobao.ui.main.KuaiGouFragment;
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
 * 这里是通用的商品列表，比如说我常买、热卖榜单和隔壁买了
 */
public class CommonGoodsGridActivity extends BaseActivity {
    //tag
    public static final String TAG = CommonGoodsGridActivity.class.getName();

    //对应的Gridview
    @Bind(R.id.gridView)
    GridView gridView;

    //购物车
    @Bind(R.id.cart)
    FloatingActionButton cart;

    /**
     * Pull-to-refresh container around the grid; request turns its spinner off.
     */
    @Bind(R.id.refresh)
    CustomBaseSwipeRefreshLayout customRefreshLayout;

    //adapter
    private CommonGridViewAdapter commonGridViewAdapter;
    private ActionBar actionBar;
    /**
     * Stays empty when the extra is missing or holds an unknown code, and the title is then blank.
     */
    private String pageName = "";

    /**
     * Page sent on a bottom scroll, taken from the "page" field of the last reply that had
     * products.
     */
    private int pageNum = 1;
    //装载数据
    private ArrayList<CommonBean> arrayList = new ArrayList<CommonBean>();
    /**
     * Page value for the first page, sent from onCreate and from a refresh.
     */
    private String ZERO = "0";

    //防止重复加载数据
    private boolean lock = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comon_goods_grid);
        ButterKnife.bind(this);
        // The default 0 matches no code, so without a known code no request is sent and the grid
        // stays empty.
        if (getIntent().hasExtra(KuaiGouFragment.TAG)) {

            if (getIntent().getIntExtra(KuaiGouFragment.TAG, 0) == 291) {
                //我常买
                request(ZERO, "001/001/product2/selectProductFrequent");
                pageName = "我常买";

            } else if (getIntent().getIntExtra(KuaiGouFragment.TAG, 0) == 292) {
                //热卖榜单
                request(ZERO, "001/001/product/selectProductHot");
                pageName = "热卖榜单";
            } else if (getIntent().getIntExtra(KuaiGouFragment.TAG, 0) == 293) {
                //隔壁买了
                request(ZERO, "001/001/product2/selectProductNear");
                pageName = "隔壁买了莫斯";
            }
        }

        // Runs after pageName is chosen, because initActionBar reads it for the title.
        initActionBar();
        initViews();
    }

    private void initViews() {
        // The adapter shares arrayList, so later addAll calls plus notifyDataSetChanged update the
        // grid.
        commonGridViewAdapter = new CommonGridViewAdapter(this, arrayList);
        gridView.setAdapter(commonGridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommonGoodsGridActivity.this, GoodsDetail.class);
                // The position indexes arrayList directly. The key "GoodsID" is the same string as
                // CommentListActivity.GoodsID.
                intent.putExtra("GoodsID", arrayList.get(position).getProductId());
                startActivity(intent);
            }
        });

        cart.setOnClickListener(new MOnClickListener() {
            @Override
            public void myOnClick(View view) {
                Intent intent = new Intent(CommonGoodsGridActivity.this, Cart.class);
                startActivity(intent);
            }
        });

        customRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets lock first, so this request passes request's check even while a page load
                // is still waiting for its reply.
                lock = true;
                arrayList.clear();
                commonGridViewAdapter.notifyDataSetChanged();
                // Shows the spinner before sending page "0". The request callback hides it when
                // the reply arrives.
                customRefreshLayout.setClickable(false);
                customRefreshLayout.setRefreshing(true);
                if (getIntent().hasExtra(KuaiGouFragment.TAG)) {

                    if (getIntent().getIntExtra(KuaiGouFragment.TAG, 0) == 291) {
                        //我常买
                        request(ZERO, "001/001/product2/selectProductFrequent");

                    } else if (getIntent().getIntExtra(KuaiGouFragment.TAG, 0) == 292) {
                        //热卖榜单
                        request(ZERO, "001/001/product/selectProductHot");
                    } else if (getIntent().getIntExtra(KuaiGouFragment.TAG, 0) == 293) {
                        //隔壁买了
                        request(ZERO, "001/001/product2/selectProductNear");
                    }
                }
            }
        });
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar, pageName);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //添加滑动到底部监听
    private void addListener() {
        // setOnScrollListener replaces the previous listener, so calling this after every reply
        // still leaves exactly one.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isStop = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isStop = true;
                } else {
                    isStop = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True whenever the last item is visible, e.g. first 6 + 6 visible = 12 total, but
                // not for the empty grid of a refresh (0 + 0 = 0), which waits for page "0". It
                // fires repeatedly at the bottom, and lock lets only one request through until the
                // reply.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Picks the same endpoint as onCreate, sending pageNum instead of "0".
                    if (getIntent().hasExtra(KuaiGouFragment.TAG)) {

                        if (getIntent().getIntExtra(KuaiGouFragment.TAG, 0) == 291) {
                            //我常买
                            request(String.valueOf(pageNum), "001/001/product2/selectProductFrequent");
                            // Cleared after request returns, so this call itself still passes the
                            // lock check. Later bottom callbacks only stop the spinner until a
                            // reply with products sets lock again.
                            lock = false;
                        } else if (getIntent().getIntExtra(KuaiGouFragment.TAG, 0) == 292) {
                            //热卖榜单
                            request(String.valueOf(pageNum), "001/001/product/selectProductHot");
                            lock = false;
                        } else if (getIntent().getIntExtra(KuaiGouFragment.TAG, 0) == 293) {
                            //隔壁买了莫斯
                            request(String.valueOf(pageNum), "001/001/product2/selectProductNear");
                            lock = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * 网络请求
     */
    private void request(String page, String apiurl) {
        // With lock cleared, a page request is in flight or the data has ended. In that case
        // nothing is sent and only the refresh spinner is stopped.
        if (!lock)
            customRefreshLayout.setRefreshing(false);
        else {
            NetRequestParam netRequestParam = new NetRequestParam(this) {

                private ArrayList<CommonBean> pageItems = new ArrayList<CommonBean>();

                @Override
                public void getStringParam(String param) throws JSONException {
                    // Stops the spinner first, whatever the reply holds.
                    customRefreshLayout.setRefreshing(false);
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        // The value 0 marks the end of the data. This branch leaves lock cleared,
                        // so bottom scrolls send nothing until a pull refresh sets it again.
                        if ("0".equals(jsonObject.getString("productList"))) {
                            Toast.makeText(CommonGoodsGridActivity.this, "已无更多数据...", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray jsonArray = jsonObject.getJSONArray("productList");
                            // Read only when products came back. An end-of-data reply keeps the
                            // previous pageNum.
                            pageNum = Integer.valueOf(jsonObject.getString("page"));
                            Log.d(TAG, jsonObject.toString());
                            // Gson maps each array element to a CommonBean; the null check skips
                            // adding if nothing was produced.
                            pageItems = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<CommonBean>>() {
                            }.getType());
                            if (pageItems != null)
                                arrayList.addAll(pageItems);
                            commonGridViewAdapter.notifyDataSetChanged();
                            // Re-opens the lock only after a page with products was appended.
                            lock = true;
                            // The scroll listener exists only from the first successful reply on,
                            // so an empty grid never requests further pages.
                            addListener();
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "parse error" + e.getMessage());
                    }
                }
            };
            // Unlike the comment list, these product requests ask for the token.
            netRequestParam.isUseToken(true);
            // The endpoint URL selects the list, and the only parameter sent is the page.
            netRequestParam.putStringParam("page", page);
            MyHttpUtils.sendPost(apiurl, netRequestParam);
        }
    }
}
