/*
 * Checks ScreenManager, a singleton stack of activities, using activities that are created but not
 * resumed, whose creation pushes them. The test starts from an emptied stack and pushes two Login
 * activities and one FindPass. It then checks three things: popping an entry that is already gone,
 * never tracked or null does not throw and leaves the untracked activity unfinished; popping by
 * class finishes only that class; and popAllActivity finishes everything left.
 */
package com.obvotor.xiaobao.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvotor.xiaobao.ui.setting.FindPass;
import com.obvotor.xiaobao.ui.setting.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The screen stack that BaseActivity fills and Login, Cart, MainActivity and WXPayEntryActivity pop. */
@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {
    @Test
    public void pops() {
        ScreenManager screens = ScreenManager.getScreenManager();
        screens.popAllActivity();   // screens left by earlier tests in this sandbox
        Login first = Robolectric.buildActivity(Login.class).create().get();
        Login second = Robolectric.buildActivity(Login.class).create().get();
        FindPass find = Robolectric.buildActivity(FindPass.class).create().get();

        // Gone already: closed and destroyed (onDestroy pops it), never pushed, or null.
        ActivityController<FindPass> closed = Robolectric.buildActivity(FindPass.class).create();
        closed.get().finish();
        closed.destroy();
        // This second pop must tolerate an entry that is no longer in the stack.
        screens.popActivity(closed.get());
        Activity untracked = Robolectric.buildActivity(Activity.class).create().get();
        screens.popActivity(untracked);
        // A plain Activity never enters the stack, so popActivity must not finish it.
        assertFalse(untracked.isFinishing());
        screens.popActivity((Activity) null);

        // The class overload matches every tracked instance, so both Login activities finish while
        // the FindPass stays.
        screens.popActivity(Login.class);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(find.isFinishing());

        // third is created after the class pop, which shows that popAllActivity also covers
        // entries pushed later.
        Login third = Robolectric.buildActivity(Login.class).create().get();
        screens.popAllActivity();
        assertTrue(find.isFinishing());
        assertTrue(third.isFinishing());
    }
}
