/*
 * Small view helpers: a white action-bar title, the screen width, dp/pixel conversion by display
 * density, and colouring a row of tab buttons so that one stands out.
 */
package com.obvotor.xiaobao.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import java.util.List;

/**
 * 通用工具类
 */
public class Utils {

    /**
     * 设置标题栏标题（白色）
     */
    public static void setActionColorTitle(ActionBar actionBar, String title) {
        // A null title becomes an empty string, which keeps the span range 0..length valid.
        SpannableString text = new SpannableString(title == null ? "" : title);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(text);
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest whole number: 45 px at density 2.0
        // gives 22.5 + 0.5 = 23 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 选中的按钮背景设为 selectedColor，其余设为 otherColor（颜色资源 id）
     */
    public static void colorTab(Button selected, List<Button> all, Context context, int selectedColor, int otherColor) {
        for (Button button : all) {
            // Every button is reset first, the selected one included; the selected one is painted
            // afterwards, so it ends up with selectedColor.
            button.setBackgroundColor(context.getResources().getColor(otherColor));
        }
        selected.setBackgroundColor(context.getResources().getColor(selectedColor));
    }
}
