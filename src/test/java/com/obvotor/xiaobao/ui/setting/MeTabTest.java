/*
 * Checks every entry of the me tab (SettingFragment) and of UserCenter, logged in and logged out.
 * ENTRIES drives a single loop: each row is a view id, a target (a screen class or a page path on
 * the server) and whether it needs login. checkEntries clicks each entry and asserts the started
 * Intent. A page path must open WebPageBrowserH5Activity with the full server URL, and that URL
 * must answer 200. The other tests reuse meTab to reach the tab.
 */
package com.obvotor.xiaobao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The me tab (SettingFragment) and its Activity twin UserCenter. */
public class MeTabTest extends ServerTestBase {
    /** Entry, what it opens (a screen, or a page path on the server), and whether it needs login. */
    private static final Object[][] ENTRIES = {
            {R.id.pay, Recharge.class, false},
            {R.id.userCenterHistory, UserCenterHistory.class, false},
            {R.id.userCenterCustomerServicell, "001/001/protocol/serviceCenter", false},
            {R.id.business, "businessPartner/index", false},
            {R.id.aboutUs, "aboutUs/index", false},
            {R.id.userCenterPositionll, AddressManager.class, true},
            {R.id.feedBack, FeedBack.class, true},
            {R.id.userCenterLuckyMoney, "001/001/order/showMyCoupons", true},
            {R.id.userCenterMyOrderll, "001/001/order/myOrder", true},
            {R.id.showCouponsPage, "001/001/user/showCouponsPage", true},
            {R.id.showMyShare, "001/001/user/showMyShare", true},
    };

    /**
     * Clicks the fourth tab and idles so the fragment transaction runs, then returns the
     * SettingFragment's view. It throws AssertionError if no such fragment is attached.
     */
    static View meTab(MainActivity main) {
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    private void checkEntries(Activity host, View root, boolean loggedIn) throws Exception {
        for (Object[] e : ENTRIES) {
            // Each click is followed by getNextStartedActivity, which consumes the Intent, so
            // every entry is checked on its own.
            root.findViewById((Integer) e[0]).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertNotNull("entry " + e[1], next);
            // When logged out, an entry that needs login opens Login whatever its target is.
            if (!loggedIn && (Boolean) e[2]) {
                assertEquals(Login.class.getName(), next.getComponent().getClassName());
            } else if (e[1] instanceof Class) {
                assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            } else {
                assertEquals(WebPageBrowserH5Activity.class.getName(), next.getComponent().getClassName());
                String url = next.getStringExtra("EXTRA_URL");
                // The expected URL is built from the test server's address with the /xiaobao/
                // prefix, then fetched to prove the page exists.
                assertEquals("https://" + server.address() + "/xiaobao/" + e[1], url);
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                assertEquals(url, 200, c.getResponseCode());
            }
        }
        // Logged out, the phone shows the not-logged-in text, and both the user area and the
        // logout button lead to Login.
        if (!loggedIn) {
            assertEquals("未登录", ((TextView) root.findViewById(R.id.userTel)).getText().toString());
            TextView logout = (TextView) root.findViewById(R.id.logout);
            assertEquals("登录账户", logout.getText().toString());
            for (View v : new View[]{root.findViewById(R.id.user), logout}) {
                v.performClick();
                assertEquals(Login.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            }
        } else {
            TextView nick = (TextView) root.findViewById(R.id.userNickName);
            waitUntil(() -> nick.getText().toString().equals("昵称:小宝"));   // the profile loads
            // Logged in, the phone field shows the seeded user's number.
            assertEquals(SEEDED_PHONE, ((TextView) root.findViewById(R.id.userTel)).getText().toString());
        }
    }

    @Test
    public void meTabEntriesOpenTheirScreensAndPages() throws Exception {
        loginSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        checkEntries(main, meTab(main), true);
    }

    @Test
    public void meTabLoggedOutOpensLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        checkEntries(main, meTab(main), false);
    }

    @Test
    public void userCenterEntries() throws Exception {
        loginSeededUser();
        UserCenter uc = Robolectric.buildActivity(UserCenter.class, intent(UserCenter.class)).setup().get();
        // UserCenter has no fragment, so its content root plays the part of the tab view.
        checkEntries(uc, uc.findViewById(android.R.id.content), true);
    }

    @Test
    public void userCenterLoggedOutOpensLogin() throws Exception {
        UserCenter uc = Robolectric.buildActivity(UserCenter.class, intent(UserCenter.class)).setup().get();
        checkEntries(uc, uc.findViewById(android.R.id.content), false);
    }
}
