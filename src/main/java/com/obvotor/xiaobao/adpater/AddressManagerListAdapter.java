/*
 * Binds each AddressBean of the caller's list to one row of name, phone and a joined address line.
 * Recycled rows are reused through a ViewHolder kept in the row's tag. The adapter holds the
 * caller's list itself, so rows follow the changes the caller makes to it.
 */
package com.obvotor.xiaobao.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.AddressBean;

import java.util.ArrayList;

/**
 * 地址管理列表: name, phone and county + district + detail address of each saved address.
 * AddressManager handles the clicks.
 */
public class AddressManagerListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<AddressBean> list;

    public AddressManagerListAdapter(Context context, ArrayList<AddressBean> list) {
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
        // The id is just the row position, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it, since the list view adds the row itself.
            convertView = layoutInflater.inflate(R.layout.address_manager_list_item, parent, false);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.phone = convertView.findViewById(R.id.phone);
            viewHolder.address = convertView.findViewById(R.id.address);
            // The holder in the tag lets a recycled row skip the three findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddressBean bean = list.get(position);
        viewHolder.name.setText(bean.getName());
        viewHolder.phone.setText(bean.getTel());
        // Same order as the cart's address line; a missing part shows as nothing, not "null".
        viewHolder.address.setText(text(bean.getCountyName()) + text(bean.getDistrictName()) + text(bean.getUserDetilAdderss()));
        return convertView;
    }

    /**
     * Maps null to "" so a missing part adds nothing: county "A", district null and detail "B"
     * join to "AB".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    static class ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView address;
    }
}
