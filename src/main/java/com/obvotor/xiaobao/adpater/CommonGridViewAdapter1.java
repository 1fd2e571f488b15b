/*
 * Supplies product cells for a grid from a list of MainMoreBean and posts an add-to-cart request
 * when a cell's button is tapped. getView inflates a cell only when no recycled view is passed in.
 * It binds the child views through a ButterKnife-filled ViewHolder kept in the view's tag, then
 * fills the image, name and both prices for the position. The button's listener captures the
 * position and hands that product's id to request, which builds a token-enabled parameter set and
 * sends it by POST.
 */
package com.obvotor.xiaobao.adpater;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.MainMoreBean;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.MOnClickListener;

import java.util.List;

import org.json.JSONException;

public class CommonGridViewAdapter1 extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount, getItem and getView read it on every call, so it
     * must not be null.
     */
    private List<MainMoreBean> list;
    private LayoutInflater layoutInflater;
    private Context c;

    public CommonGridViewAdapter1(Context context, List<MainMoreBean> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.c = context;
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
        // The position doubles as the row id, so ids follow list order rather than products.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled cell. The holder is built once per
        // inflated view and kept in its tag, so later calls skip the view lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.common_grid_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image fills the cell's width and is a third of the screen width tall: a 1080 px wide
        // screen gives 360 px. This is recomputed on every call, recycled cells included.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getScreenWidth(c) / 3);

        viewHolder.image.setLayoutParams(lp);
        ImageUtils.displayImage(list.get(position).getPath(), viewHolder.image);
        // Strikes through the original price. It is applied on each bind because a recycled cell
        // may come from any earlier position.
        viewHolder.superPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.productCategoryName.setText(list.get(position).getProductName());
        viewHolder.superPrice.setText("原价: ￥" + list.get(position).getOriginalPriace());
        viewHolder.xiapbaoPrice.setText("小宝价:\n￥" + list.get(position).getCurrentPriace());

        // A new listener is attached on each bind, replacing the one from the cell's previous
        // position, so a recycled button adds the product now shown.
        viewHolder.addCart.setOnClickListener(new MOnClickListener() {
            @Override
            public void myOnClick(View view) {
                request(list.get(position).getProductId());
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.productCategoryName)
        TextView productCategoryName;
        @Bind(R.id.superPrice)
        TextView superPrice;
        @Bind(R.id.xiapbaoPrice)
        TextView xiapbaoPrice;
        @Bind(R.id.addCart)
        Button addCart;

        /**
         * Fills every annotated field from the given cell view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Adds one unit of the product, with type "1", to the cart endpoint. The success toast is
     * shown from getStringParam, the callback overridden on the anonymous parameter object.
     */
    private void request(String productId) {
        NetRequestParam netRequestParam = new NetRequestParam(c) {
            @Override
            public void getStringParam(String param) throws JSONException {
                Toast.makeText(c, "加入购物车成功", Toast.LENGTH_SHORT).show();
            }
        };
        netRequestParam.putStringParam("type", "1");
        netRequestParam.putStringParam("targetId", productId);
        // The quantity is sent as the string "1".
        netRequestParam.putStringParam("total", 1 + "");
        // Turns on token use for this request.
        netRequestParam.isUseToken(true);
        MyHttpUtils.sendPost("001/001/shoppingcart/insertOrderDetail", netRequestParam);
    }
}
