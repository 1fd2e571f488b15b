/*
 * Drives a registration screen where a phone number, an SMS code, a password and its repeat are
 * entered, and two buttons send requests through MyHttpUtils. Tapping the code button validates
 * the phone number, starts a 60 second countdown shown on that button and posts the number to the
 * activation path. Tapping the commit button runs all four validations and posts number, code and
 * password to the confirm path. The confirm callback stores the returned token and userId in the
 * application's user bean, saves that bean to a file and closes the screen, while a clickable span
 * in the protocol text opens the protocol page in a web activity.
 */
package com.obvotor.xiaobao.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.MyCountDownTimer;
import com.obvotor.xiaobao.util.SaveReadFile;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.Validetion;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Regist extends BaseActivity implements View.OnClickListener {
    public static final String Tag = Regist.class.getName();

    /**
     * Created while the activity is constructed on the main thread, so runnables posted with
     * postDelayed run there and can change the flags without locking.
     */
    private Handler handler = new Handler();
    /**
     * canSubmit blocks registSubmit while false; canScheduleReset ensures only one reset is scheduled per
     * 1.5 s window.
     */
    private boolean canSubmit = true, canScheduleReset = true;
    /**
     * Shared by both requests; its checks are chained with && so a failing one skips the rest and
     * no request is sent.
     */
    private Validetion validetion = new Validetion(this);
    /**
     * These seven fields are filled by ButterKnife.bind in onCreate and stay null until then, so
     * no listener can be set before that call.
     */
    @Bind(R.id.loginPhoneNum)
    EditText loginPhoneNum;
    @Bind(R.id.authNum)
    EditText authNum;
    @Bind(R.id.authRequest)
    Button authRequest;
    @Bind(R.id.userProtocoltv)
    TextView userProtocoltv;
    @Bind(R.id.loginCommit)
    TextView loginCommit;
    @Bind(R.id.userLoginPass)
    EditText userLoginPass;
    @Bind(R.id.userLoginPassAgan)
    EditText userLoginPassAgan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before bind, because the views bind looks up exist only once
        // the layout is inflated; initViews then relies on the bound fields.
        setContentView(R.layout.regist);
        //全局绑定
        ButterKnife.bind(this);
        initViews();
        initActionBar();
    }

    //自定义标题栏;
    private void initActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        // The toolbar must be set as the support action bar before getSupportActionBar returns it;
        // the title and up arrow are then set on that bar.
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar, "注册");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    //标题点击
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in initActionBar arrives here as android.R.id.home and just
        // finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initViews() {
        /**
         * 短信验证码
         */
        authRequest.setOnClickListener(this);

        /**
         * 注册提交
         */
        loginCommit.setOnClickListener(this);

        //条款点击
        initProtocolLink();
    }

    @Override
    public void onClick(View v) {
        /**
         * 短信验证码
         */
        if (v.equals(authRequest)) {
            actionCode();
        }
        /**
         *注册提交
         */
        if (v.equals(loginCommit)) {
            // registSubmit runs first and clears canSubmit; the reset below reopens it 1500 ms
            // later, so further taps in that window are ignored.
            registSubmit(v);

            // Example: taps at 0 ms and 400 ms both reach this point; the first clears
            // canScheduleReset and posts the reset, the second skips posting, and at 1500 ms both
            // flags return to true.
            if (canScheduleReset) {
                canScheduleReset = false;
                //防止重复请求
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Reopens submission even when the earlier tap failed validation, since
                        // registSubmit clears canSubmit before it validates.
                        canSubmit = true;
                        canScheduleReset = true;
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session calls follow the lifecycle in pairs: resume here, pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //用户协议书部分条款点击事件
    private void initProtocolLink() {
        /**
         * 关键代码1; setMovementMethod:使文字中的链接可以点击
         */
        userProtocoltv
                .setMovementMethod(LinkMovementMethod.getInstance());

        /**
         * 关键代码2;使用这2个类实现字符串的链接;
         */
        String protocolText = getResources().getString(R.string.userProtocol);
        // The builder takes a copy of the raw string, so spans can be attached by the character
        // offsets found in protocolText.
        SpannableStringBuilder ssb = new SpannableStringBuilder(protocolText);

        /**
         * 关键代码3;setSpan的参数中,用的定制类ClickableSpan类中实现onClick(),设置事件出发时跳转的activtiy
         *
         */
        int index = protocolText.indexOf("《");
        // Walks each opening bracket; for text A《B》C, index 1 gives lastIndex 3 + 1 = 4, so
        // substring(1, 4) is 《B》 with both brackets, and the next search starts at 4.
        while (index != -1) {
            int lastIndex = protocolText.indexOf("》", index) + 1;// 字符窜查询的 某子段 在原段中的位置;
            // Only the bracketed title equal to this literal gets a span; any other bracketed
            // title stays plain text.
            if (protocolText.substring(index, lastIndex).equals("《小宝用户协议》")) {
                //我的协议
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(Regist.this, WebPageBrowserH5Activity.class);
                        // The page URL is the API base URL plus a fixed protocol path, passed
                        // under the EXTRA_URL key.
                        intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/protocol/userProtocol");
                        Regist.this.startActivity(intent);
                    }
                }, index, lastIndex, 0);
            }
            index = protocolText.indexOf("《", lastIndex);

        }

        /**
         * 关键代码4; 最后覆盖原text
         */
        userProtocoltv.setText(ssb, TextView.BufferType.SPANNABLE);


    }


    //短信验证码请求服务器
    private synchronized void actionCode() {
        //验证手机号
        Log.d(Tag, loginPhoneNum.getText().toString());
        // Nothing happens, not even the countdown, unless the trimmed phone number passes
        // validation.
        if (validetion.validatePhooneNum(loginPhoneNum.getText().toString().trim())) {
            //倒计时
            MyCountDownTimer countDownTimer = new MyCountDownTimer(60000, 1000);
            // Runs 60000 ms with 1000 ms ticks; the listener that updates the button is attached
            // right after start.
            countDownTimer.start();
            countDownTimer.setOnClickedListener(new MyCountDownTimer.OnClickedListener() {

                @Override
                public void onTick(long millisUntilFinished) {
                    authRequest.setClickable(false);
                    // Integer division truncates, so 59400 ms left shows 59, and the button stays
                    // unclickable until onFinish makes it clickable again.
                    authRequest.setText((millisUntilFinished / 1000) + "秒");
                }

                @Override
                public void onFinish() {
                    authRequest.setClickable(true);
                    authRequest.setText("重新发送");
                }
            });


            Log.d(Tag, " baba //todo 请求验证码");
            // The activation request's reply is only logged here; nothing from it is stored.
            NetRequestParam nrp = new NetRequestParam(Regist.this) {
                @Override
                public void getStringParam(String string) {
                    Log.d(Tag, "  //todo 请求验证码");
                }
            };
            // The trimmed phone number is sent as userLoginId, the same key the confirm request
            // uses.
            nrp.putStringParam("userLoginId", loginPhoneNum.getText().toString().trim());
            nrp.isUseToken(false);
            MyHttpUtils.sendPost("001/001/regist/activation", nrp);

        }
    }


    //注册提交;
    private void registSubmit(View v) {
        // Guards against repeat taps; the flag is cleared at once, before validation, and only the
        // runnable posted in onClick sets it back.
        if (!canSubmit) {
            Log.d("xsdsadsfs", "111111");
            return;
        }
        canSubmit = false;
        Log.d("xsdsadsfs", "2222");
        // The repeat check compares the two trimmed password fields; the first failing check
        // short-circuits the rest, and then no request is sent.
        if (validetion.validatePhooneNum(loginPhoneNum.getText().toString().trim())
                && validetion.activationValidete(authNum.getText().toString().trim())
                && validetion.passValidete(userLoginPass.getText().toString().trim())
                && validetion.passAganValidete(userLoginPass.getText().toString().trim(), userLoginPassAgan.getText().toString().trim())) {
            NetRequestParam nrp = new NetRequestParam(Regist.this) {
                @Override
                public void getStringParam(String string) throws JSONException {
                    // The reply must be a JSON object with token and userId strings; getString
                    // throws JSONException for a missing key, leaving the screen open and the bean
                    // possibly holding only the new phone number.
                    JSONObject jsonObject = new JSONObject(string);

                    MyApplication.getInstance().getUserBean().setLoginPhoneNum(loginPhoneNum.getText().toString().trim());
                    MyApplication.getInstance().getUserBean().setToken(jsonObject.getString("token"));
                    MyApplication.getInstance().getUserBean().setUserId(jsonObject.getString("userId"));
                    SaveReadFile sr = new SaveReadFile();
                    // The bean is written under the name userBean only after all three fields are
                    // set, then finish returns to the previous screen.
                    sr.saveObjectFile("userBean", Regist.this, MyApplication.getInstance().getUserBean());
                    Log.d("test", MyApplication.getInstance().getUserBean().toString());

                    //返回主界面;
                    finish();
                    Log.d(Tag, "  //todo 注册后跳转到主页面");
                }
            };
            // Number, code and password are all trimmed, matching the values the validations
            // checked.
            nrp.putStringParam("userLoginId", loginPhoneNum.getText().toString().trim());
            nrp.putStringParam("userActivationCode", authNum.getText().toString().trim());
            nrp.putStringParam("userLoginPass", userLoginPass.getText().toString().trim());
            nrp.isUseToken(false);
            MyHttpUtils.sendPost("001/001/regist/confirm", nrp);
            Log.d(Tag, "  //todo 注册提交");

        }
    }


}
