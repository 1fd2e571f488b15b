/*
 * Exercises MainActivity, started through SplashActivity as a launch would, and the fragments it
 * hosts. The tests cover the bottom tabs and the view pager they drive, and the double back-press
 * exit. They also cover the home list with its header fragments for the slider, the shortcut cells
 * and the activity banner, as well as the categories tab. Most checks tap a view, read the intent
 * the tap started, and compare its extras with the test server's seeded data. The static helpers
 * find fragments and views by type or by text.
 */
package com.obvotor.xiaobao.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.SplashActivity;
import com.obvotor.xiaobao.ui.common.CommonGoodsGridActivity;
import com.obvotor.xiaobao.ui.common.CommonGoodsGridActivity1;
import com.obvotor.xiaobao.ui.common.GoodsDetail;
import com.obvotor.xiaobao.ui.kuaigou.ClassifyGoodsListFragment;
import com.obvotor.xiaobao.ui.kuaigou.GoodsListDetail;
import com.obvotor.xiaobao.ui.kuaigou.LocalSearch1;
import com.obvotor.xiaobao.ui.kuaigou.LocalSearch2;
import com.obvotor.xiaobao.ui.setting.Login;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Tabs and back key, home sections, slider and shortcuts, activity blocks, categories tab. */
public class MainActivityTest extends ServerTestBase {

    /** As the launcher does: SplashActivity opens MainActivity. */
    public static MainActivity startMain() {
        // Builds the splash screen, takes the intent it started, and builds MainActivity from that
        // intent, made visible so its views are attached and laid out.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /**
     * Returns the first fragment of the given type among the activity's top-level support
     * fragments; nested child fragments are not searched, and a miss fails the test.
     */
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Searches depth-first from root for a TextView whose whole text equals text, and returns the
     * first match in child order, or null when none matches.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the slide whose caption is text (its view carries the slider's click listener). */
    private static void tapSlide(View slider, String text) {
        // Slides may appear only after the slider's data loads, so this waits for the caption
        // before looking it up.
        waitUntil(() -> withText(slider, text) != null);
        View slide = withText(slider, text);
        // The caption sits inside the slide, so climbing parents reaches the view that holds the
        // click listener.
        while (!slide.hasOnClickListeners()) {
            slide = (View) slide.getParent();
        }
        slide.performClick();
    }

    private static void click(ListView list, int position) {
        // Uses a row view made by the adapter and the adapter's item id, so rows that are not laid
        // out can still be clicked.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    private static void assertStarted(MainActivity main, Class<?> target, String key, Object value) {
        Intent next = waitStarted(main, target);
        // The raw extra is compared with equals, so the value's type must match: an int extra
        // needs an Integer here, not a String.
        assertEquals(value, next.getExtras().get(key));
    }

    @Test
    @SuppressWarnings("removal")
    public void tabsSwitchPagerCartNeedsLoginAndBackTwiceExits() {
        MainActivity main = startMain();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.viewPager);
        for (int k = 0; k < 2; k++) {   // the second tap comes after backing out of Login
            // Without a login, the cart tab starts Login and the pager stays on page 0.
            tabs.getChildTabViewAt(2).performClick();
            assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(0, pager.getCurrentItem());
        }

        loginSeededUser();
        // After login every tab switches the pager; the tapped tab's label gets the highlight
        // color and the other three get the line color.
        for (int i : new int[] {3, 1, 2, 0}) {
            tabs.getChildTabViewAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < 4; j++) {
                int color = ((TextView) tabs.getChildTabViewAt(j).findViewById(R.id.content_vt)).getCurrentTextColor();
                assertEquals(main.getResources().getColor(j == i ? R.color._43A74A : R.color.dividing_line_color), color);
            }
        }
        // Nothing was started during the switches, so the cart tab no longer sends the user to
        // Login.
        assertNull(shadowOf(main).getNextStartedActivity());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Idling past the back-press window makes the second press count as a first one again, so
        // it shows a second toast instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // The third press falls within the window and calls System.exit. A SecurityManager whose
        // checkExit throws stops the JVM from exiting and carries the status out in the message.
        // Its checkPermission allows everything else, including putting back the old manager in
        // the finally block.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            main.dispatchKeyEvent(back);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(old);
        }
        assertEquals("exit 0", exit);
        assertTrue(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));   // the flag is static: clear it
    }

    @Test
    public void homeSectionsOpenProductAndMoreAndRefresh() throws Exception {
        MainActivity main = startMain();
        KuaiGouFragment home = fragment(main, KuaiGouFragment.class);
        ListView list = home.getView().findViewById(R.id.listView);
        // The adapter is a HeaderViewListAdapter, so its count of 4 includes the one header: there
        // are three section rows, and position 2 is the second section.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("休闲零食", ((TextView) row.findViewById(R.id.categoryName)).getText().toString());
        LinearLayout products = row.findViewById(R.id.productList);
        assertEquals(6, products.getChildCount());
        assertEquals("小宝价:￥9.9", ((TextView) products.getChildAt(0).findViewById(R.id.price)).getText().toString());
        // In this section, product 1 opens GoodsDetail for product 12, and the more button opens
        // LocalSearch1 with the category id and name.
        products.getChildAt(1).performClick();
        assertStarted(main, GoodsDetail.class, "GoodsID", "12");
        row.findViewById(R.id.more).performClick();
        Intent more = waitStarted(main, LocalSearch1.class);
        assertEquals("2", more.getStringExtra("categoryParentId"));
        assertEquals("休闲零食", more.getStringExtra("catagoryName"));

        SwipeRefreshLayout refresh = home.getView().findViewById(R.id.pulltorefresh);
        // A reload shows up as the header adapter wrapping a new adapter instance, so the old one
        // is kept to compare with.
        Object before = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != before);
        assertFalse(refresh.isRefreshing());
        // After the reload there is still a single header, so refreshing does not add it again.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void sliderAndShortcuts() {
        MainActivity main = startMain();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MainTopFragment") != null);   // the home list's header
        MainTopFragment top = (MainTopFragment) main.getSupportFragmentManager().findFragmentByTag("MainTopFragment");
        View slider = top.getView().findViewById(R.id.slider);
        // Slide 水果节 opens the promotion list LocalSearch2, while 新人专享 opens a web page on the test
        // server.
        tapSlide(slider, "水果节");
        Intent search = waitStarted(main, LocalSearch2.class);
        assertEquals("1", search.getStringExtra("GoodsID"));
        assertEquals("水果节", search.getStringExtra("name"));
        tapSlide(slider, "新人专享");
        assertStarted(main, WebPageBrowserH5Activity.class, "EXTRA_URL", "https://" + server.address() + "/xiaobao/h5/activity?id=3");

        android.widget.ImageView almanac = top.getView().findViewById(R.id.laohlimg);   // 4th of topCellImg
        waitUntil(() -> almanac.getDrawable() != null);
        int[] navis = {R.id.navi1, R.id.navi2, R.id.navi3};
        // The first three cells open CommonGoodsGridActivity with 291, 292 and 293 as Integer
        // extras under KuaiGouFragment.TAG; the fourth cell opens the almanac page.
        for (int i = 0; i < 3; i++) {
            top.getView().findViewById(navis[i]).performClick();
            assertStarted(main, CommonGoodsGridActivity.class, KuaiGouFragment.TAG, 291 + i);
        }
        top.getView().findViewById(R.id.navi4).performClick();
        assertStarted(main, WebPageBrowserH5Activity.class, "EXTRA_URL",
                "https://" + server.address() + "/xiaobao/001/001/oldCalendar/getTodayOldCalendar");
    }

    @Test
    public void activityBlocksOpenGridListAndPage() {
        MainActivity main = startMain();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("BannerFragment") != null);
        BannerFragment banner = (BannerFragment) main.getSupportFragmentManager().findFragmentByTag("BannerFragment");
        ListView rows = banner.getView().findViewById(R.id.listview);
        // The banner's list has 3 rows once its data is in, and ad2 opens the grid screen for
        // promotion 2.
        waitUntil(() -> rows.getCount() == 3);
        banner.getView().findViewById(R.id.ad2).performClick();
        Intent grid = waitStarted(main, CommonGoodsGridActivity1.class);
        assertEquals("2", grid.getStringExtra("GoodsID"));
        assertEquals("饼干专场", grid.getStringExtra("name"));
        // Waits more than 600 ms of real time, measured by System.currentTimeMillis in the test,
        // between the ad2 and ad3 taps.
        long t = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() > t + 600);
        banner.getView().findViewById(R.id.ad3).performClick();
        assertStarted(main, WebPageBrowserH5Activity.class, "EXTRA_URL", "https://" + server.address() + "/xiaobao/h5/activity?id=3");

        // Rows 1 and 2 are tapped through the adapter: row 1 opens LocalSearch2 for promotion 6,
        // and row 2 opens a web page.
        click(rows, 1);
        Intent search = waitStarted(main, LocalSearch2.class);
        assertEquals("6", search.getStringExtra("GoodsID"));
        assertEquals("厨房必备", search.getStringExtra("name"));
        click(rows, 2);
        assertStarted(main, WebPageBrowserH5Activity.class, "EXTRA_URL", "https://" + server.address() + "/xiaobao/h5/activity?id=7");
    }

    @Test
    public void repliesAfterAPageIsGoneChangeNothing() throws Exception {
        // Has no assertions, so it passes if nothing throws while the replies reach fragments
        // whose views were removed.
        loginSeededUser();
        MainActivity main = startMain();
        android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
        for (Fragment f : new Fragment[] {new BannerFragment(), new NavigationFragment(), new com.obvotor.xiaobao.ui.cart.CartFragment(),
                new com.obvotor.xiaobao.ui.setting.SettingFragment()}) {
            fm.beginTransaction().add(android.R.id.content, f).commitNow();   // sends its requests
            fm.beginTransaction().remove(f).commitNow();
        }
        settleRequests();
        shadowOf(Looper.getMainLooper()).idle();   // their replies come after the views are gone
    }

    @Test
    public void categoriesTabRowsPagesAndGrid() {
        MainActivity main = startMain();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        NavigationFragment nav = fragment(main, NavigationFragment.class);
        ListView rows = nav.getView().findViewById(R.id.listView);
        android.support.v4.view.ViewPager pager = nav.getView().findViewById(R.id.viewPager);
        waitUntil(() -> rows.getAdapter() != null && pager.getAdapter() != null);
        assertEquals(3, rows.getCount());
        assertEquals(3, pager.getAdapter().getCount());
        // Idles so the category list lays out its rows, because getChildAt below needs laid-out
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Tapping category row 1 turns the pager to page 1 and colors that row's text, while row 0
        // stays black.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getResources().getColor(R.color._54a954), ((TextView) rows.getChildAt(1).findViewById(R.id.text)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.black), ((TextView) rows.getChildAt(0).findViewById(R.id.text)).getCurrentTextColor());

        ClassifyGoodsListFragment page = (ClassifyGoodsListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        AbsListView grid = page.getView().findViewById(R.id.classMyGridView);
        assertEquals("休闲零食", ((TextView) page.getView().findViewById(R.id.classTitle)).getText().toString());
        // Page 1 is the 休闲零食 category; its grid holds 2 items, and the first opens GoodsListDetail
        // for 201.
        waitUntil(() -> grid.getCount() == 2);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent list = waitStarted(main, GoodsListDetail.class);
        assertEquals("201", list.getStringExtra("GoodsID"));
        assertEquals("饼干糕点", list.getStringExtra("katagaoliName"));
    }
}
