/*
 * Wraps one SharedPreferences file, named by SYSTEM_CONFIG, behind a lazily created singleton and
 * offers typed getters and setters keyed by the public constants. Every setter goes through the
 * single shared Editor and calls commit, so the write finishes before the call returns.
 */
package com.obvotor.xiaobao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvotor.xiaobao.MyApplication;

public class SharedPreferencesUtils {

	private SharedPreferences mSetting;
	/**
	 * This one Editor is reused for every write, and each setter commits right after its put, so
	 * no uncommitted change carries over to the next call.
	 */
	private SharedPreferences.Editor mEditor;
	private Context mContext;

	private static SharedPreferencesUtils _instance;
	private static final String SYSTEM_CONFIG = "system_config";

	public static final String IS_FIRST_RUN = "IS_FIRST_RUN";

	/**
	 * 历史记录
	 */
	public static final String HISTORY = "his";

	public static final String SCREEN_WIDTH = "SCREEN_WIDTH";
	public static final String SCREEN_HEIGHT = "SCREEN_HEIGHT";

	/**
	 * 主机ip
	 */
	public static final String IP = "IP";
	
	/**
	 * 登陆手机号
	 */
	public static final String LOGIN_PHONE_NUM = "LOGIN_PHONE_NUM";
	
	/**
	 * 登陆密码
	 */
	public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";
	
	/**
	 * 是否支持WEBP
	 */
	public static final String IS_SUPPORT_WEBP = "IS_SUPPORT_WEBP";

	/**
	 * getInt，默认值为-1
	 * @param name
	 * @return
	 */
	public int getIntDefaultNagative1(String name) {
		// Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing
		// value.
		return mSetting.getInt(name, -1);
	}
	
	/**
	 * setInt
	 * @param name
	 * @param value
	 */
	public void setInt(String name,int value){
		mEditor.putInt(name, value).commit();
	}
	
	/**
	 * getInt
	 * @param name
	 * @return
	 */
	public int getInt(String name,int defaultnum) {
		return mSetting.getInt(name, defaultnum);
	}
	

	private SharedPreferencesUtils(Context context) {
		super();
		mContext = context;

		mSetting = mContext.getSharedPreferences(SYSTEM_CONFIG,
				Context.MODE_PRIVATE);

		mEditor = mSetting.edit();

	}

	public static synchronized SharedPreferencesUtils getInstance() {
		if (_instance == null) {
			// Built on the first call from MyApplication.getInstance(); the method is
			// synchronized, so concurrent first calls create only one instance.
			_instance = new SharedPreferencesUtils(
					MyApplication.getInstance());
		}

		return _instance;

	}

	public boolean getBooleanValue(String key, boolean defaultValue) {
		return mSetting.getBoolean(key, defaultValue);
	}
	
	
	public boolean isContainsKey(String key) {
		return mSetting.contains(key);
	}

	/**
	 * 设置boolean的值
	 * 
	 * @param key
	 * @param value
	 */
	public void setBooleanValue(String key, boolean value) {
		mEditor.putBoolean(key, value).commit();
	}

	/**
	 * 清空全部配置
	 */
	public void removeAll() {
		// Removes every key in this file, including the login phone number, password and first-run
		// flag.
		mEditor.clear().commit();
	}

	public void setStringValue(String key, String value) {
		mEditor.putString(key, value).commit();
	}

	/**
	 * 从系统配置文件中读取字符串值
	 */
	public String getStringValue(String key,String defaultValue) {

		return mSetting.getString(key, defaultValue);
	}

}
