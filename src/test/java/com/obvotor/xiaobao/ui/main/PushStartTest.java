/*
 * Builds MainActivity directly and checks that the api_key meta-data value read through the
 * activity is the test manifest's push key.
 */
package com.obvotor.xiaobao.ui.main;

import static org.junit.Assert.assertEquals;

import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.util.BaiduUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** MainActivity starts push with the manifest's api_key. */
public class PushStartTest extends ServerTestBase {
    @Test
    public void mainStartsWithTheManifestsApiKey() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("xiaobao_push_key", BaiduUtils.getMetaValue(main, "api_key"));
    }
}
