/*
 * Runs a recharge screen that shows the user's balance from the server and offers two ways to top
 * up. In the first, the user picks one of six fixed amounts and presses pay: an order is posted,
 * and the returned parameters are handed to the Alipay SDK. In the second, the user types a card
 * code and submits it, and the balance is fetched again afterwards. One shared click listener
 * writes the chosen amount into rechargeValue, and the pay branch reads it back. Once the SDK
 * reports any result, the screen opens the order page in a web activity and closes itself.
 */
package com.obvotor.xiaobao.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.pay.security.PayResult;
import com.alipay.sdk.pay.security.PayUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.PayOrderInfo;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.webapp.BaseH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.obvotor.xiaobao.widget.MOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class Recharge extends BaseActivity{

    /**
     * Uses the fully qualified class name as the log tag for every Log call in this class.
     */
    private static final String TAG = Recharge.class.getName();
    @Bind(R.id.balance) TextView balance;
    @Bind(R.id.rechargeItem0) Button rechargeItem0;
    @Bind(R.id.rechargeItem1) Button rechargeItem1;
    @Bind(R.id.rechargeItem2) Button rechargeItem2;
    @Bind(R.id.rechargeItem3) Button rechargeItem3;
    @Bind(R.id.rechargeItem4) Button rechargeItem4;
    @Bind(R.id.rechargeItem5) Button rechargeItem5;
    @Bind(R.id.alipay) RadioButton alipay;
    @Bind(R.id.wechat) RadioButton wechat;
    @Bind(R.id.viewGroup) RadioGroup viewGroup;
    @Bind(R.id.payNow) Button payNow;
    @Bind(R.id.rechargeNum) EditText rechargeNum;
    @Bind(R.id.rechargeCommit) Button rechargeCommit;
    /**
     * Filled in initViews with the six amount buttons, in order, and passed with the clicked one
     * to Utils.colorTab on each amount selection.
     */
    private ArrayList<Button> list = new ArrayList<Button>();
    /**
     * Stays null until an amount button is clicked, and the pay button refuses to send while it is
     * empty. It holds the amount as a string, such as "100".
     */
    private String rechargeValue = null;
    private PayOrderInfo payOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        // Must come after setContentView and before initViews, because initViews reads the bound
        // button fields and would otherwise hit nulls.
        ButterKnife.bind(this);


        initActionBar();
        initViews();
    }

    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar is called right after setSupportActionBar, so it returns the bar
        // backed by this toolbar.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar,"充值");
        // Shows the up arrow, which reaches onOptionsItemSelected as android.R.id.home.
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics session covers only the time the screen
        // is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes the screen but still passes the item on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects the amount buttons, starts the balance request, and attaches the single shared
     * listener to all eight buttons.
     */
    private void initViews() {
        list.add(rechargeItem0);
        list.add(rechargeItem1);
        list.add(rechargeItem2);
        list.add(rechargeItem3);
        list.add(rechargeItem4);
        list.add(rechargeItem5);
        requestBalance();
        rechargeItem0.setOnClickListener(mOnClickListener);
        rechargeItem1.setOnClickListener(mOnClickListener);
        rechargeItem2.setOnClickListener(mOnClickListener);
        rechargeItem3.setOnClickListener(mOnClickListener);
        rechargeItem4.setOnClickListener(mOnClickListener);
        rechargeItem5.setOnClickListener(mOnClickListener);
        payNow.setOnClickListener(mOnClickListener);
        rechargeCommit.setOnClickListener(mOnClickListener);

    }

    /**
     * Dispatches on the clicked view by equality, so one listener serves the pay, card-submit and
     * amount buttons.
     */
    MOnClickListener mOnClickListener = new MOnClickListener() {
        @Override
        public void myOnClick(View view) {
            if (view.equals(payNow)){
                //提交充值订单
                if (TextUtils.isEmpty(rechargeValue)){
                    Toast.makeText(Recharge.this,"请至少选择一个金额",Toast.LENGTH_SHORT).show();
                }else{
                    // Both radio branches send the same request, and that request always sets
                    // payType to 1. If neither radio button is checked, nothing is sent.
                    if (alipay.isChecked()){
                        requestUserRechargeByNumber(rechargeValue);
                    }
                    if (wechat.isChecked()){
                        requestUserRechargeByNumber(rechargeValue);
                    }
                }
            }
            if (view.equals(rechargeCommit)){
                //提交充值卡
                requestUserRechargeByCard();
            }
            // Only one amount branch matches per click, and the last click wins. For example,
            // clicking rechargeItem2 recolors it against the rest of the list and sets
            // rechargeValue to "100".
            if (view.equals(rechargeItem0)){
                Utils.colorTab(rechargeItem0,list,Recharge.this,R.color.yellow, R.color.green);
                rechargeValue = "10";
            }else if (view.equals(rechargeItem1)){
                Utils.colorTab(rechargeItem1,list,Recharge.this,R.color.yellow, R.color.green);
                rechargeValue = "50";
            }else if (view.equals(rechargeItem2)){
                Utils.colorTab(rechargeItem2,list,Recharge.this,R.color.yellow, R.color.green);
                rechargeValue = "100";
            }else if (view.equals(rechargeItem3)){
                Utils.colorTab(rechargeItem3,list,Recharge.this,R.color.yellow, R.color.green);
                rechargeValue = "200";
            }else if (view.equals(rechargeItem4)){
                Utils.colorTab(rechargeItem4,list,Recharge.this,R.color.yellow, R.color.green);
                rechargeValue = "300";
            }else if (view.equals(rechargeItem5)){
                Utils.colorTab(rechargeItem5,list,Recharge.this,R.color.yellow, R.color.green);
                rechargeValue = "500";
            }
        }
    };

    /**
     * Posts the amount with payType 1 and the user token. A non-empty response goes to pay, and an
     * empty one is ignored.
     */
    private void requestUserRechargeByNumber(String number){
        NetRequestParam param = new NetRequestParam(Recharge.this) {
            @Override
            public void getStringParam(String response) throws JSONException {
                Log.d(TAG,response);
                try{
                    if (!TextUtils.isEmpty(response))
                        pay(response);
                }catch (Exception e){
                    Log.d(TAG,e.getMessage());
                    Toast.makeText(Recharge.this,"订单生成失败,请重试",Toast.LENGTH_SHORT).show();
                }
            }
        };
        param.putStringParam("money",number);
        param.putStringParam("payType","1");
        param.isUseToken(true);
        MyHttpUtils.sendPost("001/001/order/userRechargeByNumber", param);
    }

    /**
     * Posts the given order id with the user token and does nothing with the response.
     */
    private void requestUserRechargeByNumberSuccess(String orderId){
        final NetRequestParam param = new NetRequestParam(Recharge.this) {
            @Override
            public void getStringParam(String response) throws JSONException {
            }
        };
        param.putStringParam("payOrderId",orderId);
        param.isUseToken(true);
        MyHttpUtils.sendPost("001/001/order/userRechargeByNumberSuccess", param);
    }

    /**
     * Submits the typed card code with the token. Whatever the server answers, the balance is
     * fetched again so the label reflects the top-up.
     */
    private void requestUserRechargeByCard(){
        final NetRequestParam param = new NetRequestParam(Recharge.this) {
            @Override
            public void getStringParam(String response) throws JSONException {
                requestBalance();
            }
        };
        // With an empty code field, the click does nothing and gives no feedback.
        if (!TextUtils.isEmpty(rechargeNum.getText().toString())){
            param.putStringParam("cardCode",rechargeNum.getText().toString());
            param.isUseToken(true);
            MyHttpUtils.sendPost("001/001/order/userRechargeByCard", param);
        }
    }

    /**
     * Fetches the user's money field and shows it with a yuan sign. For example, a response of
     * {"money":"25.00"} displays ￥25.00.
     */
    private void requestBalance(){
        NetRequestParam param = new NetRequestParam(Recharge.this) {
            @Override
            public void getStringParam(String response) throws JSONException {
                try{
                    JSONObject js = new JSONObject(response);
                    balance.setText("￥" + js.getString("money"));
                }catch (Exception e){
                    Log.d(TAG,e.getMessage());
                }
            }
        };
        param.isUseToken(true);
        MyHttpUtils.sendPost("001/001/user/selectUserInfoMoney",param);
    }

    /**
     * Takes the order response, reads its sParaTemp object, maps it to PayOrderInfo with Gson, and
     * passes subject, total fee, trade number, notify URL and timeout to PayUtils.pay with a fixed
     * body string.
     */
    public void pay(String obj){
        Log.d("pay", "" + obj);
        try {
            JSONObject jsonObject = new JSONObject(obj).getJSONObject("sParaTemp");
            // This local shadows the payOrderInfo field, so the field is left untouched.
            PayOrderInfo payOrderInfo = new Gson().fromJson(jsonObject.toString(), new TypeToken<PayOrderInfo>(){}.getType());
            PayUtils.pay(this,payOrderInfo.getSubject(),"body123",payOrderInfo.getTotal_fee(),payOrderInfo.getOut_trade_no(),payOrderInfo.getNotify_url(),payOrderInfo.getIt_b_pay(),new PayUtils.PayCallBack(){
                @Override
                public void onResult(final String result) {
                    // The SDK result is handled through runOnUiThread so the toasts and the
                    // activity start run on the main thread.
                    Recharge.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayResult payResult = new PayResult(result);
                            payResult.getResult();
                            String resultStatus = payResult.getResultStatus();
                            // Status 9000 shows the success toast, 8000 the result-pending toast,
                            // and any other status the failure toast.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                Toast.makeText(Recharge.this, "支付成功", Toast.LENGTH_LONG).show();
                            } else if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(Recharge.this, "支付结果确认中", Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(Recharge.this, "支付失败", Toast.LENGTH_LONG).show();
                            }
                            // Runs for every status, even failure. It opens the order page with
                            // the user's token in the query string and closes this screen, so it
                            // relies on a logged-in user bean.
                            Intent intent = new Intent(Recharge.this, BaseH5Activity.class);
                            intent.putExtra("EXTRA_URL",ApiUrl.getBaseUrl() + "001/001/order/myOrder?token=" + MyApplication.getInstance().getUserBean().getToken());
                            Recharge.this.startActivity(intent);
                            Recharge.this.finish();
                        }
                    });
                }
            });
        }catch (Exception e){
            // A parse or SDK-call failure here is only logged, so the user gets no toast from this
            // path.
            Log.e("WEBPAGER", e.getMessage());}
    }

}
