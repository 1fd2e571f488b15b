/*
 * Process-wide Application that sets up shared helpers once and holds the current user. onCreate
 * stores itself for getInstance, initialises image loading and file paths, then loads the saved
 * user. On API levels below 19 it tests a bundled raw resource with WebpUtils.isWebp and stores
 * the answer in preferences. The stored flag lets later starts skip that test only once it has
 * saved true.
 */
package com.obvotor.xiaobao;

import android.app.Application;
import android.os.Build;

import com.obvotor.xiaobao.entity.UserBean;
import com.obvotor.xiaobao.util.Constants;
import com.obvotor.xiaobao.util.ImageUtils;
import com.obvotor.xiaobao.util.Log;
import com.obvotor.xiaobao.util.SaveReadFile;
import com.obvotor.xiaobao.util.SharedPreferencesUtils;
import com.obvotor.xiaobao.util.WebpUtils;

import java.io.IOException;
import java.io.InputStream;


public class MyApplication extends Application {
    private static MyApplication application;

    public static MyApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        application = MyApplication.this;
        ImageUtils.init(getApplicationContext());
        Constants.FilePath.initFile();
        initUserBean();
        //测试是否支持webp
        if (Build.VERSION.SDK_INT < 19) {
            // Runs only while the stored flag is false, so a false result is tested again on every
            // start.
            if (!SharedPreferencesUtils.getInstance().getBooleanValue(SharedPreferencesUtils.IS_SUPPORT_WEBP, false)) {
                InputStream inputStream = getResources().openRawResource(R.raw.ok);
                byte[] b = WebpUtils.streamToBytes(inputStream);
                boolean isWebp = WebpUtils.isWebp(b);
                Log.d("TAG_D", isWebp + "");
                SharedPreferencesUtils.getInstance().setBooleanValue(SharedPreferencesUtils.IS_SUPPORT_WEBP, isWebp);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private UserBean userBean;

    /*初始化用户信息*/
    public void initUserBean() {
        try {
            // A missing saved object, or one that can't be read, yields a fresh UserBean.
            userBean = (UserBean) new SaveReadFile().getObjectFile("userBean", MyApplication.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userBean == null) {
            userBean = new UserBean();
        }
    }

    /**
     * Not null once onCreate has run, because initUserBean falls back to a new UserBean.
     */
    public UserBean getUserBean() {
        return userBean;
    }
}
