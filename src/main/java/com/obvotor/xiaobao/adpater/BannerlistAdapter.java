/*
 * Shows each BannerBean of the caller's list as a single image loaded from its path. With one view
 * per row there is no ViewHolder, and the image view is looked up on every bind.
 */
package com.obvotor.xiaobao.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.BannerBean;
import com.obvotor.xiaobao.util.ImageUtils;

import java.util.ArrayList;

/**
 * 首页活动列表: one image per showType "2" operation entry. The list is BannerFragment's own,
 * refilled in place; the fragment handles the row clicks.
 */
public class BannerlistAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<BannerBean> list;

    public BannerlistAdapter(Context context, ArrayList<BannerBean> list) {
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
            // A recycled row is reused as it is; only its image is replaced below.
            convertView = layoutInflater.inflate(R.layout.banner_list_item, parent, false);
        }
        ImageUtils.displayImage(list.get(position).getPath(), (ImageView) convertView.findViewById(R.id.image));
        return convertView;
    }
}
