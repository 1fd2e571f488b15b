/*
 * Lists coupons from LuckyMoneyBean items, showing the amount, the usage condition, the validity
 * range and a usable or expired status. getView reuses rows through a ViewHolder kept in the
 * view's tag. It refills all four text views for the position on each call.
 */
package com.obvotor.xiaobao.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.LuckyMoneyBean;

import java.util.ArrayList;

public class LuckyMoneyAdapter extends BaseAdapter {
    private ArrayList<LuckyMoneyBean> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public LuckyMoneyAdapter(Context context, ArrayList<LuckyMoneyBean> list) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The four text views are looked up only when a row is inflated; recycled rows reuse them
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.lucky_money_list_item, parent, false);
            viewHolder.luckyMoneyNum = convertView.findViewById(R.id.luckyMoneyNum);
            viewHolder.whenToUse = convertView.findViewById(R.id.whenToUse);
            viewHolder.LuckyMoneyValidity = convertView.findViewById(R.id.LuckyMoneyValidity);
            viewHolder.luckyMoneyStatus = convertView.findViewById(R.id.luckyMoneyStatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.luckyMoneyNum.setText(list.get(position).getCouponsAmount());
        viewHolder.whenToUse.setText(list.get(position).getConditioinPrice());
        // Start and end times are joined with a hyphen, so start A and end B show as "A-B".
        viewHolder.LuckyMoneyValidity.setText(list.get(position).getCouponsStartTime() + "-" + list.get(position).getCouponsEndTime());
        String status;
        // Only a status of exactly "1" shows as usable; any other value, including an empty
        // string, shows as expired. A null status throws here.
        if (list.get(position).getStatus().equals("1")) {
            status = "可以使用";
        } else {
            status = "过期";
        }
        viewHolder.luckyMoneyStatus.setText(status);
        return convertView;
    }

    /**
     * A non-static inner class, so each holder also holds a reference to the adapter.
     */
    private class ViewHolder {
        private TextView luckyMoneyNum;
        private TextView whenToUse;
        private TextView LuckyMoneyValidity;
        private TextView luckyMoneyStatus;
    }
}
