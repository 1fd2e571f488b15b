/*
 * Tests GoodsListDetail for category 201 against the test server: paging to the end, opening a
 * product, the price sort button, pull to refresh, and keyword search started from the menu
 * through SearchActivity. Each test calls open() first, which waits for the ten rows of the first
 * page. The After method destroys the controller so the activity does not stay registered with the
 * EventBus into the next test. calm() spaces out clicks that go through the screen's click
 * throttle.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.common.GoodsDetail;
import com.obvotor.xiaobao.ui.common.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A category's products (GoodsListDetail, SortButton) as ClassifyGoodsListFragment opens them. */
public class GoodsListDetailTest extends ServerTestBase {
    /**
     * Kept so close() destroys the same activity that open() built.
     */
    private ActivityController<GoodsListDetail> controller;
    private GoodsListDetail screen;
    private ListView list;

    private void open() {
        Intent intent = intent(GoodsListDetail.class).putExtra("GoodsID", "201").putExtra("katagaoliName", "饼干糕点");
        controller = Robolectric.buildActivity(GoodsListDetail.class, intent).setup().visible();
        screen = controller.get();
        list = screen.findViewById(R.id.goodsListListView);
        // Ten rows is a full first page; the category holds eleven products.
        waitUntil(() -> count() == 10);
    }

    @After
    public void close() {
        controller.destroy();   // unregisters it from the EventBus
    }

    private int count() {
        return list.getAdapter().getCount();
    }

    private String name(int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.goodsName)).getText().toString();
    }

    /** MOnClickListener drops a click within 500 ms of the one before. */
    private static void calm() {
        long t = System.currentTimeMillis();
        // Waits past 600 ms, a margin over the 500 ms window.
        waitUntil(() -> System.currentTimeMillis() > t + 600);
    }

    @Test
    public void pagesToTheEndAndOpensProduct() {
        open();
        assertEquals("饼干糕点", screen.getSupportActionBar().getTitle().toString());
        assertEquals("奥利奥夹心饼干", name(0));
        // Selecting the last row of page one loads the next page, which brings the single eleventh
        // product.
        list.setSelection(9);
        waitUntil(() -> count() == 11);
        assertEquals("柠檬夹心饼干", name(10));
        list.setSelection(10);
        // Selecting the last row again asks for a page past the end, which gives the no-more toast
        // and leaves the count unchanged.
        waitToast("已无更多数据...");
        assertEquals(11, count());

        list.performItemClick(list.getAdapter().getView(10, null, list), 10, 10);
        assertEquals("21", waitStarted(screen, GoodsDetail.class).getStringExtra("GoodsID"));
    }

    @Test
    public void sortsRefreshesAndSearchesKeyword() throws Exception {
        open();
        Button price = screen.findViewById(R.id.sortContent);
        assertEquals("价格从高到低", price.getText().toString());
        // Each click flips the label and reloads page 0 in that order, so the first row changes to
        // match.
        price.performClick();
        assertEquals("价格从低到高", price.getText().toString());
        waitUntil(() -> count() == 10 && name(0).equals("牛奶饼干"));
        price.performClick();
        assertEquals("价格从高到低", price.getText().toString());
        waitUntil(() -> count() == 10 && name(0).equals("黄油曲奇饼干"));

        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh);
        pull(refresh);
        // The list is emptied as soon as the refresh starts, before any reply.
        assertEquals(0, count());
        list.scrollListBy(list.getHeight());   // a drag before the reply
        waitUntil(() -> count() == 10 && !refresh.isRefreshing());
        assertEquals("黄油曲奇饼干", name(0));   // the price order is kept

        search("饼干");   // all eleven, in 综合 order on every page
        waitUntil(() -> count() == 10 && name(0).equals("奥利奥夹心饼干"));
        scrollToEnd(list);
        waitUntil(() -> count() == 11);
        assertEquals("柠檬夹心饼干", name(10));

        // Without the wait, the throttle would drop this click as too close to the earlier one.
        calm();
        screen.findViewById(R.id.volumeSort).performClick();
        waitUntil(() -> count() == 10 && name(2).equals("牛奶饼干"));
        scrollToEnd(list);   // as long as before: the end loads again
        waitUntil(() -> count() == 11);
        calm();
        screen.findViewById(R.id.composite).performClick();
        waitUntil(() -> count() == 10 && name(2).equals("消化饼干"));

        // Spaces around the keyword are trimmed, and only two products match it.
        search(" 夹心 ");
        waitUntil(() -> count() == 2);
        assertEquals("柠檬夹心饼干", name(1));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void searchWhileNextPageLoads() {
        open();
        // Scrolls to the end so that the second page loads.
        LocalSearchTest.toEnd(list);
        waitUntil(() -> count() == 11);
        search("夹心", () -> LocalSearchTest.toEnd(list));   // sent before the reply to the page after the last
        waitUntil(() -> count() == 2);
        assertEquals("柠檬夹心饼干", name(1));
    }

    private void search(String text) {
        search(text, () -> { });
    }

    /**
     * beforeKey runs after typing and before the search key, so a test can start a load that is
     * still pending when the search arrives.
     */
    private void search(String text, Runnable beforeKey) {
        shadowOf(screen).clickMenuItem(R.id.searchView);
        Intent search = waitStarted(screen, SearchActivity.class);
        // SA_FLAG tells SearchActivity which screen asked, and the search result event carries
        // that flag back.
        assertEquals(GoodsListDetail.TAG, search.getStringExtra(SearchActivity.SA_FLAG));
        SearchActivity searching = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        EditText edit = searching.findViewById(R.id.search_content_edit);
        edit.setText(text);
        beforeKey.run();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A non-blank search closes the search screen.
        assertTrue(searching.isFinishing());
    }
}
