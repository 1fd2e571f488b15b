/*
 * Builds ClassifyGoodsActivity from the test server's categories and checks that the row list and
 * the ViewPager line up. The list has one more row than the pager has pages, because row 0 closes
 * the screen. Tapping row 2 moves the pager to the page titled like that row. The second test
 * closes the screen through the toolbar's home item.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ClassifyGoodsActivity, the Activity twin of the categories tab: started by Intent (nothing in the app starts it); row 0 (返回) closes, each category row shows its own page. */
public class ClassifyGoodsActivityTest extends ServerTestBase {
    @Test
    public void rowsMovePagerAndFirstRowCloses() {
        // visible() shows the screen, so its list and pages get laid out.
        ClassifyGoodsActivity screen = Robolectric.buildActivity(ClassifyGoodsActivity.class, intent(ClassifyGoodsActivity.class))
                .setup().visible().get();
        ListView rows = screen.findViewById(R.id.listView);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(4, rows.getCount());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        // getItem(2) is the third category's fragment; its grid fills from the server, so the test
        // waits for three cells.
        ClassifyGoodsListFragment page = (ClassifyGoodsListFragment) pages.getItem(2);
        waitUntil(() -> page.getView() != null && ((GridView) page.getView().findViewById(R.id.classMyGridView)).getCount() == 3);
        assertEquals("粮油调味", ((TextView) page.getView().findViewById(R.id.classTitle)).getText().toString());
        // Row 2 reads 休闲零食 while page 2 is 粮油调味, because rows sit one ahead of pages to make room
        // for row 0.
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("休闲零食", ((TextView) row.findViewById(R.id.text)).getText().toString());
        rows.performItemClick(row, 2, 2);
        // Reads the fragment at the pager's current page to see where the tap moved it.
        View shown = pages.getItem(pager.getCurrentItem()).getView();
        assertEquals("休闲零食", ((TextView) shown.findViewById(R.id.classTitle)).getText().toString());
        assertFalse(screen.isFinishing());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void toolbarUpArrowCloses() {
        ClassifyGoodsActivity screen = Robolectric.buildActivity(ClassifyGoodsActivity.class, intent(ClassifyGoodsActivity.class))
                .setup().get();
        assertEquals("分类", screen.getSupportActionBar().getTitle().toString());
        // clickMenuItem with android.R.id.home acts as the toolbar's up arrow.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
