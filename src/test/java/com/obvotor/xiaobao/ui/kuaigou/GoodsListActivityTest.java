/*
 * Runs without the test server and checks only that GoodsListActivity's content view holds a
 * single FrameLayout as its layout root.
 */
package com.obvotor.xiaobao.ui.kuaigou;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GoodsListActivity shows its goods_list layout. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {
    @Test
    public void showsGoodsListLayout() {
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}
