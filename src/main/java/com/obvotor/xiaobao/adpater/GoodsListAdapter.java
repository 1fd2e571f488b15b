/*
 * Renders GoodsListBean items as goods rows showing an icon, name, current and original price,
 * event text and sales volume. getView inflates goods_list_item only when no recycled row is
 * passed in. It looks up the child views once into a ViewHolder stored in the row's tag and sizes
 * the icon at that point. Every call then refills every field for the position. The list is read
 * by reference in getCount, getItem and getView.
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
import com.obvotor.xiaobao.entity.GoodsListBean;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Kept by reference; changes to it appear in rows that are bound afterwards.
     */
    private List<GoodsListBean> mList;

    public GoodsListAdapter(Context context, List<GoodsListBean> list) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are found and the icon is sized only when a row is newly inflated; a recycled row
        // keeps the earlier lookups and layout params through its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.goods_list_item, parent, false);
            viewHolder.goodsIcon = convertView.findViewById(R.id.goodsIcon);
            // The icon is square, a third of the screen width on each side: a 720 px screen gives
            // 240 x 240.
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
        ImageUtils.displayImage(mList.get(position).getPath(), viewHolder.goodsIcon);
        // Logs each bound row's image path under a fixed tag.
        Log.d("xxsxsxsxs",mList.get(position).getPath());
        viewHolder.goodsName.setText(mList.get(position).getProductName());
        viewHolder.price.setText("小宝价:￥" + mList.get(position).getCurrentPriace());
        // The strike-through is set on every bind because rows are recycled across positions.
        viewHolder.previousPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.previousPrice.setText("原价:￥" + mList.get(position).getOriginalPriace());
        // The event text is shown as given. All six fields are overwritten here, so no text
        // lingers from the row's earlier position.
        viewHolder.discount.setText(mList.get(position).getEventInfo());
        viewHolder.xiaoliang.setText("销量:"+mList.get(position).getSalesVolume());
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
