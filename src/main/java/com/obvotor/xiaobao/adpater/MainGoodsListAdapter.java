/*
 * Builds category rows from the caller's MainGoodsListBean list. Each row holds the
 * parent-category name, a "more" view and a horizontal LinearLayout with one inflated cell per
 * product. Rows are recycled through a ViewHolder, but product cells are not: each bind clears the
 * strip and inflates the cells again. Each cell gets a square icon one third of the screen wide, a
 * current price, a struck-through original price and a click listener that passes the product id
 * to GoodsDetail.
 */
package com.obvotor.xiaobao.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.MainGoodsListBean;
import com.obvotor.xiaobao.ui.common.GoodsDetail;
import com.obvotor.xiaobao.ui.kuaigou.LocalSearch1;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类列表: one row per parent category, its name with a "更多" link (LocalSearch1) over a
 * sideways strip of its products (GoodsDetail). The product cells are rebuilt on every bind.
 */
public class MainGoodsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<MainGoodsListBean> list;

    public MainGoodsListAdapter(ArrayList<MainGoodsListBean> list, Context context) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.main_goods_list_item, parent, false);
            viewHolder.categoryName = convertView.findViewById(R.id.categoryName);
            viewHolder.more = convertView.findViewById(R.id.more);
            viewHolder.productList = convertView.findViewById(R.id.productList);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bean is final so that the click listener below captures the item of this bind.
        final MainGoodsListBean bean = list.get(position);
        viewHolder.categoryName.setText(bean.getProductCategoryParentName());
        // The listener is set again on every bind; otherwise a recycled row would open the
        // category it showed before.
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LocalSearch1 reads the id as a String.
                Intent intent = new Intent(context, LocalSearch1.class);
                intent.putExtra("categoryParentId", String.valueOf(bean.getProductCategoryParentId()));
                intent.putExtra("catagoryName", bean.getProductCategoryParentName());
                context.startActivity(intent);
            }
        });

        // Clears the cells of the category this row showed before; without this, a recycled row
        // would keep the old products ahead of the new ones.
        viewHolder.productList.removeAllViews();
        List<MainGoodsListBean.PageProductInfoEntity> products = bean.getPageProductInfo();
        // A category with a null product list gets an empty strip.
        if (products != null) {
            // Three cells fill the screen width; more scroll sideways.
            int width = Utils.getScreenWidth(context) / 3;
            for (final MainGoodsListBean.PageProductInfoEntity product : products) {
                View cell = layoutInflater.inflate(R.layout.main_goods_list_product, viewHolder.productList, false);
                ImageView goodsIcon = cell.findViewById(R.id.goodsIcon);
                // Integer division sets the cell size: a 1080 px wide screen gives 360 by 360 px
                // icons, and a 1000 px wide screen gives 333.
                goodsIcon.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                ImageUtils.displayImage(product.getPath(), goodsIcon);
                ((TextView) cell.findViewById(R.id.goodsName)).setText(product.getProductName());
                ((TextView) cell.findViewById(R.id.price)).setText("小宝价:￥" + product.getCurrentPriace());
                TextView previousPrice = cell.findViewById(R.id.previousPrice);
                // setFlags replaces the paint's flags with the strike-through flag alone, which
                // draws a line through the original price.
                previousPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                previousPrice.setText("原价:￥" + product.getOriginalPriace());
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GoodsDetail.class);
                        // The product is final, so each cell's listener opens the product that
                        // cell was built for.
                        intent.putExtra("GoodsID", product.getProductId());
                        context.startActivity(intent);
                    }
                });
                // The cell width matches the icon, so three cells together span the screen width.
                viewHolder.productList.addView(cell, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView categoryName;
        private TextView more;
        private LinearLayout productList;
    }
}
