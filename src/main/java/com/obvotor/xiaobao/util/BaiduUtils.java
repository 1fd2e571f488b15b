/*
 * Reads a string from the application's manifest meta-data by key. An unknown package, an absent
 * meta-data bundle or an absent key all end in null.
 */
package com.obvotor.xiaobao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 百度推送工具类
 */
public class BaiduUtils {

    /**
     * 读取 manifest 中 application 的 meta-data，没有时返回 null
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application element declares no meta-data at all.
            if (ai.metaData != null) {
                return ai.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
