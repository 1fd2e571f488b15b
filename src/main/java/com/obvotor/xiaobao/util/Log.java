/*
 * Thin wrapper over android.util.Log. It prefixes every tag with "xiaobao/" and sends each level
 * through one enabled switch, so all app logging is controlled in one place. For example,
 * Log.d("pay", msg) writes under the tag "xiaobao/pay".
 */
package com.obvotor.xiaobao.util;

/**
 * 日志工具
 */
public class Log {
    public static final String LOG_TAG = "xiaobao" + "/";


    /**
     * A compile-time constant true, so every call below logs; setting it false lets the compiler
     * drop each call's body.
     */
    public static final boolean enabled = true;

    public static void i(String tag, String msg) {
        if (enabled)
            android.util.Log.i(LOG_TAG + tag, msg);
    }
    public static void d(String tag, String msg) {
        if (enabled)
            android.util.Log.d(LOG_TAG + tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        if (enabled)
            android.util.Log.d(LOG_TAG + tag, msg, t);
    }

    public static void e(String tag, String msg) {
        if (enabled)
            android.util.Log.e(LOG_TAG + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled)
            android.util.Log.e(LOG_TAG + tag, msg, t);
    }

    public static void v(String tag, String msg) {
        if (enabled)
            android.util.Log.v(LOG_TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled)
            android.util.Log.w(LOG_TAG + tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        if (enabled)
            android.util.Log.w(LOG_TAG + tag, msg, t);
    }

}
