/*
 * Shows the user's coupons in a paged list. onCreate builds a list with a footer holding a "load
 * more" text and a progress bar, attaches it to a CustomRefreshLayout, and requests the first
 * page. Pull-to-refresh calls reloadFirstPage, which clears the list and requests again; the
 * footer text and the layout's load event both call loadNextPage, which posts the current pageNum.
 * Every reply sets pageNum from the server's "page" value, appends the parsed coupons to the
 * shared luckyMoneyList and rebuilds the adapter over that whole list.
 */
package com.obvotor.xiaobao.ui.setting;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.LuckyMoneyAdapter;
import com.obvotor.xiaobao.entity.LuckyMoneyBean;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyMoney extends BaseActivity {
    public static final String Tag = LuckyMoney.class.getName();
    @Bind(R.id.luckyMoneyListView)
    ListView luckyMoneyListView;
    private View footerLayout;
    private TextView textMore;
    private ProgressBar progressBar;
    /**
     * Page number last reported by the server; loadNextPage sends it unchanged as the "page"
     * parameter, and reloadFirstPage resets it to 1.
     */
    private int pageNum = 1;
    /**
     * All coupons loaded so far, in arrival order; replies append to it, and only reloadFirstPage
     * empties it.
     */
    private ArrayList<LuckyMoneyBean> luckyMoneyList = new ArrayList<>();
    @Bind(R.id.refreshLayout)
    CustomRefreshLayout refresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_money);
        ButterKnife.bind(this);
        initViews();
        initActionBar();
        // The first request carries no "page" parameter.
        requestData();

    }

    /**
     * 初始化actionbar
     */
    private void initActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar, "红包");
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);

        }
        return returnValue;
    }

    /**
     * 初始化vies
     */
    private void initViews() {
        // Inflated with no parent; the footer is attached later by addFooterView.
        footerLayout = getLayoutInflater().inflate(
                R.layout.listview_footer, null);
        textMore = footerLayout.findViewById(R.id.text_more);
        progressBar = footerLayout
                .findViewById(R.id.load_progress_bar);
        textMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LuckyMoney.this.loadNextPage();
            }
        });

        luckyMoneyListView.addFooterView(footerLayout);
        // Tells the refresh layout which child it watches for its load event.
        refresh.setChildView(luckyMoneyListView);
        refresh.setOnLoadListener(new CustomRefreshLayout.OnLoadListener() {
            public void onLoad() {
                LuckyMoney.this.loadNextPage();
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                LuckyMoney.this.reloadFirstPage();
            }
        });


    }

    /**
     * 向服务器请求数据
     */
    private void requestData() {
        NetRequestParam nrp = new NetRequestParam(this) {
            // This field shadows the activity's list of the same name; the activity's list is
            // reached through LuckyMoney.this.
            ArrayList<LuckyMoneyBean> luckyMoneyList = new ArrayList<>();

            @Override
            public void getStringParam(String param) throws JSONException {
                Log.d(Tag, param);
                JSONObject jsonObject = new JSONObject(param);
                // For example, a reply with "page":"2" makes the next loadNextPage send "2"; a
                // non-numeric value makes Integer.valueOf throw NumberFormatException before the
                // list changes.
                pageNum = Integer.valueOf(jsonObject.getString("page"));
                // A failure while parsing the coupons value is swallowed, so the spinner and
                // footer are still reset and the adapter shows the list as it was.
                try {
                    Gson gson = new Gson();
                    luckyMoneyList = gson.fromJson(jsonObject.getString("coupons"), new TypeToken<ArrayList<LuckyMoneyBean>>() {
                    }.getType());
                    if (!luckyMoneyList.isEmpty()) {
                        LuckyMoney.this.luckyMoneyList.addAll(luckyMoneyList);
                    }
                } catch (Exception e) {
                }
                refresh.setRefreshing(false);
                textMore.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(LuckyMoney.this, "Refresh Finished!", Toast.LENGTH_SHORT)
                        .show();
                // A new adapter over the whole accumulated list replaces the old one on every
                // reply.
                LuckyMoneyAdapter adapter = new LuckyMoneyAdapter(LuckyMoney.this, LuckyMoney.this.luckyMoneyList);
                luckyMoneyListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        };
        nrp.isUseToken(true);
        MyHttpUtils.sendPost("001/001/user/selectCoupons", nrp);
    }

    /**
     * 加载更多数据
     *
     * @param page
     */
    private void loadMore(String page) {
        NetRequestParam nrp = new NetRequestParam(this) {
            ArrayList<LuckyMoneyBean> luckyMoneyList = new ArrayList<>();

            @Override
            public void getStringParam(String param) throws JSONException {
                Log.d(Tag, param);
                JSONObject jsonObject = new JSONObject(param);
                pageNum = Integer.valueOf(jsonObject.getString("page"));
                // A coupons value of the string "0" marks the end of the data: the footer shows a
                // no-more-data message, and the list and adapter are left as they are.
                if ("0".equals(jsonObject.getString("coupons"))) {

                    textMore.setText("已无更多数据...");
                    textMore.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                } else {
                    try {
                        Gson gson = new Gson();
                        luckyMoneyList = gson.fromJson(jsonObject.getString("coupons"), new TypeToken<ArrayList<LuckyMoneyBean>>() {
                        }.getType());
                        if (!luckyMoneyList.isEmpty()) {
                            LuckyMoney.this.luckyMoneyList.addAll(luckyMoneyList);
                        }
                    } catch (Exception e) {
                    }
                    // Ends the load-more state of the layout; the first-page reply ends the
                    // pull-to-refresh state instead with setRefreshing(false).
                    refresh.setLoading(false);
                    textMore.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    LuckyMoneyAdapter adapter = new LuckyMoneyAdapter(LuckyMoney.this, LuckyMoney.this.luckyMoneyList);
                    luckyMoneyListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        nrp.putStringParam("page", page);
        nrp.isUseToken(true);
        MyHttpUtils.sendPost("001/001/user/selectCoupons", nrp);
    }

    private void reloadFirstPage() {
        // pageNum, the footer text and the list are all reset before the request, so the first
        // page replaces the old contents instead of being appended to them. The text needs
        // resetting because the end-of-data branch may have changed it.
        pageNum = 1;
        textMore.setText("load more");
        luckyMoneyList.clear();
        requestData();
    }

    private void loadNextPage() {
        // Swaps the footer text for the progress bar; both reply branches swap them back.
        textMore.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadMore(String.valueOf(pageNum));
    }
}
