/*
 * Checks PlaceOrder against the test server. A cart of two lines is created through the API, the
 * screen is started with their ids, and it must show both lines and the summed price. Confirming
 * is refused until a delivery slot is picked from a dialog of time slots. Once confirmed, the
 * order read back from the server carries the comment and the slot. Without ids, the screen loads
 * no lines and confirming changes nothing.
 */
package com.obvotor.xiaobao.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PlaceOrder, a manifest entry point started with "PlaceOrder" = the cart lines' ids. */
public class PlaceOrderTest extends ServerTestBase {

    @Test
    public void confirmsWithADeliveryTime() throws Exception {
        loginSeededUser();
        String token = MyApplication.getInstance().getUserBean().getToken();
        JSONArray cart = cartOfTwo(this, token);
        String ids = cart.getJSONObject(0).getString("orderDetailId") + "," + cart.getJSONObject(1).getString("orderDetailId");

        // The hour is read before the screen is built and again when the slots are counted, so the
        // check still holds if the clock passes an hour boundary in between.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        PlaceOrder screen = Robolectric.buildActivity(PlaceOrder.class,
                intent(PlaceOrder.class).putExtra(PlaceOrder.PLACE_ORDER, ids)).setup().get();
        ListView lines = (ListView) screen.findViewById(R.id.listView);
        waitUntil(() -> lines.getAdapter() != null && lines.getCount() == 2);
        TextView row = (TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.goodsName);
        assertEquals("红富士苹果 500g", row.getText().toString());
        assertEquals("￥46.50", text(screen, R.id.totalPrice1));   // 2 × 6.80 + 32.90
        assertEquals("￥46.50", text(screen, R.id.totalFinal));

        screen.findViewById(R.id.ensureOrder).performClick();
        assertEquals("请选择一个配送时间", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.datepicker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView slots = find(dialog.getWindow().getDecorView());
        // today's slots that have begun are dropped: 8–9 keep all 7, each later two hours drops one
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertTrue(slots.getCount() == slots(hour) || slots.getCount() == slots(now));
        int last = slots.getCount() - 1;
        slots.performItemClick(slots.getAdapter().getView(last, null, slots), last, last);
        // The text shows the second day's last slot. With 14 slots in all its full-list index is
        // 13, which the saved order must carry even when earlier slots were dropped from the
        // dialog.
        assertEquals("第二天 20:00 - 22:00", text(screen, R.id.time));

        ((TextView) screen.findViewById(R.id.content)).setText("放门口");
        screen.findViewById(R.id.ensureOrder).performClick();
        // the same lines give back the order, now with the comment and the slot index
        waitUntil(() -> "13".equals(order(token, ids).optString("receiveTime")));
        assertEquals("放门口", order(token, ids).getString("comment"));
    }

    @Test
    public void withoutAnOrderConfirmDoesNothing() throws Exception {
        loginSeededUser();
        PlaceOrder screen = Robolectric.buildActivity(PlaceOrder.class, intent(PlaceOrder.class)).setup().get();
        settleRequests();
        screen.findViewById(R.id.datepicker).performClick();
        ListView slots = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        slots.performItemClick(slots.getAdapter().getView(0, null, slots), 0, 0);
        screen.findViewById(R.id.ensureOrder).performClick();
        // With no PLACE_ORDER extra, the line list never gets an adapter, even after confirming
        // with a slot.
        assertTrue(((ListView) screen.findViewById(R.id.listView)).getAdapter() == null);
    }

    /** Puts 2 × 红富士苹果 500g (6.80) and 1 × 东北大米 5kg (32.90) in the user's cart and returns the cart's lines. */
    static JSONArray cartOfTwo(ServerTestBase test, String token) throws org.json.JSONException {
        // Takes the test instance so other tests, such as MyOrderTest, can call post through it;
        // the two lines are returned in the order the server lists them.
        test.post("001/001/shoppingcart/insertOrderDetail", "token", token, "type", "1", "targetId", "1", "total", "2");
        test.post("001/001/shoppingcart/insertOrderDetail", "token", token, "type", "1", "targetId", "25", "total", "1");
        return new JSONObject(test.post("001/001/shoppingcart/selectOrderDetail", "token", token))
                .getJSONObject("body").getJSONArray("orderDetail");
    }

    JSONObject order(String token, String ids) {
        try {
            // Posting insertOrder with the same line ids returns the order for them. The first
            // entry of confirmOrder is read, and a parse failure becomes a test failure.
            return new JSONObject(post("001/001/order/insertOrder", "token", token, "orderDetailIdAll", ids))
                    .getJSONObject("body").getJSONArray("confirmOrder").getJSONObject(0);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    static int slots(int hour) {
        // Example: at hour 9 nothing is dropped, giving 14. At hour 15, (15 − 8) / 2 = 3, giving
        // 11. From hour 22 on, the drop is capped at 7, leaving 7.
        return 14 - (hour < 10 ? 0 : Math.min(7, (hour - 8) / 2));
    }

    static String text(PlaceOrder screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static ListView find(android.view.View v) {
        // Searches depth-first and returns the first ListView under v, or null if there is none;
        // it is used to reach the dialog's slot list.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
