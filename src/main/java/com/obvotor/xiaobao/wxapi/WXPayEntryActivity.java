/*
 * Receives the WeChat Pay result and sends the user on from it. onCreate shows the pay_result
 * layout, binds payResult, creates the WeChat API with Constants.APP_ID and hands it the launching
 * intent. onNewIntent does the same for a re-delivered intent. The SDK then calls onResp, which
 * pops both web activity classes from ScreenManager and picks a follow-up screen from the error
 * code. An error or a cancel reopens the order list page and finishes this activity, while success
 * opens DialogActivity and leaves this activity in place.
 */
package com.obvotor.xiaobao.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.common.DialogActivity;
import com.obvotor.xiaobao.ui.webapp.BaseH5Activity;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.Constants;
import com.obvotor.xiaobao.util.ScreenManager;
import com.obvotor.xiaobao.util.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Kept package-private because the generated binder in this package assigns the field
     * directly.
     */
    @Bind(R.id.payxxxx)
    TextView payResult;

    public static final int SUCCESS = 1;
    public static final int UNSUCCESS = -1;

    private Handler handler = new Handler();

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // Binding must happen before handleIntent, so that payResult is set when the result is
        // reported.
        ButterKnife.bind(this);

        initActionBar();
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // The SDK reads the intent and reports its request or response to this activity's onReq or
        // onResp.
        api.handleIntent(getIntent(), this);
    }

    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar,"微信回调");
        // The up arrow this enables arrives as android.R.id.home and is handled in
        // onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void finish() {
        // Done here rather than in each branch, so every call to finish, including the error and
        // cancel paths, pops the web page browser first.
        ScreenManager.getScreenManager().popActivity(WebPageBrowserH5Activity.class);
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.go_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent that was just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both pops run before the switch, so they also happen for error codes that no case
        // handles.
        ScreenManager.getScreenManager().popActivity(BaseH5Activity.class);
        ScreenManager.getScreenManager().popActivity(WebPageBrowserH5Activity.class);
        // In the WeChat SDK, 0 means success, -1 a general error and -2 a cancel by the user.
        switch (resp.errCode) {
            case -1: {
                payResult.setText("错误");

                Toast.makeText(this,"错误",Toast.LENGTH_LONG).show();

                Intent intent = new Intent(this,BaseH5Activity.class);
                // The order list URL appends the current user's token, so a user bean must be
                // present when a payment fails.
                intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/order/myOrder?token="+MyApplication.getInstance().getUserBean().getToken());
                startActivity(intent);
                finish();
            }
            break;
            case -2: {
                Toast.makeText(this,"用户取消",Toast.LENGTH_LONG).show();
                payResult.setText("用户取消");

                Intent intent = new Intent(this,BaseH5Activity.class);
                intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/order/myOrder?token="+MyApplication.getInstance().getUserBean().getToken());
                startActivity(intent);
                finish();
            }
            break;

            // Unlike the failure cases, success does not finish this activity, so it stays beneath
            // the dialog.
            case 0: {
                payResult.setText("支付成功");

                Intent intent = new Intent(this,DialogActivity.class);
                startActivity(intent);

                break;
            }
            // Any other code only shows the layout, and the activity stays open.
            default: {

            }
            break;
        }

    }
}
