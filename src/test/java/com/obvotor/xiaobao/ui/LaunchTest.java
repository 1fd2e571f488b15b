/*
 * Logs the seeded user in through the Login screen, then calls MyApplication.onCreate again to act
 * as a new start of the app. It checks that the user comes back as a fresh object with the same
 * token, id and phone. It then resolves the launcher intent to SplashActivity, which finishes at
 * once and starts MainActivity. Opening tab 2 there must not lead to Login, since a user is now
 * restored.
 */
package com.obvotor.xiaobao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.entity.UserBean;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.ui.setting.Login;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher opens MainActivity, and a user saved by Login is restored when the app starts again. */
public class LaunchTest extends ServerTestBase {
    @Test
    public void splashOpensMainAndSavedUserIsRestored() {
        MyApplication app = MyApplication.getInstance();
        assertEquals("", app.getUserBean().getToken());   // nothing saved yet: logged out

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.loginPhoneNum)).setText(SEEDED_PHONE);
        ((TextView) login.findViewById(R.id.userLoginPass)).setText("123456");
        login.findViewById(R.id.loginCommit).performClick();
        // Login posts to the test server asynchronously, so the token is only known once the reply
        // has arrived and Login has moved on to MainActivity.
        waitStarted(login, MainActivity.class);
        UserBean before = app.getUserBean();
        String token = before.getToken();
        assertFalse(token.isEmpty());

        app.onCreate();   // the next start of the app
        UserBean restored = app.getUserBean();
        // A distinct object shows the values were read back from what Login saved, not kept from
        // the earlier UserBean.
        assertNotSame(before, restored);
        assertEquals(token, restored.getToken());
        assertEquals("1", restored.getUserId());
        assertEquals(SEEDED_PHONE, restored.getLoginPhoneNum());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> launchers = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            launchers.add(info.activityInfo.name);
        }
        assertTrue(launchers.contains(SplashActivity.class.getName()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertTrue(splash.isFinishing());
        // The Intent that Splash started is reused, so MainActivity gets exactly what the launcher
        // path gives it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitStarted(splash, MainActivity.class)).setup().visible().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // Tab 2 starts Login when no one is logged in (see CartFragmentTest), so nothing started
        // here shows the restored token is honoured.
        assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());   // no Login
    }
}
