/*
 * Checks that Balance opens MessageCenter and that the tab named by the MESSAGECENTER extra is
 * selected. Here "0x124" selects tab 0, "0x123" tab 1 and "0x125" tab 2. Tapping a tab moves the
 * ViewPager, and each tab is checked by pager index, a yellow background and a visible underline.
 */
package com.obvotor.xiaobao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Balance opens MessageCenter, which opens on the tab its "MESSAGECENTER" extra names. */
public class MessageCenterTest extends ServerTestBase {
    /**
     * Parallel arrays: index i pairs the tab view with its underline.
     */
    private static final int[] TABS = {R.id.tabSysMsg, R.id.tabMyBill, R.id.tabRefund};
    private static final int[] LINES = {R.id.tab0line, R.id.tab1line, R.id.tab2line};

    /**
     * Only the selected tab may be yellow and show its underline; every other tab has a non-yellow
     * background and a GONE line.
     */
    private static void assertOnTab(MessageCenter m, int tab) {
        assertEquals(tab, ((ViewPager) m.findViewById(R.id.balanceViewPager)).getCurrentItem());
        int yellow = m.getResources().getColor(R.color.yellow);
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == tab, ((ColorDrawable) m.findViewById(TABS[i]).getBackground()).getColor() == yellow);
            assertEquals(i == tab ? View.VISIBLE : View.GONE, m.findViewById(LINES[i]).getVisibility());
        }
    }

    @Test
    public void balanceOpensMessageCenterOnEachTab() {
        Balance b = Robolectric.buildActivity(Balance.class, intent(Balance.class)).setup().get();
        b.findViewById(R.id.balanceAccountll).performClick();
        Intent open = shadowOf(b).getNextStartedActivity();
        // The Balance account entry sends "0x123", so the center opens on the middle tab.
        assertEquals("0x123", open.getStringExtra(MessageCenter.MESSAGECENTER));
        MessageCenter m = Robolectric.buildActivity(MessageCenter.class, open).setup().get();
        assertOnTab(m, 1);
        m.findViewById(R.id.tabRefund).performClick();
        assertOnTab(m, 2);
        m.findViewById(R.id.tabSysMsg).performClick();
        assertOnTab(m, 0);
        // the system messages page (the three pages share one layout)
        ListView sys = (ListView) m.getSupportFragmentManager().findFragmentById(R.id.balanceSysMegFragment)
                .getView().findViewById(R.id.smListView);
        // The system messages page holds 100 rows.
        assertEquals(100, sys.getCount());
        View row = sys.getAdapter().getView(0, null, sys);
        assertEquals("欠债还钱", ((TextView) row.findViewById(R.id.content)).getText().toString());

        // flags[tab] is the extra that should open tab number tab; each one is checked on a new
        // MessageCenter.
        String[] flags = {"0x124", "0x123", "0x125"};
        for (int tab = 0; tab < flags.length; tab++) {
            Intent i = intent(MessageCenter.class).putExtra(MessageCenter.MESSAGECENTER, flags[tab]);
            assertOnTab(Robolectric.buildActivity(MessageCenter.class, i).setup().get(), tab);
        }
    }
}
