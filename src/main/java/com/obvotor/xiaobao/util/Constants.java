/*
 * Shared constants: the WeChat app id used for payment, a developer-mode switch, result codes for
 * list loading tasks, and external storage paths for the image cache.
 */
package com.obvotor.xiaobao.util;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class Constants {

    public static final String DESCRIPTOR = "一键分享";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**配置信息*/
	public static class Config{
		/**开发者模式*/
		public static final boolean DEVELOPER_MODE = false;
	}
    public static class TaskResultState {
        /**
         * Five distinct codes, 0 to 4, that tell a caller how a refresh or load-more task ended.
         */
        public static final int RESULT_CODE_REFRESH_OK = 0;
        public static final int RESULT_CODE_LOADMORE_OK = 1;
        public static final int RESULT_CODE_NO_MORE_DATA = 2;
        public static final int RESULT_CODE_NO_NETWORK = 3;
        public static final int RESULT_CODE_CANCELLED = 4;
    }

    public static class FilePath {
        /**
         * Evaluated when FilePath is first loaded, giving "<external storage>/xiaobao"; the image
         * cache directory sits below it at "cache/imageCache".
         */
        public static final String MY_HOME = Environment.getExternalStorageDirectory() + "/xiaobao";
        //**缓存目录*/
        public static final String CACHE_IMAGE_FILE = MY_HOME + File.separator + "cache" + File.separator + "imageCache";

        /**
         * Creates the cache directory together with any missing parents; the result of mkdirs is
         * not checked.
         */
        public static void initFile() {
            File cache_file = new File(CACHE_IMAGE_FILE);
            if (!cache_file.exists()) {
                cache_file.mkdirs();
            }
        }
	}
}
