/*
 * Drives CartFragment inside a real MainActivity against the test server. Helpers post cart lines
 * and addresses straight to the server with the seeded user's token, and openCartTab builds the
 * activity and waits for the list to load. Each test then taps rows, boxes and buttons and checks
 * the shown total, the toasts and the Intent started for checkout. The static helpers take a
 * ServerTestBase so CartTest can reuse them for the Cart activity. loginSeededUser runs before any
 * helper that reads token().
 */
package com.obvotor.xiaobao.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.main.MainActivity;
import com.obvotor.xiaobao.ui.setting.AddressManager;
import com.obvotor.xiaobao.ui.setting.Login;
import com.obvotor.xiaobao.ui.webapp.BaseH5Activity;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart list, delivery address and checkout in the cart tab of MainActivity (CartFragment). */
public class CartFragmentTest extends ServerTestBase {
    /**
     * Set together by openCartTab, so closeMain can treat a non-null main as proof that mainCtl
     * exists too.
     */
    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;
    private CartFragment cart;
    private ListView list;

    @After
    public void closeMain() {
        if (main != null) {
            mainCtl.pause().stop().destroy();   // CartFragment leaves the default EventBus
        }
    }

    /** Adds a cart line for the seeded user and returns its orderDetailId. */
    static String addLine(ServerTestBase t, int productId, int total) throws Exception {
        t.post("001/001/shoppingcart/insertOrderDetail", "token", token(), "type", "1",
                "targetId", String.valueOf(productId), "total", String.valueOf(total));
        // The insert reply is not read; the id comes from reloading the cart and taking its last
        // entry, which relies on the server listing lines in the order they were added.
        JSONArray lines = serverCart(t);
        return lines.getJSONObject(lines.length() - 1).getString("orderDetailId");
    }

    String addLine(int productId, int total) throws Exception {
        return addLine(this, productId, total);
    }

    static JSONArray serverCart(ServerTestBase t) throws Exception {
        // Reads the cart as the server holds it, apart from the screen, so tests can check that a
        // tap really reached the server.
        return new JSONObject(t.post("001/001/shoppingcart/selectOrderDetail", "token", token()))
                .getJSONObject("body").getJSONArray("orderDetail");
    }

    static String token() {
        // Read at each call, so it follows the latest loginSeededUser.
        return com.obvotor.xiaobao.MyApplication.getInstance().getUserBean().getToken();
    }

    /** Starts MainActivity, taps the 购物车 tab and waits for the cart's lines. */
    void openCartTab(int lines) {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = mainCtl.get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        // The fragment is found by type among those the fragment manager holds; if none matched,
        // cart would stay null and view() would throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) {
                cart = (CartFragment) f;
            }
        }
        list = (ListView) view(R.id.cartListView);
        // The lines arrive once the fragment's request to the server replies; waitUntil keeps
        // running the main looper until the count matches.
        waitUntil(() -> list.getCount() == lines);
    }

    View view(int id) {
        return cart.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    View row(int i) {
        // A fresh row built with no recycled view shows what the adapter currently holds for
        // position i, whatever the on-screen child shows.
        return list.getAdapter().getView(i, null, list);
    }

    void tick(int i, boolean on) {
        tick(list, i, on);
    }

    /** Ticks or unticks a row's box as a tap does. */
    static void tick(ListView list, int i, boolean on) {
        CheckBox box = (CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkbox);
        // Setting the opposite state first means the click always toggles into the wanted state
        // and runs the box's click handling, as a finger would.
        box.setChecked(!on);
        box.performClick();
    }

    /** AddressManager in pick mode: taps the second address and returns the result it sets. */
    static Intent pickSecondAddress(Intent pick) {
        AddressManager manager = Robolectric.buildActivity(AddressManager.class, pick).setup().get();
        ListView addresses = (ListView) manager.findViewById(R.id.addressManagerListView);
        // The adapter is set only after the address list reply, hence the null check before
        // counting; two entries are the seeded address plus the one the test added.
        waitUntil(() -> addresses.getAdapter() != null && addresses.getCount() == 2);
        // Position 1 is the second address, so the result points at the newly added one rather
        // than the seeded one.
        addresses.performItemClick(addresses.getAdapter().getView(1, null, addresses), 1, 1);
        assertTrue(manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        // The caller feeds this Intent back with receiveResult, since no real activity stack links
        // the two screens.
        return shadowOf(manager).getResultIntent();
    }

    /** Adds a second address (李四, 上城区 湖滨商圈) and returns its id. */
    static String addSecondAddress(ServerTestBase t) throws Exception {
        // The reply's body carries the new userAreaId, which the order URL must later end with.
        return new JSONObject(t.post("001/001/user/insertUserArea", "token", token(), "name", "李四",
                "tel", "13800000001", "countyId", "2", "districtId", "21", "userDetailAddress", "湖滨路1号"))
                .getJSONObject("body").getString("userAreaId");
    }

    static String get(String url) throws Exception {
        // A plain GET of a page's URL, used where the test needs the page's content without going
        // through a WebView.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void tickQuantityAndDeleteUpdateTheTotal() throws Exception {
        loginSeededUser();
        addLine(1, 2);    // 红富士苹果 500g, 6.80
        addLine(11, 1);   // 奥利奥夹心饼干, 9.90
        openCartTab(2);
        View first = row(0);
        assertEquals("红富士苹果 500g", ((TextView) first.findViewById(R.id.goodsName)).getText().toString());
        assertEquals("￥6.80", ((TextView) first.findViewById(R.id.goodsPrice)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.num)).getText().toString());

        tick(0, true);
        // Ticking only the first line gives 2 x 6.80 = 13.60.
        assertEquals("￥13.60", text(R.id.totalPrice));
        row(0).findViewById(R.id.increase).performClick();
        waitUntil(() -> "￥20.40".equals(text(R.id.totalPrice)));
        assertEquals("3", ((TextView) row(0).findViewById(R.id.num)).getText().toString());
        assertEquals("3", serverCart(this).getJSONObject(0).getString("total"));
        row(0).findViewById(R.id.decrease).performClick();
        waitUntil(() -> "￥13.60".equals(text(R.id.totalPrice)));
        tick(1, true);
        // 2 x 6.80 = 13.60 plus 1 x 9.90 for the second line = 23.50.
        assertEquals("￥23.50", text(R.id.totalPrice));
        // the quantity stays at 1 or more
        row(1).findViewById(R.id.decrease).performClick();
        // No wait is needed: the count is checked at once and stays at 1.
        assertEquals("1", ((TextView) row(1).findViewById(R.id.num)).getText().toString());

        // unticking everything leaves nothing to order
        tick(0, false);
        // Only the second line remains ticked, so the total is 9.90.
        assertEquals("￥9.90", text(R.id.totalPrice));
        tick(1, false);
        assertEquals("￥0.00", text(R.id.totalPrice));
        view(R.id.xiadan).performClick();
        assertEquals("请至少选择一个商品", ShadowToast.getTextOfLatestToast());
        // The tap only shows the toast; no order page is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // tick the shown top line, long press, 删除: the row moved up shows its own tick and the total follows
        list.getAdapter().getView(0, list.getChildAt(0), list).findViewById(R.id.checkbox).performClick();
        assertEquals("￥13.60", text(R.id.totalPrice));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The long press opens a popup whose text item deletes the line; the shadow application
        // keeps the latest popup so it can be clicked.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text).performClick();
        waitUntil(() -> list.getCount() == 1);
        assertEquals("奥利奥夹心饼干", ((TextView) row(0).findViewById(R.id.goodsName)).getText().toString());
        assertEquals(1, serverCart(this).length());
        // Idling lets the list redraw, so child 0 is the moved-up row before its box is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertEquals("￥0.00", text(R.id.totalPrice));
        // Clears the earlier identical toast, so the next assertion proves a new one was shown.
        ShadowToast.reset();
        view(R.id.xiadan).performClick();
        assertEquals("请至少选择一个商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedAddressIsShownAndOrdered() throws Exception {
        loginSeededUser();
        String areaId = addSecondAddress(this);
        String line = addLine(25, 1);   // 东北大米 5kg, 32.90
        openCartTab(1);
        // A name in the address area shows that the seeded user's address has loaded before the
        // address row is tapped.
        waitUntil(() -> "王小宝".equals(text(R.id.name)));

        view(R.id.cnm).performClick();
        Intent pick = waitStarted(main, AddressManager.class);
        // The address screen is opened with 8 under the "AddressManager" extra, and
        // pickSecondAddress opens AddressManager with this same Intent.
        assertEquals(8, pick.getIntExtra("AddressManager", 0));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, pickSecondAddress(pick));

        assertEquals("李四", text(R.id.name));
        assertEquals("13800000001", text(R.id.phone));
        assertEquals("浙江省杭州市上城区湖滨商圈湖滨路1号", text(R.id.address));
        tick(0, true);
        view(R.id.xiadan).performClick();
        String url = waitStarted(main, BaseH5Activity.class).getStringExtra("EXTRA_URL");
        // Only the tail is checked because host and token vary per run; the area id must be the
        // one just picked.
        assertTrue(url, url.endsWith("orderDetailIdAll=" + line + "&areaId=" + areaId));
    }

    @Test
    public void checkoutBelowAndAboveTheMinimumThenReloads() throws Exception {
        // logged out, the cart tab opens Login; logging in there starts a new MainActivity, which closes this one
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabWidget) first.get().findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        // The Login screen is never driven here; loginSeededUser sets the token directly.
        waitStarted(first.get(), Login.class);
        loginSeededUser();
        String small = addLine(1, 1);   // 6.80
        String big = addLine(25, 1);    // 32.90
        openCartTab(2);
        assertTrue(first.get().isFinishing());
        // Torn down here because closeMain only closes the activity that openCartTab built.
        first.pause().stop().destroy();
        waitUntil(() -> "王小宝".equals(text(R.id.name)));
        // Every expected order URL is this base followed by the ticked line ids and areaId 301,
        // the seeded user's address.
        String base = "https://" + server.address() + "/xiaobao/001/001/order/insertOrder?token=" + token();

        tick(0, true);
        view(R.id.xiadan).performClick();
        // Ticking only the 6.80 line stays below the 30 minimum, so a dialog appears instead of
        // the order page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("您所购买的商品总价低于30元"));
        // The negative button closes the dialog and starts nothing; the positive button, pressed
        // next, goes on to the order page anyway.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        view(R.id.xiadan).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent selfPickup = waitStarted(main, BaseH5Activity.class);
        assertEquals(base + "&orderDetailIdAll=" + small + "&areaId=301", selfPickup.getStringExtra("EXTRA_URL"));
        // The same extra is on the order Intent that the last part of this test loads before the
        // cart reloads.
        assertEquals("ok", selfPickup.getStringExtra("refresh"));

        tick(1, true);
        // 6.80 + 32.90 = 39.70, above the 30 minimum, so no dialog is shown.
        assertEquals("￥39.70", text(R.id.totalPrice));
        view(R.id.xiadan).performClick();   // over the minimum: straight to the order page
        Intent order = waitStarted(main, BaseH5Activity.class);
        // Ticked line ids are joined by commas in list order.
        assertEquals(base + "&orderDetailIdAll=" + small + "," + big + "&areaId=301", order.getStringExtra("EXTRA_URL"));

        // the order page loads (the WebView fetches it), then the cart reloads: its lines are ordered
        BaseH5Activity page = Robolectric.buildActivity(BaseH5Activity.class, order).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webView);
        // Fetching the last loaded URL directly confirms the order reached the server and that it
        // replied with the submitted page.
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("订单已提交"));
        // onPageFinished is called by hand on the page's client; after that call the cart reloads
        // and its ordered lines are gone.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        waitUntil(() -> list.getCount() == 0);
        assertEquals("￥0.0", text(R.id.totalPrice));
    }

    @Test
    public void noAddressAsksForOne() throws Exception {
        loginSeededUser();
        // 301 is the seeded user's only address, so deleting it leaves none to deliver to.
        post("001/001/user/deleteUserArea", "token", token(), "userAreaId", "301");
        addLine(25, 1);
        openCartTab(1);
        tick(0, true);
        view(R.id.xiadan).performClick();
        // The order is refused with a toast even though a line above the minimum (32.90) is
        // ticked.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
