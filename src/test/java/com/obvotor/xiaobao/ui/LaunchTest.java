package com.obvotor.xiaobao.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends ServerTestBase {
    @Test
    public void splashOpensMain() {
        loginSeededUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = waitStarted(splash, MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(SEEDED_PHONE, com.obvotor.xiaobao.MyApplication.getInstance().getUserBean().getLoginPhoneNum());
    }
}
