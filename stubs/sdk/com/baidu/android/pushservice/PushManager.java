// Stand-in for Baidu push (com.baidu.android.pushservice.PushManager): only the members the app
// calls. It does nothing: no push service is started or stopped.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void enableLbs(Context context) {
    }

    public static void stopWork(Context context) {
    }
}
