/*
 * Exercises the Ip screen end to end against live BackendServers. The standard-server button must
 * save a different address, a blank entry must be ignored and a padded one trimmed. The home
 * button must lead through SplashActivity to a MainActivity whose list data and about-us URL come
 * from the newly saved server.
 */
package com.obvotor.xiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obvotor.xiaobao.entity.MainGoodsListBean;
import com.obvotor.xiaobao.ui.SplashActivity;
import com.obvotor.xiaobao.ui.main.KuaiGouFragment;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.ui.main.MainActivityTest;
import com.obvotor.xiaobao.ui.setting.SettingFragment;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.server.BackendServer;

/** The Ip screen; requests and page URLs reach the address it saves. */
public class IpTest extends ServerTestBase {
    private static String saved() {
        return SharedPreferencesUtils.getInstance().getStringValue(SharedPreferencesUtils.IP, "");
    }

    @Test
    public void saveResetLiveLabelAndHomeReachTheSavedServer() {
        Ip ip = Robolectric.buildActivity(Ip.class).setup().get();
        EditText input = ip.findViewById(R.id.ip);
        TextView label = ip.findViewById(R.id.currentIp);
        // Before any change, the label shows the running server's address.
        assertEquals(server.address(), label.getText().toString());

        ip.findViewById(R.id.serverIp).performClick();
        String standard = label.getText().toString();
        // The standard address differs from the test server's, and pressing that button saves it
        // straight away without submit.
        assertNotEquals(server.address(), standard);
        assertEquals(standard, saved());

        input.setText("   ");
        // The label follows the input as it is typed, spaces included, before anything is saved.
        assertEquals("   ", label.getText().toString());
        ip.findViewById(R.id.submit).performClick();
        // Submitting only whitespace leaves the saved address unchanged.
        assertEquals(standard, saved());

        BackendServer other = BackendServer.start(0);
        try {
            String base = "https://" + other.address() + "/xiaobao/";
            input.setText(" " + other.address() + " ");
            assertEquals(" " + other.address() + " ", label.getText().toString());
            ip.findViewById(R.id.submit).performClick();
            // Surrounding spaces are trimmed before saving, and the label then shows the trimmed
            // value.
            assertEquals(other.address(), saved());
            assertEquals(other.address(), label.getText().toString());

            ip.findViewById(R.id.home).performClick();
            Intent splash = shadowOf(ip).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
            SplashActivity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(s).getNextStartedActivity())
                    .setup().visible().get();
            ListView list = MainActivityTest.fragment(main, KuaiGouFragment.class).getView().findViewById(R.id.listView);
            waitUntil(() -> list.getAdapter() != null);
            // Adapter item 1 must be a MainGoodsListBean, or the cast fails the test.
            MainGoodsListBean fruit = (MainGoodsListBean) list.getAdapter().getItem(1);
            assertTrue(fruit.getPageProductInfo().get(0).getPath().startsWith(base));   // answered by that server

            ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
            // Tab index 3 must hold SettingFragment. Its about-us row must open the H5 browser
            // with a URL under the new base.
            MainActivityTest.fragment(main, SettingFragment.class).getView().findViewById(R.id.aboutUs).performClick();
            assertEquals(base + "aboutUs/index", waitStarted(main, WebPageBrowserH5Activity.class).getStringExtra("EXTRA_URL"));
        } finally {
            // The second server is stopped even when an assertion fails.
            other.stop();
        }
    }
}
