package com.obvotor.xiaobao.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obvotor.xiaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** WebpDemo shows the decoded raw/ok.webp (16x16). Native graphics really decode it; the default mode would show a placeholder for any bytes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebpDemoTest {
    @Test
    public void showsTheWebpImage() {
        WebpDemo demo = Robolectric.buildActivity(WebpDemo.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) demo.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(16, shown.getWidth());
        assertEquals(16, shown.getHeight());
    }
}
