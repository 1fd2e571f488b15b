/*
 * Covers GoodsDetail against the test server. It checks the fields filled for product 1, the
 * full-screen image viewer, the review list and the empty layout when the server is stopped. It
 * also checks the quantity stepper's bounds with add-to-cart, verified through the server's cart,
 * and the share Intent through ShareDialog to the system chooser. open() returns only after the
 * empty layout is hidden, so every text read after it sees loaded data.
 */
package com.obvotor.xiaobao.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.cart.CommentListActivity;
import com.obvotor.xiaobao.ui.main.MainActivityTest;
import com.obvotor.xiaobao.ui.setting.Login;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Product detail and image viewer, add to cart with quantity, share. */
public class GoodsDetailTest extends ServerTestBase {

    /** GoodsDetail as a product row starts it, once the product has loaded. */
    static GoodsDetail open(String id) {
        GoodsDetail d = Robolectric.buildActivity(GoodsDetail.class, intent(GoodsDetail.class).putExtra("GoodsID", id)).setup().get();
        // The empty layout stays visible until the product has loaded; GONE marks a finished load.
        waitUntil(() -> d.findViewById(R.id.emptyLayout).getVisibility() == View.GONE);
        return d;
    }

    static String text(Object in, int id) {
        // Takes either the activity or a view, so one helper reads page fields as well as the
        // stepper's num label.
        View v = in instanceof View ? ((View) in).findViewById(id) : ((GoodsDetail) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void detailAndImageViewer() throws Exception {
        GoodsDetail d = open("1");
        assertEquals("红富士苹果 500g", text(d, R.id.productName));
        assertEquals("精选红富士苹果 500g，苹果梨类热卖商品，小宝超市当日送达。", text(d, R.id.productDis));
        assertEquals(View.VISIBLE, d.findViewById(R.id.eventBit).getVisibility());
        assertEquals("满30减5", text(d, R.id.eventBit));
        assertEquals("小宝价:￥6.80", text(d, R.id.currentPriace));
        assertEquals("原价:￥8.80", text(d, R.id.originalPriace));
        assertEquals("市场价:￥9.90", text(d, R.id.superPrice));
        assertEquals("320", text(d, R.id.salesVolume));
        assertEquals("宝贝评价(12)", text(d, R.id.evaluateCount));
        assertEquals("孙**", text(d, R.id.userNickName));          // the newest review
        assertEquals("还行，稍微有点酸", text(d, R.id.content));

        // The slider's pager adds its children after setup, hence the wait before clicking the
        // first picture.
        ViewGroup pager = (ViewGroup) d.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        waitUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();                          // tap a picture: full screen
        Intent images = waitStarted(d, ViewPagerActivity.class);
        // IMAGE_LIST carries all three product images, and the viewer's pager has one page for
        // each.
        assertEquals(3, ((List<?>) images.getSerializableExtra("IMAGE_LIST")).size());
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, images).setup().get();
        // The viewer's ViewPager is the first child of its content view.
        ViewPager shown = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, shown.getAdapter().getCount());

        d.findViewById(R.id.button).performClick();                 // all reviews
        assertEquals("1", waitStarted(d, CommentListActivity.class).getStringExtra(CommentListActivity.GoodsID));

        assertEquals(View.GONE, open("2").findViewById(R.id.eventBit).getVisibility());   // no event, no tag

        server.stop();                                               // server unreachable: the page says so
        // A fresh screen for product 1 after the stop, so its request fails.
        View empty = Robolectric.buildActivity(GoodsDetail.class, intent(GoodsDetail.class).putExtra("GoodsID", "1")).setup().get().findViewById(R.id.emptyLayout);
        waitUntil(() -> MainActivityTest.withText(empty, "加载失败") != null);
        Thread.sleep(200);                                           // and the request's end, which follows
        shadowOf(Looper.getMainLooper()).idle();
        // The empty layout must still be showing after the request's final callback has run.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void addToCartWithQuantity() {
        GoodsDetail out = open("1");
        out.findViewById(R.id.putIntoCart).performClick();          // logged out
        // Logged out, the cart button goes to Login and closes the detail screen.
        assertEquals("0x123", waitStarted(out, Login.class).getStringExtra("finish"));
        assertTrue(out.isFinishing());

        loginSeededUser();
        // A new screen after login, because the first one is finishing.
        GoodsDetail d = open("1");
        View calc = d.findViewById(R.id.calButton);
        calc.findViewById(R.id.decrease).performClick();            // not below 1
        assertEquals("1", text(calc, R.id.num));
        calc.findViewById(R.id.increase).performClick();
        calc.findViewById(R.id.increase).performClick();
        assertEquals("3", text(calc, R.id.num));
        d.findViewById(R.id.putIntoCart).performClick();
        waitToast("加入购物车成功");
        String cart = post("001/001/shoppingcart/selectOrderDetail", "token", MyApplication.getInstance().getUserBean().getToken());
        // The assert message is the whole cart body, printed on failure; productId 1 and total 3
        // are each matched anywhere in it.
        assertTrue(cart, cart.contains("\"productId\":\"1\"") && cart.contains("\"total\":\"3\""));

        // 120 taps from 3 would reach 123, so the label reading 100 shows the cap.
        for (int i = 0; i < 120; i++) calc.findViewById(R.id.increase).performClick();
        assertEquals("100", text(calc, R.id.num));                  // not above 100
        ShadowToast.reset();
        d.findViewById(R.id.putIntoCart).performClick();            // the server takes 1..100
        waitToast("加入购物车成功");
    }

    @Test
    public void shareProduct() {
        GoodsDetail d = open("1");
        d.findViewById(R.id.share).performClick();
        Intent share = waitStarted(d, ShareDialog.class);
        String url = "http://share.example:8080/xiaobao/001/001/share/shareProduct?productId=1";
        String content = "红富士苹果 500g\n精选红富士苹果 500g，苹果梨类热卖商品，小宝超市当日送达。";
        // The share URL carries product id 1, and the content is the name and description joined
        // by a newline.
        assertEquals(url, share.getStringExtra("url"));
        assertEquals(content, share.getStringExtra("content"));

        ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class, share).setup().get();
        // ShareDialog starts the chooser during setup, so the first started Intent is the one
        // checked.
        Intent chooser = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text sent is the content, a newline, then the URL.
        assertEquals(content + "\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(dialog.isFinishing());
    }
}
