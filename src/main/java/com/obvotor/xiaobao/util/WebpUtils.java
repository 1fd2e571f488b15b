/*
 * Helpers for image bytes: one reads a stream fully into a byte array, the others decode bytes
 * with BitmapFactory. isWebp only tells whether decoding yields a bitmap, whatever the format.
 */
package com.obvotor.xiaobao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * WebP 工具类
 */
public class WebpUtils {

    /** 读出流中的全部字节（读失败时返回已读到的部分） */
    public static byte[] streamToBytes(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes are copied in 4096-byte chunks. The stream is never closed here, so closing it
        // stays with the caller.
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /** 系统能否解码这段图片数据 */
    public static boolean isWebp(byte[] data) {
        return webpToBitmap(data) != null;
    }

    public static Bitmap webpToBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
