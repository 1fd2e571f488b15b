/*
 * Drives the three product-list screens in Robolectric against the test server. Each screen loads
 * a first page of 10 rows, loads more when scrolled to the end until a toast says there is no
 * more, reloads page 0 on a pull, and opens GoodsDetail with the tapped row's GoodsID. Searches
 * start from the screen's search menu item and go through SearchActivity, where the helper submits
 * the text; the list screen then reloads with the keyword. Rows are read by building fresh views
 * from the adapter, so rows that are off screen can be read too.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.common.GoodsDetail;
import com.obvotor.xiaobao.ui.common.SearchActivity;
import com.obvotor.xiaobao.ui.main.MainActivity;


import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Global search (LocalSearch), category "more" (LocalSearch1), promotion list (LocalSearch2). */
public class LocalSearchTest extends ServerTestBase {
    @Before
    public void finger() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // a finger, no selected row
    }

    /** The product name row i shows. */
    static String name(ListView list, int i) {
        // Asks the adapter for a new view of row i instead of reading the list's children, so rows
        // that are not laid out or are scrolled off can still be read.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.goodsName)).getText().toString();
    }

    /**
     * Needs an adapter and an exact count, so a list that grows past n never meets the condition.
     */
    static void waitRows(ListView list, int n) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }


    /** Opens SearchActivity from the screen's search menu and submits text with the keyboard's search key. */
    static void search(android.app.Activity screen, String flag, String text) {
        search(screen, flag, text, () -> { });
    }

    /** The same, with a step done on the list screen just before the key. */
    static void search(android.app.Activity screen, String flag, String text, Runnable beforeKey) {
        // The SA_FLAG extra must equal the caller's flag, which differs per screen:
        // LocalSearch.TAG for the global list and the class name for LocalSearch1.
        shadowOf(screen).clickMenuItem(R.id.searchLocal);
        Intent i = waitStarted(screen, SearchActivity.class);
        assertEquals(flag, i.getStringExtra(SearchActivity.SA_FLAG));
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
        EditText edit = (EditText) s.findViewById(R.id.search_content_edit);
        edit.setText(text);
        // beforeKey runs after the text is in and before the submit, so a caller can start another
        // request that is still open when the search goes out.
        beforeKey.run();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting finishes SearchActivity, and callers then wait on the list screen's rows for
        // the new result.
        assertTrue(s.isFinishing());
    }

    @Test
    public void globalSearchFromMainSearchBar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_search).performClick();
        ActivityController<LocalSearch> c = Robolectric.buildActivity(LocalSearch.class, waitStarted(main, LocalSearch.class)).setup();
        LocalSearch screen = c.get();
        ListView list = (ListView) screen.findViewById(R.id.hisListView);
        waitRows(list, 10);                           // everything, first page
        assertEquals("红富士苹果 500g", name(list, 0));

        search(screen, LocalSearch.TAG, "饼干");
        waitRows(list, 10);
        // The page size is 10 and the keyword has 11 matches, so the first page is full and one
        // scroll adds only the last row.
        for (int i = 0; i < 10; i++) assertTrue(name(list, i).contains("饼干"));
        scrollToEnd(list);
        waitRows(list, 11);                           // the next page has one more
        scrollToEnd(list);
        waitToast("已无更多数据...");
        assertEquals(11, list.getAdapter().getCount());

        pull((SwipeRefreshLayout) screen.findViewById(R.id.refresh));   // page 0 again, same keyword
        waitRows(list, 10);
        assertTrue(name(list, 0).contains("饼干"));

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("12", waitStarted(screen, GoodsDetail.class).getStringExtra("GoodsID"));

        search(screen, LocalSearch.TAG, "榴莲");       // nothing found: the empty text shows
        waitUntil(() -> screen.findViewById(R.id.tx).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        c.destroy();
    }

    /** Drags on to the last row with no wait in between, so the page that this asks for is not in yet. */
    static void toEnd(ListView list) {
        // Scrolls by half a list height at a time and stops once the last row is visible or after
        // 40 steps, so a list that never reaches its end still ends the loop.
        for (int i = 0; i < 40 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
    }

    @Test
    public void searchWhileNextPageLoads() {
        ActivityController<LocalSearch> c = Robolectric.buildActivity(LocalSearch.class, intent(LocalSearch.class)).setup();
        LocalSearch screen = c.get();
        ListView list = (ListView) screen.findViewById(R.id.hisListView);
        waitRows(list, 10);
        search(screen, LocalSearch.TAG, "饼干");
        waitRows(list, 10);
        toEnd(list);
        waitRows(list, 11);
        search(screen, LocalSearch.TAG, "夹心", () -> toEnd(list));   // sent before the reply to the page after the last
        // The exact count shows that the reply for the old keyword's next page, which was still
        // pending when the new search went out, was not appended to the 夹心 result.
        waitRows(list, 2);
        assertEquals("柠檬夹心饼干", name(list, 1));
        c.destroy();
    }

    @Test
    public void categoryMoreWithSearch() {
        // as the home list's "更多" starts it
        Intent i = intent(LocalSearch1.class).putExtra("categoryParentId", "2").putExtra("catagoryName", "休闲零食");
        ActivityController<LocalSearch1> c = Robolectric.buildActivity(LocalSearch1.class, i).setup();
        LocalSearch1 screen = c.get();
        // The action bar title comes from the catagoryName extra.
        assertEquals("休闲零食", screen.getSupportActionBar().getTitle().toString());
        ListView list = (ListView) screen.findViewById(R.id.hisListView);
        waitRows(list, 10);
        assertEquals("黄油曲奇饼干", name(list, 0));  // biggest discount first
        scrollToEnd(list);
        waitRows(list, 14);                            // the category's 14 products
        scrollToEnd(list);
        waitToast("已无更多数据...");

        search(screen, LocalSearch1.class.getName(), "果");   // within the category only
        waitRows(list, 3);
        assertEquals("每日坚果 25g×7", name(list, 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("22", waitStarted(screen, GoodsDetail.class).getStringExtra("GoodsID"));
        c.destroy();
    }

    @Test
    public void promotionList() throws Exception {
        // as a home slide (gotoType 2) starts it
        Intent i = intent(LocalSearch2.class).putExtra("GoodsID", "2").putExtra("name", "饼干专场");
        // The title is taken from the name extra and the list from GoodsID 2, and the screen
        // pages, reloads and opens products like the global list.
        LocalSearch2 screen = Robolectric.buildActivity(LocalSearch2.class, i).setup().get();
        assertEquals("饼干专场", screen.getSupportActionBar().getTitle().toString());
        ListView list = (ListView) screen.findViewById(R.id.hisListView);
        waitRows(list, 10);
        assertEquals("奥利奥夹心饼干", name(list, 0));
        scrollToEnd(list);
        waitRows(list, 11);
        scrollToEnd(list);
        waitToast("已无更多数据...");
        pull((SwipeRefreshLayout) screen.findViewById(R.id.refresh));
        waitRows(list, 10);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("12", waitStarted(screen, GoodsDetail.class).getStringExtra("GoodsID"));
    }
}
