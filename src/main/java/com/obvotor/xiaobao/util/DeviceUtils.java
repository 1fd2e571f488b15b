/*
 * Hides the soft keyboard attached to whichever view currently has focus in the given activity,
 * and does nothing when no view has focus.
 */
package com.obvotor.xiaobao.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 设备工具类
 */
public class DeviceUtils {

    /**
     * 隐藏输入法
     *
     * @param context
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = context.getCurrentFocus();
        // 没有获得焦点的控件时无需隐藏
        if (focus == null) {
            return;
        }
        // With HIDE_NOT_ALWAYS, the keyboard stays up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
