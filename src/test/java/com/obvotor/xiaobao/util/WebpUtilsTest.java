package com.obvotor.xiaobao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.obvotor.xiaobao.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WebP check MyApplication and WebpDemo run on R.raw.ok. */
@RunWith(RobolectricTestRunner.class)
public class WebpUtilsTest {
    @Test
    public void decodesRawOk() {
        byte[] bytes = WebpUtils.streamToBytes(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.ok));
        assertEquals("RIFF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(8 + ByteBuffer.wrap(bytes, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(), bytes.length);
        // Robolectric's default graphics mode (the native one has no Linux Arm build) decodes
        // without reading the pixels, so only the outcome of the decode is checked.
        Bitmap bitmap = WebpUtils.webpToBitmap(bytes);
        assertTrue(bitmap.getWidth() > 0);
        assertTrue(WebpUtils.isWebp(bytes));
    }
}
