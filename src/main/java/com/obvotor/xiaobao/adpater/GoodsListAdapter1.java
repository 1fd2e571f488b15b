/*
 * Shows MainMoreBean products in the same goods_list_item row layout used for goods lists, with an
 * icon, name, current and original price and sales volume. getView inflates a row only when no
 * recycled view is passed in, and stores the looked-up views in a ViewHolder tag. The icon is
 * sized square at a third of the screen width when the row is first made. Each bind then refills
 * the row and always leaves the discount line empty.
 */
package com.obvotor.xiaobao.adpater;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.MainMoreBean;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Utils;

import java.util.List;

public class GoodsListAdapter1 extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference and read on every getCount, getItem and getView call.
     */
    private List<MainMoreBean> list;
    public GoodsListAdapter1(Context context, List<MainMoreBean> list) {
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
        // Lookups and icon sizing happen only for a fresh row; recycled rows reuse them through
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.goods_list_item, parent, false);
            viewHolder.goodsIcon = convertView.findViewById(R.id.goodsIcon);
            // Icon side is the screen width divided by three, with integer division: 1080 px gives
            // 360, and 1000 px gives 333.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.getScreenWidth(context) / 3, Utils.getScreenWidth(context) / 3);
            viewHolder.goodsIcon.setLayoutParams(lp);
            viewHolder.goodsName = convertView.findViewById(R.id.goodsName);
            viewHolder.price = convertView.findViewById(R.id.price);
            viewHolder.previousPrice = convertView.findViewById(R.id.previousPrice);
            viewHolder.discount = convertView.findViewById(R.id.discount);
            viewHolder.xiaoliang = convertView.findViewById(R.id.xiaoliang);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.displayImage(list.get(position).getPath(), viewHolder.goodsIcon);
        viewHolder.goodsName.setText(list.get(position).getProductName());
        viewHolder.price.setText("小宝价:￥" + list.get(position).getCurrentPriace());
        // Re-applied on every bind, since a recycled row may come from any position.
        viewHolder.previousPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.previousPrice.setText("原价:￥" + list.get(position).getOriginalPriace());
        // Cleared on every bind, so a row recycled here never keeps earlier discount text.
        viewHolder.discount.setText("");
        viewHolder.xiaoliang.setText("销量:" + list.get(position).getSalesVolume());
        return convertView;
    }

    /**
     * Holds one row's child views, found once per inflated row.
     */
    static class ViewHolder {
        private ImageView goodsIcon;
        private TextView goodsName;
        private TextView price;
        private TextView previousPrice;
        private TextView discount;
        private TextView xiaoliang;

    }
}
