package com.obvotor.xiaobao.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.OrderBean;
import com.obvotor.xiaobao.entity.PlaceOrderBean;

import java.util.ArrayList;

/**
 * 确认订单商品列表: OrderListAdapter's rows over the lines of an order. OrderBean reads the same
 * fields as PlaceOrderBean, so each line is copied into one. The rows are read-only: the row's
 * commit view is hidden.
 */
public class PlaceOrderListAdapter extends OrderListAdapter {

    public PlaceOrderListAdapter(Context context, ArrayList<PlaceOrderBean> list) {
        super(context, toOrderBeans(list));
    }

    private static ArrayList<OrderBean> toOrderBeans(ArrayList<PlaceOrderBean> list) {
        ArrayList<OrderBean> orderBeans = new ArrayList<>();
        for (PlaceOrderBean line : list) {
            OrderBean orderBean = new OrderBean();
            orderBean.setProductPath(line.getProductPath());
            orderBean.setProductName(line.getProductName());
            orderBean.setProductContent(line.getProductContent());
            orderBean.setCurrentPriace(line.getCurrentPriace());
            orderBean.setTotal(line.getTotal());
            orderBeans.add(orderBean);
        }
        return orderBeans;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.commit).setVisibility(View.GONE);
        return view;
    }
}
