/*
 * Sends real requests from screens to the test server in order to reach the shared request code's
 * handling of sessions and failures. Two tests use an ended session, one by never logging in and
 * one by logging out on the server, and read the prompt toast, the Login intent and whether the
 * calling screen finishes. The first of these then logs in on that Login and checks that it closes
 * without opening anything. The third test removes the network to get one dialog and stops the
 * server to get another, then presses each dialog's button.
 */
package com.obvotor.xiaobao.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.ui.setting.Login;
import com.obvotor.xiaobao.ui.setting.UserCenterHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** A 400 reply sends the user to Login (closing the screen unless it is MainActivity); the "网络错误" dialogs. */
public class NetRequestParamTest extends ServerTestBase {

    @Test
    public void expiredSessionOpensLoginClosesTheScreenAndLoginReturnsToIt() {
        // This test never logs in, so the request from the history screen is refused with the
        // login prompt.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        main.findViewById(R.id.userCenterHistory).performClick();   // 我的足迹 has no login gate
        UserCenterHistory history = Robolectric.buildActivity(UserCenterHistory.class,
                waitStarted(main, UserCenterHistory.class)).setup().get();
        waitToast("请先登录");
        Intent toLogin = waitStarted(history, Login.class);
        // Both session-ended paths pass the string 0x123 to Login in the finish extra.
        assertEquals("0x123", toLogin.getStringExtra("finish"));
        assertTrue(history.isFinishing());

        Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
        logIn(login, SEEDED_PHONE, "123456");
        waitUntil(login::isFinishing);
        // Opened with that extra, Login finishes after a successful login without starting any
        // other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The seeded account has user id 1.
        assertEquals("1", MyApplication.getInstance().getUserBean().getUserId());
    }

    @Test
    public void expiredSessionKeepsMainActivityOpen() {
        loginSeededUser();
        String token = MyApplication.getInstance().getUserBean().getToken();
        // One cart line for product 1 with quantity 2, so the cart list shows a row whose increase
        // button sends a request.
        post("001/001/shoppingcart/insertOrderDetail", "token", token, "type", "1", "targetId", "1", "total", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        ListView cart = (ListView) main.findViewById(R.id.cartListView);
        waitUntil(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 1);
        post("001/001/user/logout", "token", token);   // the session ends on the server

        // The increase tap sends a request with the ended token, which brings the session-ended
        // reply.
        cart.getAdapter().getView(0, null, cart).findViewById(R.id.increase).performClick();
        waitToast("登录已失效，请重新登录");
        assertEquals("0x123", waitStarted(main, Login.class).getStringExtra("finish"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void networkErrorDialogs() {
        // No network: the dialog offers 设置网络, which opens the wireless settings.
        Login offline = Robolectric.buildActivity(Login.class).setup().get();
        ConnectivityManager cm = offline.getSystemService(ConnectivityManager.class);
        // The current network is saved before it is cleared, so the second half of the test can
        // restore it.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The login attempt only serves to start a request; with no active network it brings up
        // the dialog.
        logIn(offline, SEEDED_PHONE, "654321");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog noNet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络错误", shadowOf(noNet).getTitle().toString());
        assertEquals("设置网络", noNet.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        noNet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button handling is posted to the main looper, so idle runs it before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(offline).getNextStartedActivity().getAction());

        // A failed request (server gone): 取消 or 刷新页面, which restarts the screen.
        shadowOf(cm).setActiveNetworkInfo(network);
        // Clears the first dialog so the wait below cannot mistake it for the new one.
        ShadowAlertDialog.reset();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Stopping the server makes the login request fail, which shows the second dialog.
        server.stop();
        logIn(login, SEEDED_PHONE, "123456");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络错误", shadowOf(failed).getTitle().toString());
        assertEquals("取消", failed.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // This dialog hides its positive button, leaving only 取消 and 刷新页面 visible.
        assertEquals(View.GONE, failed.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals("刷新页面", failed.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 刷新页面 finishes this Login and starts a new Login, which restarts the screen.
        assertTrue(login.isFinishing());
        waitStarted(login, Login.class);
        // The failed login leaves the user's token as an empty string.
        assertEquals("", MyApplication.getInstance().getUserBean().getToken());
    }

    /**
     * Fills in the phone and password and taps commit; the request completes later, so callers
     * wait on toasts, dialogs or finishing.
     */
    private static void logIn(Login login, String phone, String pass) {
        ((EditText) login.findViewById(R.id.loginPhoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.userLoginPass)).setText(pass);
        login.findViewById(R.id.loginCommit).performClick();
    }
}
