/*
 * Runs the same cart flows against the Cart activity instead of the tab, reusing
 * CartFragmentTest's static helpers for posting lines, reading the server cart, ticking rows and
 * picking an address. open builds Cart and waits until both the lines and the delivery address
 * have loaded. close tears it down after each test that opened it.
 */
package com.obvotor.xiaobao.ui.cart;

import static com.obvotor.xiaobao.ui.cart.CartFragmentTest.addLine;
import static com.obvotor.xiaobao.ui.cart.CartFragmentTest.tick;
import static com.obvotor.xiaobao.ui.cart.CartFragmentTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.setting.AddressManager;
import com.obvotor.xiaobao.ui.webapp.BaseH5Activity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Cart list, delivery address and checkout in the Cart activity (opened from GoodsDetail's 购物车 and the grids' cart button). */
public class CartTest extends ServerTestBase {
    ActivityController<Cart> ctl;
    Cart cart;
    ListView list;

    @After
    public void close() {
        // ctl stays null when a test fails before open, leaving nothing to tear down.
        if (ctl != null) {
            ctl.pause().stop().destroy();
        }
    }

    void open(int lines) {
        ctl = Robolectric.buildActivity(Cart.class, intent(Cart.class)).setup().visible();
        cart = ctl.get();
        list = (ListView) cart.findViewById(R.id.cartListView);
        // The adapter appears only after the cart reply, so it is checked for null before its
        // count.
        waitUntil(() -> list.getAdapter() != null && list.getCount() == lines);
        // A non-empty name shows the address reply has arrived too; checkout refuses to go on
        // without an address, as CartFragmentTest's noAddressAsksForOne shows.
        waitUntil(() -> text(R.id.name).length() > 0);
    }

    String text(int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    @Test
    public void tickQuantityDeleteCheckoutAndReload() throws Exception {
        loginSeededUser();
        addLine(this, 1, 2);                 // 6.80
        String rice = addLine(this, 25, 1);  // 32.90
        open(2);
        tick(list, 0, true);
        // 2 x 6.80 = 13.60; one more makes 3 x 6.80 = 20.40 once the server replies, and one less
        // brings it back to 13.60.
        assertEquals("￥13.60", text(R.id.totalPrice));
        // Rows are rebuilt from the adapter each time, so the buttons act on the current data
        // rather than a stale child.
        list.getAdapter().getView(0, null, list).findViewById(R.id.increase).performClick();
        waitUntil(() -> "￥20.40".equals(text(R.id.totalPrice)));
        list.getAdapter().getView(0, null, list).findViewById(R.id.decrease).performClick();
        waitUntil(() -> "￥13.60".equals(text(R.id.totalPrice)));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(cart.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text).performClick();
        waitUntil(() -> list.getCount() == 1);
        assertEquals(1, CartFragmentTest.serverCart(this).length());
        assertEquals("￥0.00", text(R.id.totalPrice));   // the deleted line was the ticked one

        tick(list, 0, true);
        // The remaining 32.90 line is above the 30 minimum, so the order page starts with no
        // dialog.
        assertEquals("￥32.90", text(R.id.totalPrice));
        cart.findViewById(R.id.xiadan).performClick();
        Intent order = waitStarted(cart, BaseH5Activity.class);
        assertEquals("https://" + server.address() + "/xiaobao/001/001/order/insertOrder?token=" + token()
                + "&orderDetailIdAll=" + rice + "&areaId=301", order.getStringExtra("EXTRA_URL"));
        assertEquals("ok", order.getStringExtra("refresh"));

        // the order page loads, then the cart reloads without the ordered line
        BaseH5Activity page = Robolectric.buildActivity(BaseH5Activity.class, order).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        // As in CartFragmentTest, the page is fetched directly and onPageFinished is called by
        // hand, after which the cart reloads.
        assertTrue(CartFragmentTest.get(shadowOf(web).getLastLoadedUrl()).contains("订单已提交"));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        waitUntil(() -> list.getCount() == 0);
    }

    @Test
    public void pickedAddressIsShownAndOrdered() throws Exception {
        loginSeededUser();
        String areaId = CartFragmentTest.addSecondAddress(this);
        String line = addLine(this, 25, 1);
        open(1);
        cart.findViewById(R.id.cnm).performClick();
        // The address row opens AddressManager for a result; the chosen address comes back through
        // receiveResult.
        Intent pick = waitStarted(cart, AddressManager.class);
        assertEquals(8, pick.getIntExtra("AddressManager", 0));
        shadowOf(cart).receiveResult(pick, Activity.RESULT_OK, CartFragmentTest.pickSecondAddress(pick));
        assertEquals("李四", text(R.id.name));
        assertEquals("浙江省杭州市上城区湖滨商圈湖滨路1号", text(R.id.address));

        tick(list, 0, true);
        cart.findViewById(R.id.xiadan).performClick();
        String url = waitStarted(cart, BaseH5Activity.class).getStringExtra("EXTRA_URL");
        // Only the tail is checked because host and token vary; the area id must be the picked
        // address's.
        assertTrue(url, url.endsWith("orderDetailIdAll=" + line + "&areaId=" + areaId));
    }
}
