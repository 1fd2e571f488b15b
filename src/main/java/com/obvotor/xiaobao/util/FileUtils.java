package com.obvotor.xiaobao.util;

import android.text.TextUtils;

/**
 * 文件工具类
 */
public class FileUtils {
    /***
     * 获取文件类型
     */
    public static String getFileFormat(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }

        int point = filename.lastIndexOf('.');
        return filename.substring(point + 1);
    }


}
