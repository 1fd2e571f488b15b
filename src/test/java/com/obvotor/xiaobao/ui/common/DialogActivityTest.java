/*
 * Opens DialogActivity twice for a logged-in user and clicks each button of its AlertDialog. The
 * positive button starts ShareDialog with a share URL built from the user's id and a fixed
 * message. The negative button starts BaseH5Activity on the my-orders page with the user's token.
 * Either way the activity finishes.
 */
package com.obvotor.xiaobao.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.webapp.BaseH5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** DialogActivity, shown after a payment: share for a red packet, or go to my orders. */
public class DialogActivityTest extends ServerTestBase {

    /**
     * Holds the activity from the latest open(), so each waitStarted checks the screen whose
     * button was just clicked.
     */
    DialogActivity screen;

    AlertDialog open() {
        screen = Robolectric.buildActivity(DialogActivity.class, intent(DialogActivity.class)).setup().get();
        // The dialog is taken from Robolectric's record of the latest shown dialog, so it belongs
        // to the activity built one line above.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("分享好友得红包", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void shareOrMyOrders() {
        loginSeededUser();
        open().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent share = waitStarted(screen, ShareDialog.class);
        assertTrue(share.getStringExtra("url").endsWith("/001/001/share/shareMyOrder?userId=1"));
        assertEquals("赶快来领取，一个超大的小宝生活超市红包", share.getStringExtra("content"));
        assertTrue(screen.isFinishing());

        open().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent orders = waitStarted(screen, BaseH5Activity.class);
        // The expected URL combines the test server's address with the token from the current
        // login.
        assertEquals("https://" + server.address() + "/xiaobao/001/001/order/myOrder?token="
                + MyApplication.getInstance().getUserBean().getToken(), orders.getStringExtra("EXTRA_URL"));
        assertTrue(screen.isFinishing());
    }
}
