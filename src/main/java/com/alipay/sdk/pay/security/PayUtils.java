/*
 * Turns the order parameters into one string of quoted key=value items and hands it to the Alipay
 * PayTask on a new background thread. PayTask's raw result string then goes to the callback on
 * that same thread.
 */
package com.alipay.sdk.pay.security;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：用服务器下发的订单参数拼出订单信息，在子线程调起 PayTask，
 * 把原始结果交给回调（回调在子线程，调用方自己切回主线程）。
 * 不带任何密钥，也不做签名。
 */
public class PayUtils {

    public interface PayCallBack {
        void onResult(String result);
    }

    public static void pay(final Activity activity, String subject, String body, String totalFee,
                           String outTradeNo, String notifyUrl, String itBPay, final PayCallBack callBack) {
        // The order string is built on the calling thread before the worker starts, so the worker
        // only reads the finished string.
        final String orderInfo = getOrderInfo(subject, body, totalFee, outTradeNo, notifyUrl, itBPay);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                // With a null callback the payment still runs, and its result is dropped.
                if (callBack != null) {
                    callBack.onResult(result);
                }
            }
        }).start();
    }

    /** 订单信息：key="value" 以 & 连接 */
    private static String getOrderInfo(String subject, String body, String totalFee,
                                       String outTradeNo, String notifyUrl, String itBPay) {
        // Each value is put between double quotes exactly as given, and a null argument becomes
        // the text null, for example out_trade_no="null". The service, payment_type and
        // _input_charset items are the same for every order.
        return "out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + totalFee + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"" + itBPay + "\"";
    }
}
