// Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask): only the members the app calls.
// No Alipay account or app is reached: every payment answers unpaid (6001, cancelled by the user),
// never 9000 (paid) or 8000 (being confirmed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public boolean checkAccountIfExist() {
        return false;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
