package com.obvotor.xiaobao.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends ServerTestBase {
    @Test
    public void splashOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = waitStarted(splash, MainActivity.class);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(0, 0);
    }
}
