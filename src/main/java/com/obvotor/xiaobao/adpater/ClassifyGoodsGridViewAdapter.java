/*
 * Fills a grid from the caller's ClassifyGoodsBean list, one cell per child category with its
 * image, loaded through ImageUtils from the bean's path, and its name. Recycled cells carry their
 * ImageView and TextView in a ViewHolder tag, so the lookups run only when a cell is first
 * inflated.
 */
package com.obvotor.xiaobao.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.ClassifyGoodsBean;
import com.obvotor.xiaobao.util.ImageUtils;

import java.util.ArrayList;

/**
 * 分类页子分类格子: image and name of each child category. The list is the caller's own, filled
 * in place and followed by notifyDataSetChanged. The caller handles the clicks.
 */
public class ClassifyGoodsGridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<ClassifyGoodsBean> list;

    public ClassifyGoodsGridViewAdapter(Context context, ArrayList<ClassifyGoodsBean> list) {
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
        // The id is just the position, so it changes for an item whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // attachToRoot is false because the grid adds the returned cell itself; the parent
            // only supplies layout params.
            convertView = layoutInflater.inflate(R.layout.classify_goods_grid_item, parent, false);
            viewHolder.image = convertView.findViewById(R.id.image);
            viewHolder.productCategoryName = convertView.findViewById(R.id.productCategoryName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both views are set on every bind, because a recycled cell still shows the previous
        // category's picture and name.
        ImageUtils.displayImage(list.get(position).getPath(), viewHolder.image);
        viewHolder.productCategoryName.setText(list.get(position).getProductCategoryName());
        return convertView;
    }

    static class ViewHolder {
        private ImageView image;
        private TextView productCategoryName;
    }
}
