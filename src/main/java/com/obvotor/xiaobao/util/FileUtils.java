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
        // no dot in the file's own name: no format
        return point <= filename.lastIndexOf('/') ? "" : filename.substring(point + 1);
    }


}
