/*
 * Binds OrderBean entries into order_list_item rows showing a goods icon, name, description, unit
 * price, quantity and total price. getView inflates a row only when no recycled view is passed in,
 * and caches its seven child views in a ViewHolder stored in the tag. Every call reloads the icon,
 * resets all text and attaches a fresh MyOnClickListener to the commit view. The list is held by
 * reference and read on each call.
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
import com.obvotor.xiaobao.entity.OrderBean;
import com.obvotor.xiaobao.util.ImageUtils;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<OrderBean> list;

    public OrderListAdapter(Context context, List<OrderBean> list) {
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
        // A null convertView means a new row; child views are found once and reached through the
        // tag afterwards.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.order_list_item, parent, false);
            viewHolder.goodsIcon = convertView.findViewById(R.id.goodsIcon);
            viewHolder.goodsName = convertView.findViewById(R.id.goodsName);
            viewHolder.goodsDescription = convertView.findViewById(R.id.goodsDescription);
            viewHolder.price = convertView.findViewById(R.id.price);
            viewHolder.totalNum = convertView.findViewById(R.id.totalNum);
            viewHolder.totalPrice = convertView.findViewById(R.id.totalPrice);
            viewHolder.commit = convertView.findViewById(R.id.commit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is reloaded on each bind, so a recycled row shows the current order's image.
        ImageUtils.displayImage(list.get(position).getGoodsIcon(), viewHolder.goodsIcon);
        viewHolder.goodsName.setText(list.get(position).getGoodsName());
        viewHolder.goodsDescription.setText(list.get(position).getDescription());
        // Price, quantity and total are passed to setText as the bean returns them, with no prefix
        // or formatting added here.
        viewHolder.price.setText(list.get(position).getPrice());
        viewHolder.totalNum.setText(list.get(position).getTotalNum());
        viewHolder.totalPrice.setText(list.get(position).getTotalPrice());

        // A new listener object is created on every bind, and it captures neither the position nor
        // the order.
        viewHolder.commit.setOnClickListener(new MyOnClickListener());
        return convertView;
    }

    static class ViewHolder {
        private ImageView goodsIcon;
        private TextView goodsName;
        private TextView goodsDescription;
        private TextView price;
        private TextView totalNum;
        private TextView totalPrice;
        private TextView commit;

    }

    /**
     * An inner class, so each listener instance refers to the enclosing adapter.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }
}
