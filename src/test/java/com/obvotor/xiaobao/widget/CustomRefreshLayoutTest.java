/*
 * Lays out a 40-row ListView by hand inside a CustomRefreshLayout and counts calls to the load
 * listener after each layout pass. A call happens once the last row is visible, and not again
 * while loading stays set. Another call comes after setLoading(false), but none happens while
 * refreshing or when the list is empty.
 */
package com.obvotor.xiaobao.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Load-more as CommentListActivity and LuckyMoney use it. */
@RunWith(RobolectricTestRunner.class)
public class CustomRefreshLayoutTest {
    @Test
    public void loadsOnceAtTheListEndUntilLoadingEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRefreshLayout refresh = new CustomRefreshLayout(activity);
        ListView list = new ListView(activity);
        refresh.addView(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // A one-element array, so the lambda can change the count.
        int[] loads = {0};
        refresh.setOnLoadListener(() -> loads[0]++);
        refresh.setChildView(list);

        layout(list);
        assertEquals(0, loads[0]);   // the last row is not on screen yet
        // Selecting the final row brings it into view on the next layout, which fires the first
        // load.
        list.setSelection(rows.size() - 1);
        layout(list);
        assertEquals(1, loads[0]);
        // A second pass while loading is still set adds no call, so the layout itself must mark
        // loading when it fires.
        layout(list);
        assertEquals(1, loads[0]);   // still loading
        refresh.setLoading(false);
        layout(list);
        assertEquals(2, loads[0]);

        // Clears loading first, so that refreshing alone is what holds back the call.
        refresh.setLoading(false);
        refresh.setRefreshing(true);
        layout(list);
        assertEquals(2, loads[0]);   // no load-more during a pull to refresh
        refresh.setRefreshing(false);
        // With the rows cleared and the adapter notified, no last row is left to reach, even
        // though loading and refreshing are both off.
        rows.clear();
        adapter.notifyDataSetChanged();
        layout(list);
        assertEquals(2, loads[0]);   // an empty list has no end to reach
    }

    /**
     * Forces a full measure and layout at a fixed 480 by 800 pixels because the list is not
     * attached to a window; this is what puts rows on screen so the layout can see where the list
     * ends.
     */
    private static void layout(ListView list) {
        list.forceLayout();
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
