/*
 * Broadcast receiver that, whenever it receives an intent, creates a WeChat API instance for the
 * context and registers the app ID from Constants.
 */
package com.obvotor.xiaobao.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvotor.xiaobao.util.Constants;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

//注册微信的广播接受者
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该APP注册到微信
		WXAPIFactory.createWXAPI(context, null).registerApp(Constants.APP_ID);
	}
}
