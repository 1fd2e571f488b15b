/*
 * Shows a paged product list for an operation id passed as the "GoodsID" extra. Without that
 * extra, onCreate sets up neither the views nor the action bar. With an empty one, it sets them up
 * but sends no first request. Refresh and scrolling to the bottom call more(), which uses isLock,
 * pageNum and totalCount: the lock stays cleared while a request is out, the next page comes from
 * the response, and page "0" restarts scroll paging. Responses read productInfo and append
 * MainMoreBean rows to the list that backs the adapter.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.obvotor.xiaobao.entity.MainMoreBean;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.common.GoodsDetail;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.CustomBaseSwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalSearch2 extends BaseActivity {
    private static final String TAG = LocalSearch2.class.getName();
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
        ButterKnife.bind(this);
        // Views and the action bar are set up only inside this check, so without the extra the
        // list has no adapter or listeners.
        if (getIntent().hasExtra("GoodsID")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("GoodsID"))) {
                goodsListid = getIntent().getStringExtra("GoodsID");
                more(goodsListid, "0");
            }
            initViews();
            initActionBar();
        }
    }

    /**
     * Operation id sent with every request. It stays empty when the extra is blank, and refresh
     * then sends it empty.
     */
    private String goodsListid="";
    private void initActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        // Titles overwrite in order: the app name, then "katagaoliName", then "name", so "name"
        // wins when both extras exist.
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
        // 触发home按钮就finish当前的activity
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Forces the lock open and empties the list before reloading page 0. Because the
                // page is "0", more() also resets totalCount.
                isLock = true;
                list.clear();
                adapter.notifyDataSetChanged();
                refresh.setClickable(false);
                refresh.setRefreshing(true);
                more(goodsListid, "0");
            }
        });
        hisListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // One load per list size: totalCount blocks repeats at the same bottom until new
                // rows arrive or a first-page request resets it.
                if (totalCount != totalItemCount && firstVisibleItem + visibleItemCount == totalItemCount) {

                    totalCount = totalItemCount;
                    // Rules out the empty list: 0 rows gives 0 > 0, which is false. For a list
                    // with rows, the first visible index is below its size.
                    if (totalItemCount > firstVisibleItem) {
                        refresh.setRefreshing(true);
                        // Asks for the page the last response named.
                        more(goodsListid, pageNum);
                    }
                }
            }

        });
        hisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into list, the same list the adapter shows.
                MainMoreBean bean = list.get(position);
                Intent intent = new Intent(LocalSearch2.this, GoodsDetail.class);
                intent.putExtra("GoodsID", bean.getProductId());
                startActivity(intent);
            }
        });
        adapter=new GoodsListAdapter1(this,list);
        hisListView.setAdapter(adapter);

    }

    /**
     * Page value for the next scroll load, copied from each response's "page" field. It is null
     * before the first response.
     */
    private String pageNum;
    /**
     * List size at which the last scroll load fired. A value of -1 means none has fired since the
     * last page-0 request.
     */
    private int totalCount = -1;
    /**
     * True when more() may send. more() clears it, and the callback sets it again.
     */
    private boolean isLock = true;

    /**
     * Posts one request for the operation id and page, unless an earlier request has not answered.
     * Page "0" resets totalCount so scroll paging starts over.
     */
    private void more(String operationId, final String page) {
        if (isLock) {
            isLock = false;
            if ("0".equals(page))
                totalCount = -1;
            NetRequestParam requestParam = new NetRequestParam(LocalSearch2.this) {

                ArrayList<MainMoreBean> cList = new ArrayList<>();

                @Override
                public void getStringParam(String param) throws JSONException {
                    // Stops the refresh spinner for both response branches, before any parsing.
                    refresh.setRefreshing(false);
                    JSONObject jsonObject = new JSONObject(param);
                    pageNum = jsonObject.getString("page");
                    Log.d("__param", param);
                    // productInfo is read as a string first. The literal "0" means no more rows,
                    // and anything else is parsed as a JSON array.
                    if ("0".equals(jsonObject.getString("productInfo"))) {
                        Toast.makeText(LocalSearch2.this, "已无更多数据...", Toast.LENGTH_SHORT).show();
                        // Reopens the lock but keeps totalCount, so the same bottom does not
                        // trigger another request.
                        isLock = true;
                    } else {
                        JSONArray array = jsonObject.getJSONArray("productInfo");
                        Gson gson = new Gson();
                        cList = gson.fromJson(array.toString(), new TypeToken<ArrayList<MainMoreBean>>() {
                        }.getType());

                        list.addAll(cList);
                        adapter.notifyDataSetChanged();
                        isLock = true;
                        // The empty-state text shows only when nothing has been appended so far.
                        if (list.size() == 0) {
                            tx.setVisibility(View.VISIBLE);
                        } else {
                            tx.setVisibility(View.GONE);
                        }
                    }
                }
            };
            requestParam.putStringParam("operationId", operationId);
            requestParam.putStringParam("page", page);
            // Asks NetRequestParam to send this request without a token.
            requestParam.isUseToken(false);
            MyHttpUtils.sendPost("/001/001/product/getOperationProductList", requestParam);
        }
    }


}
