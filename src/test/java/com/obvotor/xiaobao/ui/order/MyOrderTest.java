/*
 * Places a real order on the test server by building a cart of two lines and requesting the order
 * page. It then opens MyOrder and checks that the first tab lists both lines with the order's
 * total. The tab pages are fragments from the pager's ClassPagerAdapter, and the list helper reads
 * each page's root view as the list.
 */
package com.obvotor.xiaobao.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.widget.LTCustomViewPager;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** MyOrder's tabs, each a MyOrderAllFragment listing the ordered lines with OrderListAdapter. */
public class MyOrderTest extends ServerTestBase {

    @Test
    public void orderPlacedOnTheOrderPageIsListed() throws Exception {
        loginSeededUser();
        String token = MyApplication.getInstance().getUserBean().getToken();
        JSONArray cart = PlaceOrderTest.cartOfTwo(this, token);
        // the order page the cart's 下单 opens, fetched as its WebView does
        String page = "https://" + server.address() + "/xiaobao/001/001/order/insertOrder?token=" + token
                + "&orderDetailIdAll=" + cart.getJSONObject(0).getString("orderDetailId") + ","
                + cart.getJSONObject(1).getString("orderDetailId") + "&areaId=301";
        // The order exists only after this request, so MyOrder's lists are read afterwards.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("订单已提交"));
        }

        MyOrder screen = Robolectric.buildActivity(MyOrder.class, intent(MyOrder.class)).setup().visible().get();
        LTCustomViewPager pager = (LTCustomViewPager) screen.findViewById(R.id.custom_viewpager);
        ListView all = list(pager, 0);
        waitUntil(() -> all.getCount() == 2);
        View row = all.getAdapter().getView(0, null, all);
        assertEquals("红富士苹果 500g", text(row, R.id.goodsName));
        assertEquals("6.80", text(row, R.id.price));
        // The count of 2 matches the two apples put in the cart.
        assertEquals("2", text(row, R.id.totalNum));
        assertEquals("46.50", text(row, R.id.totalPrice));   // the order's: 2 × 6.80 + 32.90
        assertEquals("东北大米 5kg", text(all.getAdapter().getView(1, null, all), R.id.goodsName));

        // a tab tap moves the pager and highlights that tab
        TabWidget tabs = (TabWidget) screen.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(screen.getResources().getColor(R.color.green),
                ((TextView) tabs.getChildTabViewAt(3).findViewById(R.id.tab_text)).getCurrentTextColor());
        assertEquals("待收货", text(tabs.getChildTabViewAt(3), R.id.tab_text));
        ListView page3 = list(pager, 3);
        // The 待收货 tab's page also lists the two lines of the new order.
        waitUntil(() -> page3.getCount() == 2);
    }

    static ListView list(LTCustomViewPager pager, int page) {
        // Each page's root view is cast to ListView, so a page whose layout has another root fails
        // here.
        return (ListView) ((com.obvotor.xiaobao.adpater.ClassPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
