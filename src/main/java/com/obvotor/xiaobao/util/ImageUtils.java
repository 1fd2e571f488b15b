/*
 * Wraps the Universal Image Loader singleton. init must run before any display or cache call;
 * displayImage then turns server-relative paths into full addresses and loads them with memory and
 * disk caching. The two Uri helpers find a local file path, either straight from a file: Uri or
 * through a MediaStore query.
 */
package com.obvotor.xiaobao.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 图片工具类（Universal Image Loader）
 */
public class ImageUtils {

    /** 初始化图片加载器，磁盘缓存放在 Constants.FilePath.CACHE_IMAGE_FILE */
    public static void init(Context context) {
        Constants.FilePath.initFile();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // UnlimitedDiskCache sets no size limit, so the cache directory keeps growing until
        // clearDiscCache is called.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(new File(Constants.FilePath.CACHE_IMAGE_FILE)))
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /** 显示图片；服务器相对路径前面补上图片地址 */
    public static void displayImage(String uri, ImageView imageView) {
        // Anything containing "://" counts as absolute and passes through unchanged. Otherwise one
        // leading slash is dropped before the base URL is prefixed, so "/img/a.jpg" and
        // "img/a.jpg" both become the base URL plus "img/a.jpg". A null or empty uri is passed on
        // as it is.
        if (!TextUtils.isEmpty(uri) && !uri.contains("://")) {
            uri = ApiUrl.getBaseUrl() + (uri.startsWith("/") ? uri.substring(1) : uri);
        }
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /** 清除磁盘缓存 */
    public static void clearDiscCache() {
        ImageLoader.getInstance().clearDiskCache();
    }

    /** file:// 的 Uri 转成绝对路径，其他返回 null */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /** 从媒体库查图片的绝对路径 */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
