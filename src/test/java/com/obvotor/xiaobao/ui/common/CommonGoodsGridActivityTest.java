/*
 * Tests the product grid screens against the test server. CommonGoodsGridActivity picks its list
 * from the KuaiGouFragment.TAG extra: 291 sends a logged-out user to Login, 292 is the best-seller
 * list anyone may see, and 293 is the nearby list. CommonGoodsGridActivity1 shows a promotion
 * chosen by GoodsID. Tests wait for a grid page to fill, tap add-to-cart and check the server-side
 * cart through cart(), open a product detail, scroll to the end for the next page or the no-more
 * toast, and pull to refresh.
 */
package com.obvotor.xiaobao.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.cart.Cart;
import com.obvotor.xiaobao.ui.main.KuaiGouFragment;
import com.obvotor.xiaobao.ui.setting.Login;


import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 我常买/热卖榜单/隔壁买了 grids with add to cart, the promotion grid (CommonGoodsGridActivity1). */
public class CommonGoodsGridActivityTest extends ServerTestBase {
    /**
     * Runs before each test, ahead of any activity being built, so every grid starts in touch
     * mode.
     */
    @Before
    public void finger() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // a finger, no selected cell
    }

    /** The screen as MainTopFragment's shortcut navi1..3 starts it. */
    static <T extends AppCompatActivity> T start(Class<T> screen, Intent i) {
        // setup() takes the activity through create, start and resume, so its layout exists and
        // its first request has been started.
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    static GridView grid(AppCompatActivity a, int cells) {
        GridView g = (GridView) a.findViewById(R.id.gridView);
        // Waits for the adapter count and also for laid-out children, because text() reads cells
        // through getChildAt, which is empty until the grid has laid out.
        waitUntil(() -> g.getAdapter().getCount() == cells && g.getChildCount() > 0);
        return g;
    }


    static String text(GridView g, int cell, int id) {
        // cell is an index among the visible children, not an adapter position; the two match only
        // while the grid is scrolled to the top.
        return ((TextView) g.getChildAt(cell).findViewById(id)).getText().toString();
    }


    /** The product ids and quantities in the seeded user's cart, as "id×n,". */
    String cart() {
        // Asks the server for the cart directly with the current user's token, so the check does
        // not go through any cart screen.
        String body = post("001/001/shoppingcart/selectOrderDetail", "token", MyApplication.getInstance().getUserBean().getToken());
        StringBuilder out = new StringBuilder();
        // The lazy .*? pairs each productId with the nearest total after it; a body holding
        // product 22 with total 1 yields 22×1, as the nearby test expects.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"productId\":\"(\\d+)\".*?\"total\":\"(\\d+)\"").matcher(body);
        while (m.find()) out.append(m.group(1)).append('×').append(m.group(2)).append(',');
        return out.toString();
    }

    @Test
    public void loggedOutOpensLogin() throws Exception {
        CommonGoodsGridActivity frequent = start(CommonGoodsGridActivity.class,
                intent(CommonGoodsGridActivity.class).putExtra(KuaiGouFragment.TAG, 291));
        // Logged out, list 291 is not shown: Login is started with the finish extra and the grid
        // closes.
        assertEquals("0x123", waitStarted(frequent, Login.class).getStringExtra("finish"));
        assertTrue(frequent.isFinishing());

        CommonGoodsGridActivity hot = start(CommonGoodsGridActivity.class,
                intent(CommonGoodsGridActivity.class).putExtra(KuaiGouFragment.TAG, 292));
        assertEquals("热卖榜单", hot.getSupportActionBar().getTitle().toString());
        GridView g = grid(hot, 10);                     // best sellers first, anyone may see them
        assertEquals("奥利奥夹心饼干", text(g, 0, R.id.productCategoryName));
        assertEquals("原价: ￥12.80", text(g, 0, R.id.superPrice));
        // Reaching the end loads the second page, so the count grows from 10 to 20.
        scrollToEnd(g);
        grid(hot, 20);
        // Adding to cart while logged out shows a toast, then goes to Login and closes the grid.
        tap(g.getChildAt(0).findViewById(R.id.addCart));
        waitToast("请先登录");
        assertEquals("0x123", waitStarted(hot, Login.class).getStringExtra("finish"));
        assertTrue(hot.isFinishing());
    }

    @Test
    public void nearbyAddToCart() throws Exception {
        loginSeededUser();
        CommonGoodsGridActivity near = start(CommonGoodsGridActivity.class,
                intent(CommonGoodsGridActivity.class).putExtra(KuaiGouFragment.TAG, 293));
        assertEquals("隔壁买了莫斯", near.getSupportActionBar().getTitle().toString());
        GridView g = grid(near, 8);
        assertEquals("海南香蕉 1kg", text(g, 0, R.id.productCategoryName));
        tap(g.getChildAt(1).findViewById(R.id.addCart));
        waitToast("加入购物车成功");
        // The tap was on cell 1, and the equality requires the cart to hold exactly that one line
        // with quantity 1.
        assertEquals("22×1,", cart());
        // Tapping cell 0 opens GoodsDetail with that row's product id, 8.
        g.performItemClick(g.getChildAt(0), 0, 0);
        assertEquals("8", waitStarted(near, GoodsDetail.class).getStringExtra("GoodsID"));
        scrollToEnd(g);
        // Eight rows fill the whole list, so reaching the end gives the no-more toast instead of a
        // second page.
        waitToast("已无更多数据...");
        pull((SwipeRefreshLayout) near.findViewById(R.id.refresh));   // reloads page 0 in place of the list
        grid(near, 8);
        tap(near.findViewById(R.id.cart));
        waitStarted(near, Cart.class);
    }

    @Test
    public void dragWhileRefreshing() {
        // Runs the same check on both grid classes with their first-page sizes: 10 for the
        // best-seller list and 9 for promotion 4.
        dragWhileRefreshing(start(CommonGoodsGridActivity.class,
                intent(CommonGoodsGridActivity.class).putExtra(KuaiGouFragment.TAG, 292)), 10);
        dragWhileRefreshing(start(CommonGoodsGridActivity1.class,
                intent(CommonGoodsGridActivity1.class).putExtra("GoodsID", "4")), 9);
    }

    /**
     * Pulls to refresh and scrolls before the reply arrives, then expects the first-page count
     * again, so a drag during a refresh neither adds a page nor leaves the grid short.
     */
    private static void dragWhileRefreshing(AppCompatActivity screen, int cells) {
        GridView g = grid(screen, cells);
        pull((SwipeRefreshLayout) screen.findViewById(R.id.refresh));
        g.scrollListBy(g.getHeight());   // a drag before the reply
        grid(screen, cells);
    }

    @Test
    public void promotionGridAddToCart() throws Exception {
        loginSeededUser();
        // as a home activity block (ad, gotoType 2) starts it
        CommonGoodsGridActivity1 promo = start(CommonGoodsGridActivity1.class,
                intent(CommonGoodsGridActivity1.class).putExtra("name", "粮油特惠").putExtra("GoodsID", "4"));
        assertEquals("粮油特惠", promo.getSupportActionBar().getTitle().toString());
        GridView g = grid(promo, 9);
        assertEquals("东北大米 5kg", text(g, 0, R.id.productCategoryName));
        assertEquals("原价: ￥39.90", text(g, 0, R.id.superPrice));
        tap(g.getChildAt(0).findViewById(R.id.addCart));
        waitToast("加入购物车成功");
        assertEquals("25×1,", cart());
        // Position 1 is the second cell, which opens product 26.
        g.performItemClick(g.getChildAt(1), 1, 1);
        assertEquals("26", waitStarted(promo, GoodsDetail.class).getStringExtra("GoodsID"));
        scrollToEnd(g);
        waitToast("已无更多数据...");
        // After the no-more toast the count stays at the nine rows of the first page.
        assertEquals(9, g.getAdapter().getCount());
        tap(promo.findViewById(R.id.cart));
        waitStarted(promo, Cart.class);
    }
}
