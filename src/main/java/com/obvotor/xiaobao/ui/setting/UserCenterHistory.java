/*
 * Shows the user's browsing history in a list and opens a product page when a row is tapped.
 * onCreate binds the ListView, starts a token-carrying POST for the history, wires row clicks and
 * sets up the toolbar. The response callback parses the browsingHistory JSON array into the list
 * field and installs an adapter over it. Row clicks index into that same field, so it must stay in
 * step with the adapter's data. Umeng analytics is told about each resume and pause so it can
 * measure time on the screen.
 */
package com.obvotor.xiaobao.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.UserCenterHistoryAdapter;
import com.obvotor.xiaobao.entity.UserCenterHistoryBean;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.common.GoodsDetail;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterHistory extends BaseActivity {
    public static final String Tag = UserCenterHistory.class.getName();
    @Bind(R.id.userCenterHistoryListView)
    ListView userCenterHistoryListView;
    /**
     * Starts empty and is replaced wholesale by the parsed response. It is the list that both the
     * adapter and the click handler read.
     */
    private ArrayList<UserCenterHistoryBean> userCenterHistoryList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_history);
        // Binding must come before initViews and the click listener below, because both
        // dereference userCenterHistoryListView.
        ButterKnife.bind(this);
        initViews();
        userCenterHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UserCenterHistory.this, GoodsDetail.class);
                // The listener reads the field at click time, so position indexes whichever list
                // the response callback last assigned. The product id reaches GoodsDetail under
                // the GoodsID key.
                intent.putExtra("GoodsID", userCenterHistoryList.get(position).getProductId());
                startActivity(intent);

            }
        });
        initActionBar();
    }


    private void initActionBar(){
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        final ActionBar actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar, "我的足迹");
        // Shows the up arrow, whose android.R.id.home click onOptionsItemSelected turns into
        // finish().
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        }else{
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }


    // 请求浏览记录并显示
    private void initViews() {
        NetRequestParam nrp = new NetRequestParam(UserCenterHistory.this) {
            @Override
            public void getStringParam(String result) throws JSONException {
                Log.d(Tag, result);
                // A body that is not JSON throws JSONException out of this method, not into the
                // catch below.
                JSONObject jsonObject = new JSONObject(result);
                try {
                    Gson gson = new Gson();
                    // If the browsingHistory key is missing or Gson cannot parse its value, the
                    // exception is swallowed and the list keeps its previous value. That value is
                    // empty on the first load, so the adapter below is still set.
                    userCenterHistoryList = gson.fromJson(jsonObject.getString("browsingHistory"),
                            new TypeToken<ArrayList<UserCenterHistoryBean>>() {
                            }.getType());
                } catch (Exception e) {
                }
                userCenterHistoryListView.setAdapter(new UserCenterHistoryAdapter(UserCenterHistory.this, userCenterHistoryList));
                Log.d(Tag, "  //todo 请求验证码");
            }
        };
        // Set before sendPost so the flag is in place when the request is sent.
        nrp.isUseToken(true);
        MyHttpUtils.sendPost("001/001/user/selectUserBrowsingHistory", nrp);

    }
}
