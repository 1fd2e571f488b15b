/*
 * Shows the user's shopping cart, its checked total and a delivery address, and starts checkout.
 * onViewCreated builds the list adapter and fires two POSTs: loadData refills the shared list and
 * the minimum-total value flagPrice, and requestAddress sets addressBean and the address views.
 * onResume and an "ok" Success event on the default bus rerun these loads. The adapter reports the
 * checked total into total, which onClick compares with flagPrice to either open the order page or
 * offer self-pickup. A long press opens a delete popup that removes one line; reply callbacks test
 * textTotalPrice for null because views are unbound in onDestroyView.
 */
package com.obvotor.xiaobao.ui.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obvotor.xiaobao.ui.base.BaseFragment;
import com.obvotor.xiaobao.ui.common.GoodsDetail;
import com.obvotor.xiaobao.ui.setting.AddressManager;
import com.obvotor.xiaobao.ui.webapp.BaseH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.Log;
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

public class CartFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CartFragment.class.getName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the shared default bus so Success events reach onUserEvent; this pairs with
        // the unregister in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * Request code sent with the AddressManager launch; onActivityResult acts only on this value.
     */
    public static final int REQUEST_CODE = 4;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cart, container, false);
        ButterKnife.bind(this, rootView);
        toolbar.setVisibility(View.GONE);
        return rootView;
    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.cartListView)
    ListView cartListView;
    private CartAdapter cartAdapter;

    @Bind(R.id.totalPrice)
    TextView textTotalPrice;

    @Bind(R.id.xiadan)
    Button xiadan;

    /**
     * Backing list shared with CartAdapter: loadData replaces its contents in place and delData
     * removes from it, so the adapter only needs notifyDataSetChanged, never a new list.
     */
    private ArrayList<CartBean> list = new ArrayList<CartBean>();
    private EventBus eventBus;
    private Handler handler;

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

    /**
     * Null until an address is known, either from the default-address reply or from
     * AddressManager's result; checkout is refused while it is null.
     */
    private AddressBean addressBean = null;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        eventBus = new EventBus();
        // A private bus, separate from the default one; it is unregistered in onDestroyView.
        eventBus.register(this);
        loadData();
        requestAddress();
        xiadan.setOnClickListener(this);
        // The adapter wraps the same list instance that loadData fills.
        cartAdapter = new CartAdapter(getActivity(), list);
        cartListView.setAdapter(cartAdapter);
        cartAdapter.setOnOrderStatusChangedListener(new CartAdapter.OnOrderStatusChangedListener() {
            @Override
            public void totalPrice(double totalPrice) {
                // Kept for the minimum-total check in onClick; for example a reported 12.5 is
                // shown as ￥12.50.
                total = totalPrice;
                textTotalPrice.setText("￥" + new DecimalFormat("0.00").format(totalPrice));
            }
        });

        addressLayout.setOnClickListener(this);

        cartListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered for delData, which the popup's delete label calls later.
                currPosition = position;
                showPopUp(view);
                // Returning true consumes the long press, so the item click does not also open the
                // goods detail.
                return true;
            }
        });

        cartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsDetail.class);
                intent.putExtra("GoodsID", list.get(position).getProductId());
                startActivity(intent);
            }
        });
    }

    /**
     * Sticky delivery hands over a Success posted before registration; MainThread mode runs the
     * handler on the main thread so it can touch views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onUserEvent(Success event) {
        Log.d("XGGGG", event.getSuccess());
        // Only the value "ok" reloads both the cart and the address.
        if (("ok").equals(event.getSuccess())) {
            loadData();
            Log.d("XGGGG", event.getSuccess());
            requestAddress();
        }
    }

    private void requestAddress() {
        NetRequestParam netRequestParam = new NetRequestParam(getActivity()) {
            @Override
            public void getStringParam(String response) throws JSONException {
                // Any exception here, such as a missing defaultUserArea key, is caught and
                // ignored.
                try {
                    JSONObject data = new JSONObject(response);
                    JSONObject jsonObject = data.getJSONObject("defaultUserArea");
                    Log.d(TAG, response);
                    // An empty object means no default address: addressBean keeps its old value,
                    // null on first load, so checkout stays blocked.
                    if (jsonObject.length() > 0) {
                        addressBean = new AddressBean();
                        // Reply keys are read as spelled; only areaId is copied into addressBean,
                        // and onClick reads only that area id from it.
                        address.setText(jsonObject.getString("detailAdderss"));
                        phone.setText(jsonObject.getString("tel"));
                        name.setText(jsonObject.getString("name"));
                        addressBean.setUserAreaId(jsonObject.getString("areaId"));
                    }
                } catch (Exception e) {

                }
            }
        };
        netRequestParam.isUseToken(true);
        netRequestParam.setTanchuang(false);
        MyHttpUtils.sendPost("001/001/user/selectDefaultUserArea", netRequestParam);
    }

    private void initViews() {
        if (list.size() == 0) {
            textTotalPrice.setText("￥0.0");
        }
    }

    /**
     * Index of the last long-pressed row; set before showPopUp and read by delData.
     */
    private int currPosition;

    private void delData() {
        // the line sent: a reload or another long press before the reply moves currPosition
        final CartBean item = list.get(currPosition);
        NetRequestParam netRequestParam = new NetRequestParam(getActivity()) {
            @Override
            public void getStringParam(String response) throws JSONException {
                // The view is gone when the reply comes after onDestroyView.
                if (textTotalPrice == null) {
                    return;
                }
                list.remove(item);
                // Only the local list changes here; the reply body is not inspected.
                cartAdapter.notifyDataSetChanged();
            }
        };
        netRequestParam.putStringParam("orderDetailId", item.getOrderDetailId());
        netRequestParam.isUseToken(true);
        netRequestParam.setTanchuang(false);
        MyHttpUtils.sendPost("001/001/shoppingcart/deleteOrderDetail", netRequestParam);
    }

    /**
     * Minimum order total from the cart reply's condition field, parsed with Double.valueOf in
     * onClick; null until loadData's first reply.
     */
    private String flagPrice;

    private void loadData() {
        NetRequestParam netRequestParam = new NetRequestParam(getActivity()) {
            @Override
            public void getStringParam(String response) throws JSONException {
                Log.d(TAG, response);
                // Views are null once onDestroyView has unbound them, so a late reply is dropped.
                if (textTotalPrice == null) {
                    return;
                }
                // condition and orderDetail must both be present; getString or getJSONArray throws
                // JSONException otherwise, which leaves this callback before the list is touched.
                flagPrice = new JSONObject(response).getString("condition");
                JSONArray data = new JSONObject(response).getJSONArray("orderDetail");
                ArrayList<CartBean> cartItems = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<CartBean>>() {
                }.getType());
                // Cleared and refilled in place so the adapter, holding this same instance, sees
                // the new rows.
                list.clear();
                list.addAll(cartItems);
                cartAdapter.notifyDataSetChanged();
                // An empty cart shows ￥0.0 here directly.
                if (list.size() == 0) {
                    textTotalPrice.setText("￥0.0");
                }

            }
        };
        netRequestParam.putStringParam("userId", "1");
        netRequestParam.isUseToken(true);
        netRequestParam.setTanchuang(false);
        MyHttpUtils.sendPost("001/001/shoppingcart/selectOrderDetail", netRequestParam);
    }


    /**
     * Places a small gray delete label with its left edge at half the screen width and its top 80
     * px above the pressed row. For example, on a 1080-wide screen with the row's top at y 600,
     * the popup appears at (540, 520).
     */
    private void showPopUp(View v) {
        View ll = LayoutInflater.from(getActivity()).inflate(R.layout.textview, null);
        TextView tv = ll.findViewById(R.id.text);
        ll.setBackgroundColor(Color.GRAY);
        tv.setBackgroundColor(Color.GRAY);
        tv.setText("删除");
        tv.setTextColor(Color.WHITE);
        WindowManager wm = getActivity().getWindowManager();
        // Width 180 and height 80 in pixels; getHeight below returns this 80.
        final PopupWindow popupWindow = new PopupWindow(ll, 180, 80);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delData();
                popupWindow.dismiss();
            }
        });
        // These flags, together with the background drawable, let a touch outside the popup close
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, wm.getDefaultDisplay().getWidth() / 2, location[1] - popupWindow.getHeight());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the AddressManager result is handled. The chosen AddressBean replaces whatever the
        // default-address reply set, and the shown address joins province, city, county, district
        // and detail with no separators.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                Log.d(TAG + "onActivityResult", "cartFragment...");
                addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
                address.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getCountyName() + addressBean.getDistrictName() + addressBean.getUserDetilAdderss());
                phone.setText(addressBean.getTel());
                name.setText(addressBean.getName());
            }
        }
    }

    private double total;

    @Override
    public void onClick(View v) {
        // Both checks run, but a view matches at most one of them.
        if (v.equals(addressLayout)) {
            Intent intent = new Intent(getActivity(), AddressManager.class);
            intent.putExtra("AddressManager", 8);
            getActivity().startActivityForResult(intent, REQUEST_CODE);
        }
        if (v.equals(xiadan)) {
            if (addressBean == null) {
                Toast.makeText(getActivity(), "请选择收货地址", Toast.LENGTH_SHORT).show();
            } else {
                MobclickAgent.onEvent(getActivity(), "gouwuche_xiadan");
                // checkedOrderID gives the checked line ids as one string; empty means nothing is
                // checked.
                if (!TextUtils.isEmpty(cartAdapter.checkedOrderID())) {
                    // Compares the checked total with the cart's condition value; for example a
                    // total of 25.0 against "30" fails and shows the self-pickup dialog.
                    if (total >= Double.valueOf(flagPrice)) {
                        Log.d("checkedOrderID", "xxxx" + ApiUrl.getBaseUrl() + "001/001/order/insertOrder?orderDetailIdAll=" + cartAdapter.checkedOrderID());
                        Intent intent = new Intent(getActivity(), BaseH5Activity.class);
                        // The order page is a web page: the token, the checked line ids and the
                        // address's area id travel as query parameters, and refresh "ok" is passed
                        // along as an extra.
                        intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/order/insertOrder?token=" + MyApplication.getInstance().getUserBean().getToken() + "&orderDetailIdAll=" + cartAdapter.checkedOrderID() + "&areaId=" + addressBean.getUserAreaId());
                        intent.putExtra("refresh", "ok");
                        startActivity(intent);
                    } else {
                        // A dialog is not shown on a finishing activity.
                        if (!getActivity().isFinishing()) {
                            showBuyMore(flagPrice).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "请至少选择一个商品", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the below-minimum dialog without showing it: the pickup button opens the same order
     * URL as onClick, and the other button only closes.
     */
    private AlertDialog showBuyMore(String num) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您所购买的商品总价低于" + num + "元，没有达到免费配送服务最低标准!您可以选择继续购物或者自行前往指定的自提点自提");
        builder.setPositiveButton("自提", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), BaseH5Activity.class);
                intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/order/insertOrder?" + "token=" + MyApplication.getInstance().getUserBean().getToken() + "&orderDetailIdAll=" + cartAdapter.checkedOrderID() + "&areaId=" + addressBean.getUserAreaId());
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

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart on each resume, on top of the load in onViewCreated, so changes made on
        // other screens show up.
        loadData();
        Log.d("cartFragment", "fresh");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the private bus and the view bindings; the default-bus registration stays until
        // onDestroy.
        eventBus.unregister(this);
        ButterKnife.unbind(this);
    }
}
