/*
 * Shows each BalanceTestBean of the caller's list as a row of an image, loaded by ImageUtils from
 * its url, and a text. Recycled rows find their views again through the ViewHolder kept in their
 * tag.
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
import com.obvotor.xiaobao.entity.BalanceTestBean;
import com.obvotor.xiaobao.util.ImageUtils;

import java.util.ArrayList;

/**
 * 系统消息列表: one image (url) and one text (content) per row.
 */
public class BalanceListAdpater extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<BalanceTestBean> list;

    public BalanceListAdpater(Context context, ArrayList<BalanceTestBean> list) {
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
        // Position serves as the id, since the bean carries no id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // attachToRoot is false because the list view adds the returned row itself; the parent
            // only supplies layout params.
            convertView = layoutInflater.inflate(R.layout.balance_list_item, parent, false);
            viewHolder.image = convertView.findViewById(R.id.image);
            viewHolder.content = convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image and the text are both set on every bind, since a recycled row still shows the
        // previous item's values.
        ImageUtils.displayImage(list.get(position).getUrl(), viewHolder.image);
        viewHolder.content.setText(list.get(position).getContent());
        return convertView;
    }

    static class ViewHolder {
        private ImageView image;
        private TextView content;
    }
}
