/*
 * Lists the signed-in user's orders. The view is a plain ListView built in code; once it exists, a
 * POST carrying the user's token goes to the user-order endpoint. Gson parses the reply's
 * "orderList" array into OrderBean objects, which replace the contents of the list the adapter was
 * given, and the adapter is then refreshed.
 */
package com.obvotor.xiaobao.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.adpater.OrderListAdapter;
import com.obvotor.xiaobao.entity.OrderBean;
import com.obvotor.xiaobao.ui.base.BaseFragment;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 我的订单: the lines of the user's orders ("orderList" of selectUserOrder), one page of MyOrder.
 */
public class MyOrderAllFragment extends BaseFragment {
    public static final String TAG = MyOrderAllFragment.class.getName();

    /**
     * OrderListAdapter holds this same list, so the reply handler only clears and refills it and
     * never assigns a new one.
     */
    private ArrayList<OrderBean> list = new ArrayList<>();
    private OrderListAdapter adapter;

    public MyOrderAllFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new OrderListAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts in onViewCreated so that the adapter built in onCreateView already exists
        // when the reply arrives.
        loadData();
    }

    private void loadData() {
        NetRequestParam nrp = new NetRequestParam(getActivity()) {
            @Override
            public void getStringParam(String param) throws JSONException {
                // A reply without "orderList" makes getJSONArray throw JSONException before the
                // list is cleared, so the orders shown before stay on screen.
                ArrayList<OrderBean> orders = new Gson().fromJson(new JSONObject(param).getJSONArray("orderList").toString(),
                        new TypeToken<ArrayList<OrderBean>>() {
                        }.getType());
                list.clear();
                list.addAll(orders);
                adapter.notifyDataSetChanged();
            }
        };
        nrp.isUseToken(true);
        MyHttpUtils.sendPost(ApiUrl.USER_CENTER_USER_ORDER, nrp);
    }
}
