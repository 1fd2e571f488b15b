/*
 * Shows the reviews of one product, whose id arrives as an intent extra, in a list that grows page
 * by page from the replies of a POST endpoint. Every request goes through loadData. Its reply
 * callback appends the parsed comments to the list shared with the adapter, stores the server's
 * page number in pageNum and updates the footer. Pull-to-refresh clears the list and asks for page
 * "0". The footer text and the layout's load listener ask for pageNum.
 */
package com.obvotor.xiaobao.ui.cart;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.CommentListAdapter;
import com.obvotor.xiaobao.entity.CommentBean;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.CustomRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表界面
 */
public class CommentListActivity extends BaseActivity {
    /**
     * Intent extra key for the product id; its value is sent to the server as "productId".
     */
    public static final String GoodsID = "GoodsID";
    public static final String TAG = CommentListActivity.class.getName();

    /**
     * Page sent by loadNextPage. Each reply overwrites it with its "page" field, so the server
     * decides which page comes next. The first request sends "0" rather than this initial 1.
     */
    private int pageNum = 1;
    /**
     * Shared with the adapter. Replies append to it and a pull refresh clears it, so earlier pages
     * stay visible while more load.
     */
    private List<CommentBean> list = new ArrayList<CommentBean>();
    private CommentListAdapter adapter;
    /**
     * Footer row under the list: the "more" text starts the next page load and the progress bar
     * shows while it runs.
     */
    private View footerLayout;
    private TextView textMore;
    private ProgressBar progressBar;
    private String goodsId;


    @Bind(R.id.commentListView)
    ListView commentListView;
    @Bind(R.id.mRefreshLayout)
    CustomRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment);
        ButterKnife.bind(this);
        // getStringExtra yields null when the extra is absent, and that value is then sent as
        // productId.
        goodsId = getIntent().getStringExtra(GoodsID);
        // Sent before initViews, but the reply callback uses textMore, progressBar, adapter and
        // mRefreshLayout, so those must exist by the time a reply is handled.
        loadData("0");
        initActionBar();
        initViews();
    }

    private void initActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("评论列表");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        adapter = new CommentListAdapter(this, list);
        commentListView.setAdapter(adapter);
        footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null);
        textMore = footerLayout.findViewById(R.id.text_more);
        progressBar = footerLayout.findViewById(R.id.load_progress_bar);
        textMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextPage();
            }
        });

        commentListView.addFooterView(footerLayout);
        mRefreshLayout.setChildView(commentListView);
        // 及时加载监听
        mRefreshLayout.setOnLoadListener(new CustomRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loadNextPage();
            }
        });
        // 下拉刷新监听
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
    }

    // 下拉刷新：重新加载第一页
    private void reloadFirstPage() {
        // Restores the footer text, since an end-of-data reply replaces it with "已无更多数据...".
        textMore.setText("加载更多");
        list.clear();
        // Notifying right after clearing empties the visible list at once instead of when the
        // first page arrives.
        adapter.notifyDataSetChanged();
        loadData("0");
    }

    // 加载更多：请求服务器返回的下一页
    private void loadNextPage() {
        // Shown until a reply is handled; the callback hides it again.
        progressBar.setVisibility(View.VISIBLE);
        loadData(String.valueOf(pageNum));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 加载所有评论
     */
    private void loadData(String page) {
        // Anonymous request whose getStringParam receives the reply text and parses it as JSON.
        // Any exception inside, such as a missing key, is only logged.
        NetRequestParam netRequestParam = new NetRequestParam(this) {
            List<CommentBean> childList = new ArrayList<CommentBean>();

            @Override
            public void getStringParam(String param) throws JSONException {
                Log.d(TAG, param);
                try {
                    JSONObject JO = new JSONObject(param);
                    // Read before the branch, so even an end-of-data reply moves pageNum. A
                    // non-numeric value throws, and the rest of the reply is skipped.
                    pageNum = Integer.valueOf(JO.getString("page"));
                    // Stops the pull-refresh spinner for both an empty and a filled page.
                    mRefreshLayout.setRefreshing(false);
                    // getString returns any value as text, so this matches only when the server
                    // sends 0 in place of an array. An array's text is its JSON, never "0".
                    if ("0".equals(JO.getString("productEvaluateInfoList"))) {
                        textMore.setText("已无更多数据...");
                        textMore.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        JSONObject jsonObject = new JSONObject(param);
                        JSONArray jsonArray = jsonObject.getJSONArray("productEvaluateInfoList");
                        // Gson maps each element of the array to a CommentBean.
                        childList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CommentBean>>() {
                        }.getType());
                        // Appends rather than replaces, so page 2 lands under page 1.
                        list.addAll(childList);
                        mRefreshLayout.setLoading(false);
                        textMore.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        };

        // The request carries only the product id and the page string.
        netRequestParam.putStringParam("productId", goodsId);
        netRequestParam.putStringParam("page", page);
        //操作是否需要身份验证
        netRequestParam.isUseToken(false);
        // Posts to this relative path; the reply arrives in getStringParam above.
        MyHttpUtils.sendPost("001/001/product/getProductEvaluateList", netRequestParam);
    }
}
