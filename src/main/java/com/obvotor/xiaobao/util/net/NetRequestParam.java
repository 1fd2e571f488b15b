/*
 * Carries the parameters for one POST request and also handles its response. Callers fill the
 * params, MyHttpUtils sends them, and the library calls onStart, then onSuccess or onFailure, then
 * onFinish. A success reply is parsed as JSON whose header.code picks the outcome, and only code
 * 200 passes the body to the subclass's getStringParam. Loading and error states go to an attached
 * EmptyLayout when one is set, otherwise to alert dialogs. An optional OnRequestListener is told
 * of start, failure and finish.
 */
package com.obvotor.xiaobao.util.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.ui.setting.Login;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.NetworkUtils;
import com.obvotor.xiaobao.widget.EmptyLayout;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetRequestParam extends AsyncHttpResponseHandler {


    private RequestParams params;
    private Context context;
    /**
     * When true, which is the default, sendPost adds the logged-in user's token before sending.
     */
    private boolean isUseToken = true;
    private ProgressDialog myDialog;
    /**
     * Decides whether a header code of 400 shows the message and opens Login. It defaults to true.
     */
    private boolean tanchuang = true;
    /**
     * Gates only the toast shown when header.code is empty.
     */
    private boolean isLogin = true;
    /**
     * Kept as a string. "1" lets sendPost send, and "2" is written by isNetWorkAvailable when the
     * device is offline.
     */
    private String isNetworkAvaiable = "1";
    private OnRequestListener onRequestListener;

    public NetRequestParam(Context context) {
        params = new RequestParams();
        this.context = context;
    }

    public void setOnRequestListener(OnRequestListener onRequestListener) {
        this.onRequestListener = onRequestListener;
    }

    //    =================================================================
//    资源请求
//    ===================================================================
    private EmptyLayout emptyLayout = null;

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            // The bytes are decoded with the platform default charset. A reply that is not JSON,
            // or that lacks "header" or "code", throws JSONException, which is only printed.
            JSONObject json = new JSONObject(new String(bytes));
            Log.d("onSuccess", json.toString());
            JSONObject header = json.getJSONObject("header");
            String code = header.getString("code");
            // An empty code shows the header message as a toast, unless setLogin(false) was
            // called.
            if (code == null || code.equals("")) {
                if (isLogin) {
                    Toast.makeText(context, header.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (code.equals("200")) {
                    // The body is passed as raw text, so a reply like header.code "200" with body
                    // {"a":1} gives getStringParam the string {"a":1}. A JSONException thrown
                    // there lands in the same catch.
                    getStringParam(json.getString("body"));
                } else {
                    // Code 400 shows the message, opens Login with the extra finish="0x123", and
                    // finishes the current Activity unless it is MainActivity or the context is
                    // not an Activity.
                    if (code.equals("400") && isTanchuang()) {
                        Toast.makeText(context, header.getString("message"), Toast.LENGTH_SHORT ).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.putExtra("finish", "0x123");
                        context.startActivity(intent);
                        if (context instanceof Activity && !(context instanceof MainActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                    // Code 404 only shows the message. Any other non-200 code produces no
                    // feedback.
                    if (code.equals("404")) {
                        Toast.makeText(context, header.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When offline, this shows the network dialog, sets the flag to "2" and returns false. Nothing
     * here sets the flag back to "1".
     */
    public boolean isNetWorkAvailable() {
        if (!NetworkUtils.isNetworkAvaiable(context)) {
            //网络错误
            isNetworkAvaiable = "2";
            dialogNet();
            return false;
        }
        return true;

    }

    public boolean isTanchuang() {
        return tanchuang;
    }

    public void setTanchuang(boolean tanchuang) {
        this.tanchuang = tanchuang;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // With an EmptyLayout the failure is shown inline. Otherwise a dialog offers to reload the
        // page.
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
        } else {
            dialogSer();
        }
        if (onRequestListener!=null){
            onRequestListener.onFailure();
        }

    }

    @Override
    public void onStart() {
        // With an EmptyLayout and no network, this shows NETWORK_ERROR and returns early, so the
        // listener's onStart is not called. Without a layout, the offline dialog appears but the
        // listener is still told.
        if (emptyLayout != null) {
            if (!NetworkUtils.isNetworkAvaiable(context)) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                return;
            }
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        } else {
            isNetWorkAvailable();
        }
        if (onRequestListener!=null)
            onRequestListener.onStart();
    }

    @Override
    public void onFinish() {
        // The layout is hidden before the listener's onFinish runs.
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        if (onRequestListener!=null){
            onRequestListener.onFinish();
        }
    }

    @Override
    public void onRetry(int retryNo) {
    }

    public void setEmptyLayout(EmptyLayout emptyLayout) {
        this.emptyLayout = emptyLayout;
    }


    public void putStringParam(String key, String value) {
        // only the key is logged so tokens and passwords stay out of the log
        Log.d("xxx","key"+key);
        params.put(key, value);
    }

    /**
     * RequestParams.put throws FileNotFoundException when the file cannot be found.
     */
    public void putFileParam(String key, File value) throws FileNotFoundException {
        params.put(key, value);
    }

    public RequestParams getRequestParams() {
        return params;
    }

    /**
     * Call this with false before sendPost for requests that must go out without the token.
     */
    public void isUseToken(boolean value) {
        isUseToken = value;
    }

    public boolean getIsUseToken() {
        return isUseToken;
    }

    /**
     * Builds a non-cancelable dialog with three buttons. Cancel only closes it, the settings
     * button opens the wireless settings screen, and refresh restarts the current Activity without
     * animation.
     */
    private void dialogNet() {
        new AlertDialog.Builder(context).setTitle("网络错误")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNeutralButton("取消", null)
                .setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Reflection writes false into the private mShowing field of the
                            // dialog's superclass. If the field is not found, the exception is
                            // printed and the settings screen still opens.
                            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为false，表示对话框已关闭
                            field.set(dialog, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        context.startActivity(intent);
                    }
                }).setNegativeButton("刷新页面", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The context must be an Activity, since an application context would throw
                // ClassCastException here.
                Activity mActivity = (Activity) context;
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
                // The restart finishes this Activity and launches a fresh instance of the same
                // class. Extras from the old launch intent are not carried over.
                Intent intent = new Intent(mActivity, mActivity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            }
        }).show().setCancelable(false);

    }

    private void dialogSer() {
        // Returns early so no dialog is shown over a BaseActivity that is already finishing.
        if (context instanceof BaseActivity && ((BaseActivity) context).isFinishing()) {
            return;
        }
        // Same dialog as dialogNet, but without the settings button.
        new AlertDialog.Builder(context).setTitle("网络错误")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNeutralButton("取消", null)
                .setNegativeButton("刷新页面", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Activity mActivity = (Activity) context;
                        mActivity.finish();
                        mActivity.overridePendingTransition(0, 0);
                        Intent intent = new Intent(mActivity, mActivity.getClass());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(intent);
                    }
                }).show().setCancelable(false);
    }

    /**
     * Receives the body text for code 200 only. A JSONException thrown here is caught by
     * onSuccess.
     */
    public abstract void getStringParam(String str) throws JSONException;

    public String getIsNetworkAvaiable() {
        return isNetworkAvaiable;
    }

    public void setIsNetworkAvaiable(String isNetworkAvaiable) {
        this.isNetworkAvaiable = isNetworkAvaiable;
    }

    /**
     * Optional hooks for start, failure and finish. Success has no hook here because it goes to
     * getStringParam.
     */
    public interface OnRequestListener{
        public void onStart();
        public void onFailure();
        public void onFinish();
    }
}
