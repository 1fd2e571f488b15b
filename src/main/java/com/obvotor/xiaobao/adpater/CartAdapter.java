/*
 * Drives a shopping-cart list in which each row has a checkbox, product details and minus/plus
 * buttons. The adapter edits the caller's CartBean items in place. Ticks set ischecked, and
 * quantity taps change total locally before posting the new value to the server. totalPrice
 * rescans the whole list after each change and caches the comma-joined ids of checked lines for
 * the caller. notifyDataSetChanged is overridden so that every refresh also re-sums.
 */
package com.obvotor.xiaobao.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.CartBean;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Cart list adapter. Each row shows its line's tick. Checking items, changing quantities or a change
 * of the list re-sums the checked line totals and reports the sum to the listener.
 */
public class CartAdapter extends BaseAdapter {
    /**
     * The caller's list, held by reference, so edits made here are seen by the caller and the
     * other way round.
     */
    private ArrayList<CartBean> list;
    private Context context;
    /**
     * Sum of the checked line totals as of the last totalPrice call, which rebuilds it from zero.
     */
    private double totalPrice;
    public void setOnOrderStatusChangedListener(OnOrderStatusChangedListener onOrderStatusChangedListener) {
        this.onOrderStatusChangedListener = onOrderStatusChangedListener;
    }

    /**
     * May be null; totalPrice then computes the sum without reporting it.
     */
    private OnOrderStatusChangedListener onOrderStatusChangedListener;

    public CartAdapter(Context context, ArrayList<CartBean> list) {
        this.list = list;
        this.context = context;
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_detail, parent, false);
            viewHolder.checkBox = convertView.findViewById(R.id.checkbox);
            viewHolder.goodsIcon = convertView.findViewById(R.id.goodsIcon);
            viewHolder.goodsName = convertView.findViewById(R.id.goodsName);
            viewHolder.goodsPrice = convertView.findViewById(R.id.goodsPrice);
            viewHolder.decrease = convertView.findViewById(R.id.decrease);
            viewHolder.increase = convertView.findViewById(R.id.increase);
            viewHolder.count = convertView.findViewById(R.id.num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The new listener is attached before setChecked below, so on a recycled row any callback
        // acts on this position rather than the row's previous one.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    list.get(position).setIschecked(true);
                    // Line total is quantity times unit price; for example total "3" and price
                    // "2.5" give 7.5. Both are parsed from strings, so a non-numeric value throws.
                    list.get(position).setTotal_price(Integer.valueOf(list.get(position).getTotal()) * Double.valueOf(list.get(position).getCurrentPriace()));
                    totalPrice();
                } else {
                    list.get(position).setIschecked(false);
                    // Recomputed on uncheck too, though totalPrice skips unchecked lines when
                    // summing.
                    list.get(position).setTotal_price(Integer.valueOf(list.get(position).getTotal()) * Double.valueOf(list.get(position).getCurrentPriace()));
                    totalPrice();
                }
            }
        });
        // setChecked fires the listener only on an actual state change, so binding a row whose box
        // already matches does not re-sum.
        viewHolder.checkBox.setChecked(list.get(position).ischecked());
        ImageUtils.displayImage(list.get(position).getProductPath(),
                viewHolder.goodsIcon);
        viewHolder.goodsName.setText(list.get(position).getProductName());
        viewHolder.goodsPrice.setText("￥" + list.get(position).getCurrentPriace());
        // getTotal returns a String, so setText shows it as text, not as a resource id.
        viewHolder.count.setText(list.get(position).getTotal());
        viewHolder.decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps quantity at least 1; at 1 the tap does nothing and no request is sent.
                if (Integer.valueOf(list.get(position).getTotal()) > 1) {
                    // The count changes locally before the post, so a second quick tap builds on
                    // the new value.
                    list.get(position).setTotal(String.valueOf(Integer.valueOf(list.get(position).getTotal()) - 1));
                    request(list.get(position).getTotal(), list.get(position).getOrderDetailId(), position);
                }
            }
        });
        viewHolder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps quantity at 100: from 99 a tap gives 100, at 100 nothing happens.
                if (Integer.valueOf(list.get(position).getTotal()) < 100) {
                    list.get(position).setTotal(String.valueOf(Integer.valueOf(list.get(position).getTotal()) + 1));
                    request(list.get(position).getTotal(), list.get(position).getOrderDetailId(), position);
                }
            }
        });

        return convertView;
    }

    /**
     * Posts the new quantity for one order line with the login token. The line price is recomputed
     * only in the response callback, from the count already stored locally, and
     * notifyDataSetChanged then re-sums.
     */
    public void request(String total, String orderDetailId, final int position) {
        NetRequestParam netRequestParam = new NetRequestParam(context) {
            @Override
            public void getStringParam(String responseInfo) throws JSONException {
                list.get(position).setTotal_price(Integer.valueOf(list.get(position).getTotal()) * Double.valueOf(list.get(position).getCurrentPriace()));
                notifyDataSetChanged();
            }


        };
        netRequestParam.putStringParam("total", total);
        netRequestParam.putStringParam("orderDetailId", orderDetailId);
        netRequestParam.isUseToken(true);
        MyHttpUtils.sendPost("001/001/shoppingcart/updateOrderDetail", netRequestParam);
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-sums before the base refresh, so the listener gets the new total for any change a
        // caller signals.
        totalPrice();
        super.notifyDataSetChanged();
    }

    /**
     * Caches a row's views in its tag so recycled rows skip the lookups.
     */
    class ViewHolder {
        private CheckBox checkBox;
        private ImageView goodsIcon;
        private TextView goodsName;
        private TextView goodsPrice;
        private TextView count;
        private ImageView decrease;
        private ImageView increase;


    }


    private void totalPrice() {
        // Reset first, so each call is a full recount, not an increment.
        totalPrice = 0.0;
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ischecked()) {
                // Uses the stored total_price, which only a check change or a quantity response
                // refreshes; it is not recomputed here.
                totalPrice += list.get(i).getTotal_price();
                sb.append(list.get(i).getOrderDetailId() + ",");
            }
        }
        Log.d("totalPrice", "totalPrice" + totalPrice);
        // When nothing is checked, checkedOrderID is cleared.
        if (sb.length() > 0) {
            Log.d("sb", "sb" + TextUtils.substring(sb.toString(), 0, sb.toString().length() - 1));
            // Drops the trailing comma: checked ids 12 and 15 build "12,15," and store "12,15".
            checkedOrderID = TextUtils.substring(sb.toString(), 0, sb.toString().length() - 1);
        } else {
            checkedOrderID = null;
        }
        if (onOrderStatusChangedListener != null) {
            onOrderStatusChangedListener.totalPrice(totalPrice);
        }
    }


    private StringBuilder sb = new StringBuilder();

    /**
     * Null when no line is checked, else the checked ids joined by commas, as of the last
     * totalPrice call.
     */
    public String checkedOrderID() {
        return checkedOrderID;
    }

    private String checkedOrderID;

    /**
     * Receives the new sum after each check change, successful quantity update or list change.
     */
    public interface OnOrderStatusChangedListener {
        void totalPrice(double totalPrice);
    }
}
