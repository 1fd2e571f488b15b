package com.obvotor.xiaobao.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obvotor.xiaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J40: WebpDemo shows the decoded raw/ok.webp. */
@RunWith(RobolectricTestRunner.class)
public class WebpDemoTest {
    @Test
    public void showsTheWebpImage() {
        WebpDemo demo = Robolectric.buildActivity(WebpDemo.class).setup().get();
        ImageView image = (ImageView) demo.findViewById(R.id.image);
        BitmapDrawable shown = (BitmapDrawable) image.getDrawable();
        assertTrue(shown.getBitmap().getWidth() > 0 && shown.getBitmap().getHeight() > 0);
    }
}
