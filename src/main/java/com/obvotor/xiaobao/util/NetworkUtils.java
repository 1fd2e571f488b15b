/*
 * Tells whether the active network is usable. getActiveNetworkInfo asks ConnectivityManager for
 * the active network and returns null when there is no manager or no active network.
 * isNetworkAvaiable treats null as offline.
 */
package com.obvotor.xiaobao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetworkUtils {
    private static final String TAG = NetworkUtils.class.getSimpleName();

    public static final boolean isNetworkAvaiable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return false;
        } else {
            int networkType = info.getType();
            switch (networkType) {
                // Wi-Fi and WiMAX count as usable when merely available, so a link that is still
                // connecting passes; every other type must actually be connected.
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                    return info.isAvailable();
                default:
                    return info.isConnected();
            }
        }

    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager == null) ? null : connectivityManager.getActiveNetworkInfo();
    }

}
