/*
 * Adds two cart entries over HTTP as the logged-in user, then opens UserCenterHistory and waits
 * for its adapter. It checks the five text fields of each row and the product id that a tap on a
 * row passes to GoodsDetail.
 */
package com.obvotor.xiaobao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.common.GoodsDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Products the user has seen (here put in the cart) show up in 我的足迹, newest first. */
public class UserCenterHistoryTest extends ServerTestBase {
    @Test
    public void productsSeenShowUp() {
        loginSeededUser();
        String token = MyApplication.getInstance().getUserBean().getToken();
        // Product 5 is added before product 12, so newest-first ordering puts 12 in row 0 and 5 in
        // row 1, which is the row clicked below.
        for (String id : new String[]{"5", "12"}) {
            post("001/001/shoppingcart/insertOrderDetail", "token", token, "type", "1", "targetId", id, "total", "1");
        }
        UserCenterHistory h = Robolectric.buildActivity(UserCenterHistory.class, intent(UserCenterHistory.class)).setup().get();
        ListView list = (ListView) h.findViewById(R.id.userCenterHistoryListView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getCount());
        // Each inner array follows the order of ids: title, price, nowPrice, superPrice,
        // eventName; the first row is expected to show an empty event name.
        String[][] expected = {{"苏打饼干", "7.50", "6.50", "8.00", ""}, {"赣南脐橙 1kg", "12.00", "9.90", "13.50", "特价"}};
        int[] ids = {R.id.title, R.id.price, R.id.nowPrice, R.id.superPrice, R.id.eventName};
        for (int row = 0; row < 2; row++) {
            // getView with a null convertView inflates a fresh row, so rows can be checked without
            // laying out the list.
            View v = list.getAdapter().getView(row, null, list);
            for (int i = 0; i < ids.length; i++) {
                assertEquals(expected[row][i], ((TextView) v.findViewById(ids[i])).getText().toString());
            }
        }
        // Position 1 is the earlier-added product, so the started intent must carry GoodsID 5.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(h).getNextStartedActivity();
        assertEquals(GoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("GoodsID"));
    }
}
