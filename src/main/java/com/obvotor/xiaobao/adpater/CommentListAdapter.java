/*
 * Binds the caller's CommentBean list to rows of user icon, nickname and review text. Recycled
 * rows reuse their three views through the ViewHolder in their tag.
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
import com.obvotor.xiaobao.entity.CommentBean;
import com.obvotor.xiaobao.util.ImageUtils;

import java.util.List;

/**
 * 评论列表: user icon, nickname and text of each review. The list is the caller's own, appended
 * page by page and followed by notifyDataSetChanged.
 */
public class CommentListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CommentBean> list;

    public CommentListAdapter(Context context, List<CommentBean> list) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count is read live from the shared list, so it grows as the caller appends pages;
        // the list must not be null.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // attachToRoot is false because the list view adds the returned row itself; the parent
            // only supplies layout params.
            convertView = layoutInflater.inflate(R.layout.comment_list_item, parent, false);
            viewHolder.userIcon = convertView.findViewById(R.id.userIcon);
            viewHolder.userNickName = convertView.findViewById(R.id.userNickName);
            viewHolder.content = convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three views are set on every bind, because a recycled row otherwise keeps the icon
        // and text of the review it showed before.
        ImageUtils.displayImage(list.get(position).getUserIcon(), viewHolder.userIcon);
        viewHolder.userNickName.setText(list.get(position).getUserNickName());
        viewHolder.content.setText(list.get(position).getContent());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        private ImageView userIcon;
        private TextView userNickName;
        private TextView content;
    }
}
