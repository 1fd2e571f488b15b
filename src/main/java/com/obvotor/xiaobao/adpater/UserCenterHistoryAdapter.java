/*
 * Fills user_center_history_list_item rows from UserCenterHistoryBean entries: an image loaded
 * from the bean's path, then the title, three price fields, an event name, a free field and a read
 * date, all as text. getView inflates a row only when no recycled view is given. It keeps the
 * eight looked-up views in a ViewHolder stored in the row's tag and overwrites all of them for the
 * position on each call.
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
import com.obvotor.xiaobao.entity.UserCenterHistoryBean;
import com.obvotor.xiaobao.util.ImageUtils;

import java.util.ArrayList;

public class UserCenterHistoryAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getView read it on every call.
     */
    private ArrayList<UserCenterHistoryBean> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public UserCenterHistoryAdapter(Context context, ArrayList<UserCenterHistoryBean> list) {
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
        // Child views are looked up only for a newly inflated row; recycled rows get them back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.user_center_history_list_item, parent, false);
            viewHolder.path = convertView.findViewById(R.id.path);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.price = convertView.findViewById(R.id.price);
            viewHolder.nowPrice = convertView.findViewById(R.id.nowPrice);
            viewHolder.superPrice = convertView.findViewById(R.id.superPrice);
            viewHolder.eventName = convertView.findViewById(R.id.eventName);
            viewHolder.free = convertView.findViewById(R.id.free);
            viewHolder.readDate = convertView.findViewById(R.id.readDate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The view in the field named path is the ImageView; the image is loaded from the bean's
        // path value.
        ImageUtils.displayImage(list.get(position).getPath(), viewHolder.path);
        viewHolder.title.setText(list.get(position).getTitle());
        viewHolder.price.setText(list.get(position).getPrice());
        viewHolder.nowPrice.setText(list.get(position).getNowPrice());
        // The three price fields are shown as plain bean values, with no strike-through or
        // currency prefix applied here.
        viewHolder.superPrice.setText(list.get(position).getSuperPrice());
        viewHolder.eventName.setText(list.get(position).getEventName());
        viewHolder.free.setText(list.get(position).getFree());
        viewHolder.readDate.setText(list.get(position).getReadDate());

        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter.
     */
    private class ViewHolder {
        private ImageView path;
        private TextView title;
        private TextView price;
        private TextView nowPrice;
        private TextView superPrice;
        private TextView eventName;
        private TextView free;
        private TextView readDate;
    }
}
