package com.obvotor.xiaobao.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;


import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Reviews: first page, load more at the end of the list, pull to refresh. */
public class CommentListActivityTest extends ServerTestBase {

    static String nick(ListView l, int i) {
        return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.userNickName)).getText().toString();
    }

    /** Waits for n reviews on the list (besides its footer). */
    static void waitRows(ListView l, int n) {
        waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() - l.getFooterViewsCount() == n);
    }

    /** Drags the list by screens (up when by < 0) until its first or last row shows. */
    static void drag(ListView l, int by) {
        for (int i = 0; i < 40 && (by > 0 ? l.getLastVisiblePosition() < l.getCount() - 1 : l.getFirstVisiblePosition() > 0); i++) {
            l.scrollListBy(by * l.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void reviewsWithLoadMoreAndRefresh() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // a finger, no selected row
        // as GoodsDetail's 评价 button starts it
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class,
                intent(CommentListActivity.class).putExtra(CommentListActivity.GoodsID, "1")).setup().get();
        ListView l = (ListView) a.findViewById(R.id.commentListView);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.mRefreshLayout);
        TextView more = (TextView) a.findViewById(R.id.text_more);
        waitRows(l, 10);
        assertEquals("孙**", nick(l, 0));                          // newest first
        drag(l, 1);                                                // load more: the next page
        waitRows(l, 12);
        assertEquals("张**", nick(l, 11));
        drag(l, 1);                                                // and again: there is no more
        waitUntil(() -> "已无更多数据...".equals(more.getText().toString()));

        drag(l, -1);                                               // at the top, pull to refresh: page 0 again
        pull(refresh);
        waitRows(l, 10);
        assertEquals("孙**", nick(l, 0));
        assertFalse(refresh.isRefreshing());
        assertEquals("加载更多", more.getText().toString());
        drag(l, 1);                                                // the page after the refreshed one
        waitRows(l, 12);
        assertEquals("张**", nick(l, 11));
    }
}
