/*
 * Bridges the web page in this fragment's WebView to native app features. When a load starts, two
 * bridge objects are registered on the view under the JavaScript names "ToNewPage" and "Common",
 * and page scripts call their @JavascriptInterface methods. "Common" places phone calls, opens
 * login, hands out the session token, posts cart-refresh events, shows toasts and starts WeChat or
 * Alipay payment. "ToNewPage" opens the share dialog, product detail, the evaluation editor and
 * secondary web pages. Secondary pages go through an optional host ToNewPageListener and otherwise
 * fall back to toNewPage, which opens a new browser activity on the server base URL.
 */
package com.obvotor.xiaobao.ui.webapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.security.PayResult;
import com.alipay.sdk.pay.security.PayUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.entity.PayOrderInfo;
import com.obvotor.xiaobao.entity.Success;
import com.obvotor.xiaobao.ui.cart.CommentEditActivity;
import com.obvotor.xiaobao.ui.common.DialogActivity;
import com.obvotor.xiaobao.ui.common.GoodsDetail;
import com.obvotor.xiaobao.ui.common.ShareDialog;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.ui.setting.Login;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.Constants;
import com.obvotor.xiaobao.util.Log;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * WebPageBrowserH5Fragment
 */
public class WebPageBrowserH5Fragment extends BaseWebPageBrowserH5Fragment {
    /**
     * Order id last reported by the page through Common.setOrderId. It is static, so it is shared
     * by every instance of this fragment and outlives any of them; it starts empty.
     */
    public static String orderId = "";
    /**
     * Optional host hook for secondary-page navigation; while it is null, newPage falls back to
     * this fragment's own toNewPage.
     */
    ToNewPageListener toNewPageListener;

    public void setToNewPageListener(ToNewPageListener toNewPageListener) {
        this.toNewPageListener = toNewPageListener;
    }

    @Override
    protected void onWebViewLoadStartProtected(WebView view) {
        // addJavascriptInterface
        WebAppInterfaceToNewPage webapp = new WebAppInterfaceToNewPage(getActivity());
        // The second argument is the global name page scripts use, for example
        // window.ToNewPage.newPage(url, name) or window.Common.getToken().
        view.addJavascriptInterface(webapp, "ToNewPage");
        WebAppInterfaceCommon webappCommon = new WebAppInterfaceCommon(getActivity());
        view.addJavascriptInterface(webappCommon, "Common");
    }

    @Override
    protected void onWebViewProgressProtected(WebView view, int newProgress) {
    }

    @Override
    protected void onWebViewLoadFinishedProtected(WebView view) {
    }

    @Override
    protected void onWebViewLoadErrorProtected(WebView view, String description) {
    }

    /**
     * Common base of both bridges; the Context argument is accepted but not kept, so the bridges
     * reach the Activity through the enclosing fragment's getActivity().
     */
    class BaseWebAppInterface {
        public BaseWebAppInterface(Context c) {
        }
    }

    class WebAppInterfaceCommon extends BaseWebAppInterface {
        public WebAppInterfaceCommon(Context c) {
            super(c);
        }

        /**
         * 拨打电话
         */
        @JavascriptInterface
        public void call(String phone) {
            Intent intent = new Intent();
            // ACTION_CALL dials at once instead of showing the dialer, which requires the
            // call-phone permission; the phone text is appended to "tel:" as given.
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }

        @JavascriptInterface
        public void toLogin() {
            Intent intent = new Intent(getActivity(), Login.class);
            getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public String getToken() {
            // TextUtils.isEmpty covers both null and "", so the page gets "" instead of null when
            // there is no stored token.
            return TextUtils.isEmpty(MyApplication.getInstance().getUserBean().getToken()) ? "" : MyApplication.getInstance().getUserBean().getToken();
        }

        @JavascriptInterface
        public void notifyRefreshCart(String notify) {
            // Null or empty notify strings are ignored; otherwise the text is wrapped in Success
            // and posted on the default EventBus for whichever subscriber listens for that type.
            if (!TextUtils.isEmpty(notify)) {
                Log.d("XGGGG", "" + notify);
                EventBus.getDefault().post(new Success(notify));
            }
        }

        @JavascriptInterface
        public void setOrderId(String orderIdAll) {
            // Writes the static field, so the last call from any page wins.
            orderId = orderIdAll;
        }

        @JavascriptInterface
        public void showToast(String message) {
            // Three dots are always appended, so "Saved" shows as "Saved...".
            Toast.makeText(getActivity(), message + "...", Toast.LENGTH_SHORT).show();
        }

        /**
         * 微信支付调起
         */
        @JavascriptInterface
        public void payWechat(String json) {
            Log.d("wechat", json.toString());
            // Builds the WeChat client for Constants.APP_ID and registers the app before any
            // request is sent; the support level returned by getWXAppSupportAPI is discarded.
            final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Constants.APP_ID);
            api.registerApp(Constants.APP_ID);
            api.getWXAppSupportAPI();
            try {
                // The text must be JSON holding an object "sParaTemp" with appid, prepayid,
                // noncestr, timestamp and sign; malformed text or a missing key throws, and the
                // catch logs the message and shows it in a toast.
                JSONObject jsonObject = new JSONObject(json);
                JSONObject payParams = jsonObject.getJSONObject("sParaTemp");

                if (!TextUtils.isEmpty(json)) {
                    PayReq req = new PayReq();
                    req.appId = payParams.getString("appid");
                    req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                    req.prepayId = payParams.getString("prepayid");
                    req.nonceStr = payParams.getString("noncestr");
                    req.timeStamp = payParams.getString("timestamp");
                    // packageValue and partnerId are fixed values and are not read from the JSON.
                    req.packageValue = "Sign=WXPay";
                    req.sign = payParams.getString("sign");
                    req.extData = "app data"; // optional
                    Toast.makeText(getActivity(), "正常调起支付", Toast.LENGTH_SHORT).show();
                    // sendReq only hands the request to WeChat; the payment outcome does not come
                    // back through this method.
                    api.sendReq(req);
                    Log.d("PayReq", "正常调起支付");
                } else {
                    Log.d("PayReq", "正常调起支付err");
                }
            } catch (Exception e) {
                Log.e("PAY_GET", "异常：" + e.getMessage());
                Toast.makeText(getActivity(), "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 支付宝支付调起
         * 支付回调
         */
        @JavascriptInterface
        public void pay(String json) {
            Log.d("pay", "" + json);
            // The PayTask is created only for checkAccountIfExist, whose result is just logged.
            PayTask task = new PayTask(getActivity());
            boolean isExist = task.checkAccountIfExist();
            Log.d("isExist", "" + isExist);

            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject payParams = jsonObject.getJSONObject("sParaTemp");
                // Gson maps the "sParaTemp" object onto PayOrderInfo, so the JSON keys must match
                // that class's field names.
                PayOrderInfo payOrderInfo = new Gson().fromJson(payParams.toString(), new TypeToken<PayOrderInfo>() {
                }.getType());

                // The body text is the fixed "body123"; subject, fee, trade number, notify URL and
                // timeout come from the order, and the outcome arrives later in onResult.
                PayUtils.pay(getActivity(), payOrderInfo.getSubject(), "body123", payOrderInfo.getTotal_fee(), payOrderInfo
                        .getOut_trade_no(), payOrderInfo.getNotify_url(), payOrderInfo.getIt_b_pay(), new PayUtils.PayCallBack() {

                    @Override
                    public void onResult(final String result) {

                        // Posts to the UI thread so the toasts and activity starts run there,
                        // whatever thread PayUtils calls back on.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // PayResult parses the raw result string; only resultStatus
                                // decides the branch below.
                                PayResult payResult = new PayResult(result);
                                payResult.getResult();// 同步返回需要验证的信息
                                String resultStatus = payResult.getResultStatus();
                                // 判断resultStatus 为“9000”则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    Intent intent = new Intent(getActivity(), DialogActivity.class);
                                    startActivity(intent);

                                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_LONG).show();
                                } else {
                                    // “8000”代表支付结果还在等待确认
                                    if (TextUtils.equals(resultStatus, "8000")) {
                                        Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_LONG).show();

                                    } else {
                                        // 其他值就可以判断为支付失败
                                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_LONG).show();
                                        // On failure the order list opens at the base URL plus
                                        // "001/001/order/myOrder?token=" and the current token,
                                        // and the host activity is finished.
                                        Intent intent = new Intent(getActivity(), BaseH5Activity.class);
                                        intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/order/myOrder?token=" + MyApplication.getInstance().getUserBean().getToken());
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }
                                // After every outcome the host activity is closed unless it is
                                // MainActivity, so a standalone browser screen closes while the
                                // main screen stays.
                                if(!(getActivity() instanceof MainActivity)){
                                    getActivity().finish();
                                }

                            }
                        });
                    }
                });
            } catch (Exception e) {
                // Setup or parse errors are only logged; the page receives no result.
                Log.e("WEBPAGER", e.getMessage());
            }
        }


    }

    class WebAppInterfaceToNewPage extends BaseWebAppInterface {
        public WebAppInterfaceToNewPage(Context c) {
            super(c);
        }

        /**
         * jump to share dialog
         */
        @JavascriptInterface
        public void jumpShareDialog(String url, String content) {
            Intent intent = new Intent(getActivity(), ShareDialog.class);
            // ShareDialog reads the extras "url" and "content".
            intent.putExtra("url", url);
            intent.putExtra("content", content);
            startActivity(intent);
        }

        /**
         * 二级页面跳转
         * @param subUrl 子业务URL
         *@param pageName 页面名字
         */
        @JavascriptInterface
        public void newPage(String subUrl, String pageName) {
            // A host listener takes priority; without one, the fragment opens a new browser
            // activity itself.
            if (toNewPageListener != null) {
                toNewPageListener.toNewPage(subUrl, pageName);
            } else {
                toNewPage(subUrl, pageName);
            }
        }

        @JavascriptInterface
        public void gotoProduceDetail(String id) {
            Intent intent = new Intent(getActivity(), GoodsDetail.class);
            // GoodsDetail reads the product id from the extra "GoodsID".
            intent.putExtra("GoodsID", id);
            startActivity(intent);
        }

        @JavascriptInterface
        public void gotoEvaluation(String id, String path, String chaoshijia, String xiaobaojia, String goodsName) {
            Log.d("gotoEvaluation",goodsName+"goodsName");
            // All five strings are passed unchanged as extras keyed by their parameter names.
            Intent intent = new Intent(getActivity(), CommentEditActivity.class);
            intent.putExtra("id",id);//商品id
            intent.putExtra("path",path);//图片
            intent.putExtra("chaoshijia",chaoshijia);//超市价
            intent.putExtra("xiaobaojia",xiaobaojia);//消保价
            intent.putExtra("goodsName",goodsName);//商品名称
            startActivity(intent);
        }
    }

    /**
     * 提供一个接口供托管页面实现自定义跳转
     */
    public interface ToNewPageListener {
        /**
         * Lets the host screen decide how a secondary page opens, for example by loading it in
         * place instead of starting a new activity.
         */
        void toNewPage(String subUrl, String pageName);
    }

    /**
     * 二级页面跳转
     * @param subUrl 子业务URL
     *@param pageName 页面名字
     */
    @JavascriptInterface
    public void toNewPage(String subUrl, String pageName) {
        Intent intent = new Intent(getActivity(), WebPageBrowserH5Activity.class);
        // subUrl is appended to getBaseUrl() as is, and the base ends with "/"; a relative
        // "001/001/x" gives "<base>001/001/x", while a leading "/" would give a double slash.
        intent.putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + subUrl);
        intent.putExtra("EXTRA_PAGE_NAME", pageName);
        startActivity(intent);
    }
}
