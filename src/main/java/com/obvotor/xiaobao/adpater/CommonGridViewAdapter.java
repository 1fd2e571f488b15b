/*
 * Fills a product grid whose cells show an image, a name, a struck-through original price, the
 * current price and an add-to-cart button. getView inflates a cell once and keeps its views in a
 * ButterKnife-bound holder stored in the tag. It then rebinds the data for the position on every
 * call. Tapping the button posts an insert of one unit of that product with the login token, and a
 * toast confirms when the response callback runs.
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
import com.obvotor.xiaobao.entity.CommonBean;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.MOnClickListener;

import java.util.List;

import org.json.JSONException;

public class CommonGridViewAdapter extends BaseAdapter {
    /**
     * The caller's list, held by reference; getCount and getView read it directly.
     */
    private List<CommonBean> list;
    private Context c;
    private LayoutInflater layoutInflater;

    public CommonGridViewAdapter(Context context, List<CommonBean> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        c = context;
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.common_grid_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Image height is a third of the screen width, so 1080 px wide gives 360 px, while the
        // width fills the cell; a new params object is built on every bind.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getScreenWidth(c) / 3);
        holder.image.setLayoutParams(lp);
        ImageUtils.displayImage(list.get(position).getPath(), holder.image);
        // Set on every bind, so recycled cells keep the strike-through.
        holder.superPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.productCategoryName.setText(list.get(position).getProductName());
        holder.superPrice.setText("原价: ￥" + (list.get(position).getSuperPrice()));
        holder.xiapbaoPrice.setText("小宝价:\n ￥" + list.get(position).getCurrentPriace());
        // A fresh listener on each bind captures this position, so a recycled cell adds the
        // product it now shows.
        holder.addCart.setOnClickListener(new MOnClickListener() {
            @Override
            public void myOnClick(View view) {
                request(list.get(position).getProductId());
            }
        });
        return view;
    }

    /**
     * The constructor binds the fields from the view it is given, so it must receive the inflated
     * cell.
     */
    @SuppressWarnings("all")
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each call asks the server to add a total of "1" for the product, so every tap sends its own
     * insert.
     */
    private void request(String productId) {
        NetRequestParam netRequestParam = new NetRequestParam(c) {
            @Override
            public void getStringParam(String responseInfo) throws JSONException {
                // Shown only from the response callback, not when the tap is made.
                Toast.makeText(c, "加入购物车成功", Toast.LENGTH_SHORT).show();
            }


        };
        netRequestParam.putStringParam("type", "1");
        netRequestParam.putStringParam("targetId", productId);
        netRequestParam.putStringParam("total", "1");
        netRequestParam.isUseToken(true);
        MyHttpUtils.sendPost("001/001/shoppingcart/insertOrderDetail", netRequestParam);
    }


}
