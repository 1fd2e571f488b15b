/*
 * Login screen that checks a phone number and password locally, posts them to the login endpoint,
 * and on a parsed reply stores the token and user id on the application's shared user bean. It
 * then saves that bean to a file under the key "userBean". Opening the screen deletes any earlier
 * saved bean. After a successful login the screen closes itself when the starting intent's
 * "finish" extra equals Flag; otherwise it opens MainActivity and removes this activity through
 * ScreenManager.
 */
package com.obvotor.xiaobao.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.SaveReadFile;
import com.obvotor.xiaobao.util.ScreenManager;
import com.obvotor.xiaobao.util.Utils;
import com.obvotor.xiaobao.util.Validetion;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.util.net.NetRequestParam;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity implements View.OnClickListener {
    public static final String Tag = Login.class.getName();
    @Bind(R.id.loginPhoneNum)
    EditText loginPhoneNum;
    @Bind(R.id.loginCommit)
    TextView loginCommit;
    @Bind(R.id.userLoginPass)
    EditText userLoginPass;
    @Bind(R.id.findPass)
    TextView findPass;
    @Bind(R.id.gotoRegist)
    TextView gotoRegist;
    /**
     * Value a caller puts in the "finish" extra so that a successful login only closes this screen
     * and returns to the caller instead of opening MainActivity.
     */
    public static final String Flag = "0x123";
    private Validetion validetion = new Validetion(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Must follow setContentView so the annotated views can be found, and must precede
        // initViews and initActionBar, which use the bound fields straight away.
        ButterKnife.bind(this);
        initViews();
        initActionBar();
    }

    /**
     * 初始化actionbar
     */
    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Utils.setActionColorTitle(actionBar, "登录");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.go_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two checks are independent and the call still reaches super afterwards; gohome pops
        // every activity ScreenManager tracks before starting MainActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.gohome) {
            ScreenManager.getScreenManager().popAllActivity();
            startActivity(new Intent(Login.this, MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        loginCommit.setOnClickListener(this);
        findPass.setOnClickListener(this);
        gotoRegist.setOnClickListener(this);
        //判断是否已经登录过
        SaveReadFile sr = new SaveReadFile();
        // Any bean saved by an earlier login is deleted as soon as this screen is built, so
        // leaving without logging in leaves no saved user; a successful login saves under the same
        // key again.
        if (sr.getObjectFile("userBean", Login.this) != null) {

            sr.delObjectFile("userBean", Login.this);//删除掉设置
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() runs on back, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Page name under which analytics records this screen; onPause ends the same name before
        // pausing the session.
        MobclickAgent.onPageStart("denglu");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("denglu");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Each clickable view is compared in turn, and only one of them can match a given v.
        if (v.equals(loginCommit)) {
            loginSubmit(v);
        }
        if (v.equals(findPass)) {
            findPass(v);
        }
        if (v.equals(gotoRegist)) {
            gotoRegist();
        }
    }

    /**
     * 提交登录信息到服务器做验证
     */
    private void loginSubmit(View v) {
        // The password is checked only when the phone number passes. Both checks and the request
        // below use trimmed text.
        if (validetion.validatePhooneNum(loginPhoneNum.getText().toString().trim()) && validetion.passValidete(userLoginPass.getText().toString().trim())) {
            // Reply callback: param must be a JSON object with "token" and "userId" keys. The
            // phone number is stored first, and if either key is missing getString throws
            // JSONException before the bean is saved or the screen changes.
            NetRequestParam nrp = new NetRequestParam(this) {
                @Override
                public void getStringParam(String param) throws JSONException {
                    JSONObject jsonObject = new JSONObject(param);
                    Log.d("userId", param);
                    // The phone number is read from the field again when the reply arrives, so it
                    // reflects any edit made while the request was pending.
                    MyApplication.getInstance().getUserBean().setLoginPhoneNum(loginPhoneNum.getText().toString().trim());
                    MyApplication.getInstance().getUserBean().setToken(jsonObject.getString("token"));
                    MyApplication.getInstance().getUserBean().setUserId(jsonObject.getString("userId"));
                    //把用户信息保存至本地,并且传递到其他页面
                    SaveReadFile sr = new SaveReadFile();
                    sr.saveObjectFile("userBean", Login.this, MyApplication.getInstance().getUserBean());
                    // hasExtra guards the equals call, since getStringExtra gives null for an
                    // extra that was never put.
                    if (getIntent().hasExtra("finish") && getIntent().getStringExtra("finish").equals(Flag)) {
                        finish();
                    } else {

                        startActivity(new Intent(Login.this, MainActivity.class));
                        // Login is removed from ScreenManager's stack only after MainActivity has
                        // been started.
                        ScreenManager.getScreenManager().popActivity(Login.class);//从当前栈中取出指定的Activity
                        Log.d(Tag, "  //todo 注册后跳转到主页面");

                    }

                }

            };
            nrp.putStringParam("userLoginId", loginPhoneNum.getText().toString().trim());
            nrp.putStringParam("userLoginPass", userLoginPass.getText().toString().trim());
            // The login request is sent without a token; the token is what this reply supplies.
            nrp.isUseToken(false);
            MyHttpUtils.sendPost("001/001/login/login", nrp);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 忘记密码跳转
     *
     * @param v
     */
    private void findPass(View v) {
        Intent intent = new Intent(Login.this, FindPass.class);
        startActivity(intent);
    }

    /**
     * 从登录跳转到注册
     */
    private void gotoRegist() {
        Intent intent = new Intent(this, Regist.class);
        startActivity(intent);
    }
}
