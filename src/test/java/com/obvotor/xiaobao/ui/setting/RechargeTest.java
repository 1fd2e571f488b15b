/*
 * Drives the Recharge screen under Robolectric against the server that ServerTestBase runs, after
 * logging in the seeded user. The open helper builds the activity and waits until the balance view
 * shows a given string, so each test starts from a loaded balance. The first test checks four
 * things in turn: tapping pay with no amount gives a prompt toast, picking an amount highlights
 * only that tile, and an online payment ends unpaid, after which the orders page opens with the
 * token and the server balance is unchanged. The second test tops up with a card and then retries
 * with an unknown number.
 */
package com.obvotor.xiaobao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.webapp.BaseH5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Recharge shows the balance; amounts, online pay (unpaid) and top-up cards. */
public class RechargeTest extends ServerTestBase {
    /**
     * Amount tile ids in index order; the loop below picks tiles by index into this array, so this
     * order must match the tiles expected to turn yellow.
     */
    private static final int[] AMOUNTS = {R.id.rechargeItem0, R.id.rechargeItem1, R.id.rechargeItem2,
            R.id.rechargeItem3, R.id.rechargeItem4, R.id.rechargeItem5};

    /**
     * Waits on the balance text instead of asserting at once because the balance arrives from the
     * server after setup; the lambda rereads the view on each poll.
     */
    private static Recharge open(String balance) {
        Recharge r = Robolectric.buildActivity(Recharge.class, intent(Recharge.class)).setup().get();
        TextView shown = (TextView) r.findViewById(R.id.balance);
        waitUntil(() -> balance.equals(shown.getText().toString()));
        return r;
    }

    /**
     * Reads the balance straight from the server, so assertions check the stored value and not
     * only what the screen shows.
     */
    private String money(String token) {
        return post("001/001/user/selectUserInfoMoney", "token", token);
    }

    @Test
    public void amountsAndOnlinePayAnswerUnpaid() {
        loginSeededUser();
        String token = MyApplication.getInstance().getUserBean().getToken();
        Recharge r = open("￥20.00");
        tap(r.findViewById(R.id.payNow));
        waitToast("请至少选择一个金额");
        int yellow = r.getResources().getColor(R.color.yellow);
        int green = r.getResources().getColor(R.color.green);
        // Picking tile 2 and then tile 4 checks that a new pick clears the earlier one: after each
        // tap only the picked index is yellow and the other five are green.
        for (int picked : new int[]{2, 4}) {
            tap(r.findViewById(AMOUNTS[picked]));
            for (int i = 0; i < AMOUNTS.length; i++) {
                // The cast assumes each tile's background is a plain ColorDrawable; any other
                // drawable would throw ClassCastException here.
                int color = ((ColorDrawable) r.findViewById(AMOUNTS[i]).getBackground()).getColor();
                assertEquals("amount " + i, i == picked ? yellow : green, color);
            }
        }
        tap(r.findViewById(R.id.payNow));
        waitToast("支付失败");
        // After the failed payment Recharge opens the orders page with the user's token as a query
        // parameter, then finishes.
        Intent orders = waitStarted(r, BaseH5Activity.class);
        assertEquals("https://" + server.address() + "/xiaobao/001/001/order/myOrder?token=" + token,
                orders.getStringExtra("EXTRA_URL"));
        assertTrue(r.isFinishing());
        // The balance stays at 20.00 because the payment never completed.
        assertTrue(money(token).contains("\"20.00\""));
    }

    @Test
    public void topUpCardAddsToBalanceUnknownCardRefused() {
        loginSeededUser();
        String token = MyApplication.getInstance().getUserBean().getToken();
        Recharge r = open("￥20.00");
        ((TextView) r.findViewById(R.id.rechargeNum)).setText("8888000011112222");
        tap(r.findViewById(R.id.rechargeCommit));
        TextView shown = (TextView) r.findViewById(R.id.balance);
        waitUntil(() -> "￥70.00".equals(shown.getText().toString()));   // the screen shows the new balance
        // The card adds 50.00: the balance goes from 20.00 to 70.00, both on screen and on the
        // server.
        assertTrue(money(token).contains("\"70.00\""));

        // Clears recorded toasts so that the toast checked next comes from this second attempt.
        ShadowToast.reset();
        ((TextView) r.findViewById(R.id.rechargeNum)).setText("1234567890");
        tap(r.findViewById(R.id.rechargeCommit));
        waitToast("充值卡无效或已使用");
        // A refused card leaves the balance at 70.00.
        assertTrue(money(token).contains("\"70.00\""));
    }
}
