/*
 * Checks through the package manager that exactly one receiver, AppRegister, is declared for
 * WeChat's refresh action. It then delivers that broadcast and runs the main looper so the
 * receiver's onReceive really executes, and the test fails if the lookup differs or the receiver
 * throws.
 */
package com.obvotor.xiaobao.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's refresh broadcast reaches AppRegister, which registers the app with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {
    @Test
    public void wechatRefreshBroadcastReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(refresh, 0);
        assertEquals(1, receivers.size());
        assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        // Sending only queues delivery; idling the main looper afterwards is what runs the
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
