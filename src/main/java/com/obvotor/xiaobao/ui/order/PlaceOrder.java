/*
 * Shows the confirmation step of an order and submits it with a chosen delivery slot. onCreate
 * reads the order-detail ids from the launching intent, binds the views, trims the delivery-slot
 * list to the current hour and, when ids are present, posts them to the server. The reply fills
 * placeOrderJsonBean and the price and product views. Tapping the date row opens a dialog whose
 * choice sets dateTime. Tapping the confirm button posts the comment, that slot index and the
 * first parsed order's id, but only after both a slot and an order exist.
 */
package com.obvotor.xiaobao.ui.order;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.PlaceOrderListAdapter;
import com.obvotor.xiaobao.entity.PlaceOrderJsonBean;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.MyNoScrollListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrder extends BaseActivity implements
        View.OnClickListener {

    public static final String TAG = PlaceOrder.class.getName();

    /**
     * Taken from the launching intent under PLACE_ORDER and sent as orderDetailIdAll; empty or
     * absent means no order is requested.
     */
    private String orderDetailIds;

    public static final String PLACE_ORDER = "PlaceOrder";


    @Bind(R.id.address)
    LinearLayout address;

    @Bind(R.id.time)
    TextView time;

    @Bind(R.id.datepicker)
    LinearLayout datepicker;

    @Bind(R.id.totalPrice1)
    TextView totalPrice1;

    @Bind(R.id.listView)
    MyNoScrollListView listView;

    @Bind(R.id.totalPrice2)
    TextView totalPrice2;

    @Bind(R.id.luckMoneyTv)
    TextView luckMoneyTv;

    @Bind(R.id.luckMoneyCheck)
    LinearLayout luckMoneyCheck;

    @Bind(R.id.discount)
    TextView discount;

    @Bind(R.id.totalPriceAll)
    TextView totalPriceAll;

    @Bind(R.id.content)
    EditText content;

    @Bind(R.id.totalFinal)
    TextView totalFinal;

    @Bind(R.id.ensureOrder)
    Button ensureOrder;

    /**
     * Replaced wholesale by the parsed server reply; only element 0 is ever read, and it stays
     * empty if no reply was parsed.
     */
    private ArrayList<PlaceOrderJsonBean> placeOrderJsonBean = new ArrayList<>();

    /**
     * Fourteen two-hour slots, seven for today and seven for the next day; a slot's index here is
     * what is sent as receiveTime.
     */
    private String[] strs = {"当天 8:00 - 10:00", "当天 10:00 - 12:00", "当天 12:00" +
            " - 14:00", "当天 14:00 - 16:00", "当天 16:00 - 18:00", "当天 18:00 -" +
            " 20:00", "当天 20:00 - 22:00", "第二天 8:00 - 10:00", "第二天 10:00" +
            " - 12:00", "第二天 12:00 - 14:00", "第二天 14:00 - 16:00", "第二天 16:00" +
            " - 18:00", "第二天 18:00 - 20:00", "第二天 20:00 - 22:00"};

    /**
     * Working copy of strs that setDate shortens from the front and the slot dialog displays.
     */
    private ArrayList<String> strList = new ArrayList<>();

    /**
     * Index of the chosen delivery slot within strs, -1 while none is chosen.
     */
    private int dateTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before binding, but buildOrder needs the bound views because its reply handler
        // writes into them.
        orderDetailIds = getIntent().getStringExtra(PLACE_ORDER);
        setContentView(R.layout.place_order);
        ButterKnife.bind(this);

        // The list must be filled before setDate, which removes entries from its front.
        for (String str : strs) {
            strList.add(str);
        }
        Log.d("xxx", "" + strList);
        // HOUR_OF_DAY is 0 to 23 in the device's default time zone; the locale only selects
        // calendar conventions.
        int hour = Calendar.getInstance(Locale.CANADA).get(Calendar.HOUR_OF_DAY);
        Log.d("hour", "" + hour);
        setDate(hour);

        if (!TextUtils.isEmpty(orderDetailIds)) {
            Log.d(TAG, orderDetailIds);
            buildOrder();
        }
        ensureOrder.setOnClickListener(this);
        luckMoneyCheck.setOnClickListener(this);
        datepicker.setOnClickListener(this);
        initActionBar();
    }

    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar, "下单");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Drops the slots of today that have already begun
    private void setDate(int hour) {
        // Each two-hour block from 8 onward maps to how many leading slots to remove, for example
        // 13 gives 2 and 22 gives 7, which removes all of today's slots; hours 0 to 7 match no
        // case and keep all fourteen.
        int k = 0;
        switch (hour) {
            case 8:
            case 9:
                k = 0;
                break;
            case 10:
            case 11:
                k = 1;
                break;
            case 12:
            case 13:
                k = 2;
                break;
            case 14:
            case 15:
                k = 3;
                break;
            case 16:
            case 17:
                k = 4;
                break;
            case 18:
            case 19:
                k = 5;
                break;
            case 20:
            case 21:
                k = 6;
                break;
            case 22:
            case 23:
                k = 7;
                break;
        }
        // Removing index 0 repeatedly deletes the first k entries while keeping the rest in order.
        if (k != 0) {
            for (int i = 0; i < k; i++) {
                strList.remove(0);
            }
        }
    }

    public void buildOrder() {

        NetRequestParam netRequestParam = new
                NetRequestParam(this) {
                    @Override
                    public void getStringParam(String param) throws JSONException {
                        try {
                            Log.d("param", param);
                            // An empty reply closes the activity.
                            if (TextUtils.isEmpty(param)) {
                                finish();
                            }

                            // The reply is read as an object holding a confirmOrder array, which
                            // Gson turns into the bean list.
                            JSONArray jsonarray = new JSONObject(param).getJSONArray
                                    ("confirmOrder");
                            placeOrderJsonBean = new Gson().fromJson(jsonarray.toString(), new
                                    TypeToken<ArrayList<PlaceOrderJsonBean>>() {
                                    }.getType());
                            JSONObject jsonObject = new JSONObject(param);
                            // orderPriceTotal is shown unchanged in both total fields.
                            setFinalPrice(jsonObject.getString("orderPriceTotal"));
                            initViews();

                        } catch (Exception e) {
                            Log.e(TAG, "解析死了");
                        }
                    }
                };
        netRequestParam.isUseToken(true);
        netRequestParam.putStringParam("orderDetailIdAll", orderDetailIds);
        // Sent with the user token; getStringParam above runs with the reply.
        MyHttpUtils.sendPost("001/001/order/insertOrder", netRequestParam);
    }

    private void setFinalPrice(String totalPrice) {
        totalPriceAll.setText("￥" + totalPrice);
        totalFinal.setText("￥" + totalPrice);
    }

    private void initViews() {
        // Needs at least one parsed order; both subtotal fields show its current total.
        totalPrice1.setText("￥" + placeOrderJsonBean.get(0).getCurrentPriaceTotal());
        totalPrice2.setText("￥" + placeOrderJsonBean.get(0).getCurrentPriaceTotal());

        listView.setAdapter(new PlaceOrderListAdapter(this, placeOrderJsonBean.get(0)
                .getProductDetail()));
    }

    /**
     * Needs a chosen slot and a loaded order: without one (no ids, or a reply that did not parse)
     * there is nothing to confirm.
     */
    private void requestInsertOrder() {
        // -1 means no slot has been picked in the dialog yet.
        if (dateTime == -1) {
            Toast.makeText(this, "请选择一个配送时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (placeOrderJsonBean.isEmpty()) {
            return;
        }
        NetRequestParam netRequestParam = new
                NetRequestParam(this) {
                    @Override
                    public void getStringParam(String param) throws JSONException {
                        Log.d(TAG + "requestInsertOrder", param);
                    }
                };
        netRequestParam.isUseToken(true);

        netRequestParam.putStringParam("comment", content.getText().toString());
        // The index into strs, 0 to 13, not the slot text.
        netRequestParam.putStringParam("receiveTime", String.valueOf(dateTime));
        Log.d(" placeOrderJsonBean.get(0).getOrderId()", placeOrderJsonBean.get(0).getOrderId());
        // Only the first parsed order's id is submitted.
        netRequestParam.putStringParam("orderIdAll", placeOrderJsonBean.get(0).getOrderId());

        // The reply is only logged; the screen does not change after submitting.
        MyHttpUtils.sendPost("001/001/order/insertPayOrder", netRequestParam);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the clicked view with the bound fields.
        if (v.equals(ensureOrder)) {
            requestInsertOrder();
        }
        if (v.equals(luckMoneyCheck)) {

        }
        if (v.equals(datepicker)) {

            // A new list and dialog are built on each tap, always showing the current trimmed
            // strList.
            ListView listView = new ListView(this);

            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout
                    .simple_list_item_1, strList));
            AlertDialog.Builder builder = new AlertDialog.Builder
                    (this).setTitle("送达时间").setView(listView);
            final AlertDialog dialog = builder.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // map the position in the shortened list back to its index in strs
                    dateTime = 14 - (strList.size() - position);
                    // The label shows the chosen text, and closing the dialog ends the selection.
                    time.setText(strList.get(position));
                    dialog.dismiss();
                }
            });
        }
    }
}
