/*
 * Sends POST requests through one shared async client, with a NetRequestParam serving as both the
 * parameter set and the response handler. Before sending, it adds the user token when that is
 * enabled and always adds the current city id. The relative path is then joined to ApiUrl's base
 * URL.
 */
package com.obvotor.xiaobao.util.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.util.ApiUrl;
import com.obvotor.xiaobao.util.CityUtils;
import com.obvotor.xiaobao.util.Log;

public class MyHttpUtils {
    private static AsyncHttpClient client = new AsyncHttpClient();
    private Context context;
    private NetRequestParam netRequestParam;

    public static void sendPost(String url, NetRequestParam netRequestParam)
    {
        // The request is dropped without notice unless the flag is "1". isNetWorkAvailable sets
        // the flag to "2" when it finds no network.
        if (netRequestParam.getIsNetworkAvaiable().equals("1")) {
            if (netRequestParam.getIsUseToken()) {
                netRequestParam.putStringParam("token", MyApplication.getInstance().getUserBean().getToken());
            }
            netRequestParam.putStringParam("cityId",String.valueOf(CityUtils.getCityCode()));
            // The logged text is the full URL with the city code appended, not the body that is
            // sent.
            Log.d("url",getAbsoluteUrl(url)+String.valueOf(CityUtils.getCityCode()));
            client.post(getAbsoluteUrl(url), netRequestParam.getRequestParams(), netRequestParam);
        }
    }
    
    private static String getAbsoluteUrl(String relativeUrl) {
        return ApiUrl.getBaseUrl() + relativeUrl;
    }
}
