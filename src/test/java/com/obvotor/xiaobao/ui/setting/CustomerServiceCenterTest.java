package com.obvotor.xiaobao.ui.setting;

import static org.junit.Assert.assertEquals;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The customer service centre shows its title and its two rows (their taps are still to do). */
public class CustomerServiceCenterTest extends ServerTestBase {
    @Test
    public void showsTitleAndRows() {
        CustomerServiceCenter c = Robolectric.buildActivity(CustomerServiceCenter.class,
                intent(CustomerServiceCenter.class)).setup().visible().get();
        assertEquals("客服中心", c.getSupportActionBar().getTitle().toString());
        for (int id : new int[]{R.id.phoneNum, R.id.viewAndFeedBackll}) {
            assertEquals(android.view.View.VISIBLE, c.findViewById(id).getVisibility());
            c.findViewById(id).performClick();
        }
    }
}
