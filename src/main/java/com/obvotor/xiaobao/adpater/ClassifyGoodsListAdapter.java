/*
 * Shows each ClassifyGoodsListBean in the caller's list as a one-line row with its parent-category
 * name. There is no ViewHolder, so the TextView is looked up again on each bind.
 */
package com.obvotor.xiaobao.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.ClassifyGoodsListBean;

import java.util.ArrayList;

/**
 * 分类左侧列表: one parent-category name per row. The row is R.layout.textview, whose TextView
 * R.id.text the caller recolours to mark the chosen row.
 */
public class ClassifyGoodsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<ClassifyGoodsListBean> list;

    public ClassifyGoodsListAdapter(Context context, ArrayList<ClassifyGoodsListBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps whatever the previous binding left on it and only its text is
            // replaced here. Any colour set on R.id.text therefore carries over to the next item
            // bound into that row.
            convertView = layoutInflater.inflate(R.layout.textview, parent, false);
        }
        TextView text = convertView.findViewById(R.id.text);
        text.setText(list.get(position).getProductCategoryParentName());
        return convertView;
    }
}
