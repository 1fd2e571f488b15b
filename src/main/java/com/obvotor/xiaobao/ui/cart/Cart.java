/*
 * Shopping-cart screen: it fetches the cart lines and a price threshold from the server, shows
 * them in a list with a running total, loads the default delivery address, and lets the user
 * delete lines or place an order. loadData's response fills list and flagPrice, starts
 * requestAddress and rebuilds the adapter through initViews. The adapter reports the checked total
 * back into total. Placing an order needs addressBean, at least one checked line and a total at or
 * above flagPrice, and it opens an H5 order page carrying the token, the checked line IDs and the
 * area ID. A long press stores currPosition for the later delete.
 */
package com.obvotor.xiaobao.ui.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.adpater.CartAdapter;
import com.obvotor.xiaobao.entity.AddressBean;
import com.obvotor.xiaobao.entity.CartBean;
import com.obvotor.xiaobao.entity.Success;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.common.GoodsDetail;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.ui.setting.AddressManager;
import com.obvotor.xiaobao.ui.webapp.BaseH5Activity;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.ScreenManager;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cart extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.cartListView)
    ListView cartListView;
    @Bind(R.id.totalPrice)
    TextView textTotalPrice;
    @Bind(R.id.xiadan)
    Button xiadan;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.cnm)
    LinearLayout addressLayout;
    @Bind(R.id.cal)
    LinearLayout cal;
    private CartAdapter cartAdapter;
    /**
     * Cart lines shown by the adapter; loadData replaces this reference with a fresh list parsed
     * from each response, and initViews then builds a new adapter on it.
     */
    private ArrayList<CartBean> list=new ArrayList<CartBean>();
    /**
     * Sum of the checked lines, pushed in by the adapter's totalPrice callback and compared with
     * flagPrice when an order is placed.
     */
    private double total;
    private Handler handler;
    /**
     * Server value "condition", kept as text; the order button parses it as a double, and the
     * dialog shows it as the minimum price.
     */
    private String flagPrice;
    /**
     * Row index saved on long press, so that delData, run later from the popup, knows which line
     * to delete.
     */
    private int currPosition;
    private EventBus eventBus;
    /**
     * Request code matched in onActivityResult when the address picker returns.
     */
    public static final int REQUEST_CODE  = 4;
    /**
     * Stays null until a default address is loaded or one is picked, and the order button refuses
     * to go on while it is null.
     */
    private AddressBean addressBean=null;
    public static final String TAG=Cart.class.getName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart);
        ButterKnife.bind(this);
        eventBus=new EventBus();
        eventBus.register(this);
        loadData();

        addressLayout.setOnClickListener(this);

        //长按点击事件
        cartListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                currPosition=position;
                showPopUp(view);
                return true;
            }
        });

        //短按点击事件:跳转到商品详情界面
        cartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(Cart.this,GoodsDetail.class);
                // The detail screen is opened with the tapped line's product ID under the key
                // "GoodsID".
                intent.putExtra("GoodsID",list.get(position).getProductId());
                startActivity(intent);
            }
        });
        // refresh creates the handler that delData posts to, so it has to run before any delete
        // completes.
        refresh();
        initActionBar();

        // Registering on the default bus is what lets the sticky Success event reach onUserEvent;
        // onDestroy unregisters from both buses.
        EventBus.getDefault().register(this);

    }

    //ActionBar
    private void initActionBar() {
        Toolbar toolBar=findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setTitle("购物车");
        Utils.setActionColorTitle(actionBar, "购物车");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sticky delivery on the main thread means a Success posted before this screen registered
     * still arrives. Only the text "ok" reloads the cart and rebuilds the handler.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onUserEvent(Success success) {
        Log.d("XGGGG",success.getSuccess());
        if ("ok".equals(success.getSuccess())) {
            loadData();
            Log.d("XGGGG",success.getSuccess());
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home, refresh and go-home items are handled here and return true; every other item,
        // including the order list item, returns whatever the superclass reports.
        boolean isOk = true;
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else if (item.getItemId() == R.id.refresh) {
            loadData();
            refresh();
        } else if (item.getItemId()==R.id.gohome){
            // Every activity tracked by ScreenManager is closed before MainActivity is started.
            ScreenManager.getScreenManager().popAllActivity();
            Intent intent=new Intent(Cart.this, MainActivity.class);
            startActivity(intent);
        } else {
            if (item.getItemId()==R.id.goorder){
                Intent intent=new Intent(this, WebPageBrowserH5Activity.class);
                intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/order/myOrder");
                startActivity(intent);
            }
            isOk = super.onOptionsItemSelected(item);
        }
        return isOk;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking for the cart page; onPause ends the same page name.
        MobclickAgent.onPageStart("gouwuche");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("gouwuche");
        MobclickAgent.onPause(this);
    }

    private void requestAddress() {
        NetRequestParam netRequestParam =new NetRequestParam(this) {
            @Override
            public void getStringParam(String response) throws JSONException {
                String address=null;
                String phone=null;
                String name=null;
                try {
                    // The default address sits under "defaultUserArea". An empty object leaves the
                    // shown address and addressBean unchanged, and any error while reading the
                    // keys is caught here.
                    JSONObject jsonObject=new JSONObject(response).getJSONObject("defaultUserArea");

                    Log.d(TAG, response);
                    if (jsonObject.length() > 0) {
                        // The new bean holds only the area ID; the name, phone and address go
                        // straight to the views.
                        addressBean= new AddressBean();
                        address=jsonObject.getString("detailAdderss");
                        phone=jsonObject.getString("tel");
                        name=jsonObject.getString("name");
                        Cart.this.address.setText(address);
                        Cart.this.phone.setText(phone);
                        Cart.this.name.setText(name);
                        addressBean.setUserAreaId(jsonObject.getString("areaId"));
                    }
                } catch (Exception e){

                }
            }
        };
        netRequestParam.isUseToken(true);
        netRequestParam.setTanchuang(false);
        MyHttpUtils.sendPost("001/001/user/selectDefaultUserArea", netRequestParam);
    }

    private void initViews() {


        xiadan.setOnClickListener(this);
        cartAdapter=new CartAdapter(this,list);
        cartListView.setAdapter(cartAdapter);

        cartAdapter.setOnOrderStatusChangedListener(new CartAdapter.OnOrderStatusChangedListener() {
            @Override
            public void totalPrice(double price) {
                total = price;
                // Formats to two decimals: 12.5 becomes "￥12.50" and 0 becomes "￥0.00".
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String totalText = decimalFormat.format(price);
                textTotalPrice.setText("￥" + totalText);
            }
        });
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Creates a Handler on the calling thread's looper whose only action is rebuilding the list
     * views on message 291; calling this again replaces the previous handler.
     */
    private void refresh() {
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==291){
                    initViews();
                }
            }
        };
    }

    private void delData() {
        // The line is captured before the request, so the callback removes that object even if
        // currPosition changes in the meantime.
        final CartBean item = list.get(currPosition);
        NetRequestParam netRequestParam=new NetRequestParam(this) {
            @Override
            public void getStringParam(String response) throws JSONException {
                list.remove(item);
                // Message 291 makes the handler rebuild the adapter from the shortened list.
                handler.sendEmptyMessage(291);
            }
        };
        netRequestParam.putStringParam("orderDetailId",item.getOrderDetailId());
        netRequestParam.isUseToken(true);
        MyHttpUtils.sendPost("001/001/shoppingcart/deleteOrderDetail",netRequestParam);
    }

    private void loadData() {
        NetRequestParam netRequestParam=new NetRequestParam(this) {
            @Override
            public void getStringParam(String response) throws JSONException {
                // The address request starts on every successful cart load, before the cart JSON
                // is parsed.
                requestAddress();
                Log.d(TAG,response);
                flagPrice=new JSONObject(response).getString("condition");
                JSONArray jsonArray=new JSONObject(response).getJSONArray("orderDetail");
                Gson gson=new Gson();
                // Gson turns the "orderDetail" array into a new ArrayList of CartBean, replacing
                // the list the old adapter was built with.
                list= gson.fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<CartBean>>() {
                        }.getType());

                initViews();
            }
        };
        netRequestParam.putStringParam("userId","1");
        netRequestParam.isUseToken(true);
        MyHttpUtils.sendPost("001/001/shoppingcart/selectOrderDetail", netRequestParam);
    }


    //删除按钮
    private void showPopUp(View v) {
        final View ll= LayoutInflater.from(this).inflate(R.layout.textview,null);
        TextView tv= ll.findViewById(R.id.text);
        ll.setBackgroundColor(Color.GRAY);
        tv.setBackgroundColor(Color.GRAY);
        tv.setText("删除");
        tv.setTextColor(Color.WHITE);
        WindowManager wm=this.getWindowManager();
        // Popup of 180 by 80 pixels holding a single grey "删除" label; tapping it deletes the saved
        // line and closes the popup.
        final PopupWindow popupWindow=new PopupWindow(ll,180,80);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delData();
                popupWindow.dismiss();
            }
        });
        // Focusable and outside-touchable with a background drawable, so a touch outside the popup
        // closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        // 获取view control在屏幕的位置
        v.getLocationOnScreen(location);
        // Placed at half the screen width, just above the pressed row: with the row's top at y
        // 500, the popup's top lands at 500 - 80 = 420.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, wm.getDefaultDisplay().getWidth()/2,location[1]-popupWindow.getHeight());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker started with REQUEST_CODE replaces the address;
        // the bean comes back serialised under "AddressBean".
        if (requestCode == REQUEST_CODE && resultCode==RESULT_OK){
            addressBean=(AddressBean) data.getSerializableExtra("AddressBean");
            // The shown address joins province, city, county, district and detail with no
            // separators.
            address.setText(addressBean.getProvinceName()+addressBean.getCityName()
                    +addressBean.getCountyName()+addressBean.getDistrictName()+addressBean.getUserDetilAdderss());
            phone.setText(addressBean.getTel());
            name.setText(addressBean.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // The two checks are separate ifs, and each click matches at most one of the two views.
        if (v.equals(addressLayout)){
            Intent intent=new Intent(this,AddressManager.class);
            intent.putExtra("AddressManager", 8);
            startActivityForResult(intent, REQUEST_CODE);
        }
        if (v.equals(xiadan)) {
            // An address is required first, then at least one checked line, then the minimum
            // price.
            if (addressBean==null){
                Toast.makeText(Cart.this, "请选择收货地址", Toast.LENGTH_SHORT).show();
            } else {
                MobclickAgent.onEvent(this, "gouwuche_xiadan");
                // checkedOrderID gives the checked line IDs as one string; an empty string means
                // nothing is checked.
                if (!TextUtils.isEmpty(cartAdapter.checkedOrderID())) {

                    // With condition "50", a total of 49.99 shows the buy-more dialog, while 50.00
                    // goes straight to the order page.
                    if (total >= Double.valueOf(flagPrice)) {
                        //跳到H5提交订单
                        Log.d("checkedOrderID", "xxxx" + ApiUrl.getBaseUrl() + "001/001/order/insertOrder"
                                + "?orderDetailIdAll=" + cartAdapter.checkedOrderID());
                        Intent intent = new Intent(this, BaseH5Activity.class);
                        // The order URL carries the user's token, the checked line IDs and the
                        // address area ID as query parameters.
                        intent.putExtra("EXTRA_URL",
                                ApiUrl.getBaseUrl() + "001/001/order/insertOrder" +
                                        "?token=" + MyApplication.getInstance()
                                        .getUserBean().getToken() + "&"
                                        + "orderDetailIdAll=" + cartAdapter.checkedOrderID() +
                                        "&areaId=" + addressBean.getUserAreaId());
                        intent.putExtra("refresh", "ok");
                        startActivity(intent);
                    } else {
                        showBuyMore(flagPrice).show();
                    }
                } else
                    Toast.makeText(this, "请至少选择一个商品", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shown when the total is below flagPrice. "自提" (self pickup) opens the same order URL as a
     * normal order, and "继续购物" only closes the dialog.
     */
    private AlertDialog showBuyMore(String flagPrice) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("您所购买的商品总价低于"+flagPrice+"元，没有达到免费配送服务最低标准!您可以选择" +
                "继续购物或者自行前往指定的自提点自提");
        builder.setPositiveButton("自提", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Cart.this, BaseH5Activity.class);
                intent.putExtra("EXTRA_URL",
                        ApiUrl.getBaseUrl() + "001/001/order/insertOrder" +
                                "?token=" + MyApplication.getInstance()
                                .getUserBean().getToken() + "&"
                                + "orderDetailIdAll=" + cartAdapter.checkedOrderID() +
                                "&areaId=" + addressBean.getUserAreaId());
                intent.putExtra("refresh", "ok");
                startActivity(intent);
            }
        });
        builder.setNegativeButton("继续购物", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }


}
