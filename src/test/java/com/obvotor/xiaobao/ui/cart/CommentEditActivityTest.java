/*
 * Drives the review flow against the test server. A logged-in user opens the my-order web page,
 * and the test calls the page bridge's gotoEvaluation by reflection with a product id, image, two
 * prices and a name. The Intent it starts is used to build CommentEditActivity, whose header
 * fields must show those arguments. Two commits with missing input are refused with a toast, then
 * a valid review is sent. It is read back as the first row of CommentListActivity for the same
 * product.
 */
package com.obvotor.xiaobao.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.ui.webapp.WebPageBrowserH5Activity;
import com.obvotor.xiaobao.util.ApiUrl;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Write a review, from the order page's 评价 link (the page bridge's gotoEvaluation). */
public class CommentEditActivityTest extends ServerTestBase {


    /**
     * Sets each listed RatingBar to five stars; bars not listed keep their rating, which is how
     * the test leaves one category unrated.
     */
    static void rate(CommentEditActivity a, int... ids) {
        for (int id : ids) ((RatingBar) a.findViewById(id)).setRating(5);
    }

    @Test
    public void writeReview() throws Exception {
        loginSeededUser();
        WebPageBrowserH5Activity page = Robolectric.buildActivity(WebPageBrowserH5Activity.class,
                intent(WebPageBrowserH5Activity.class).putExtra("EXTRA_URL", ApiUrl.getBaseUrl() + "001/001/order/myOrder")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The bridge object shows up on the WebView only once the page is running, so the test
        // polls for it before reflecting on it.
        waitUntil(() -> shadowOf(web).getJavascriptInterface("ToNewPage") != null);
        Object bridge = shadowOf(web).getJavascriptInterface("ToNewPage");
        Method go = bridge.getClass().getMethod("gotoEvaluation", String.class, String.class, String.class, String.class, String.class);
        // setAccessible lets invoke succeed even when the bridge class is not public.
        go.setAccessible(true);
        // Arguments go as id, image URL, supermarket price, xiaobao price and name; the asserts
        // below show 9.90 and 6.80 landing in the two price labels.
        go.invoke(bridge, "1", ApiUrl.getBaseUrl() + "images/product/1.png", "9.90", "6.80", "红富士苹果 500g");
        Intent i = waitStarted(page, CommentEditActivity.class);

        CommentEditActivity a = Robolectric.buildActivity(CommentEditActivity.class, i).setup().get();
        assertEquals("红富士苹果 500g", ((TextView) a.findViewById(R.id.goodsName)).getText().toString());
        assertEquals("超市价:￥9.90", ((TextView) a.findViewById(R.id.supermarketPrice)).getText().toString());
        assertEquals("小宝价:￥6.80", ((TextView) a.findViewById(R.id.xiaobaoPrice)).getText().toString());
        EditText text = (EditText) a.findViewById(R.id.description);
        text.setText("  很甜，下次还买 ");
        rate(a, R.id.rb1, R.id.rb3);                               // service not rated
        tap(a.findViewById(R.id.commit));
        // With rb2 still unrated the commit is refused with the same toast that empty text gets
        // below.
        assertEquals("请选择所有的评价", ShadowToast.getTextOfLatestToast());
        rate(a, R.id.rb2);
        text.setText("");                                          // no text
        // After the reset the latest toast is empty, so the next assert proves a second toast was
        // shown and not the first one read again.
        ShadowToast.reset();
        tap(a.findViewById(R.id.commit));
        assertEquals("请选择所有的评价", ShadowToast.getTextOfLatestToast());
        // The leading and trailing spaces are typed on purpose; the list check below expects the
        // stored content trimmed.
        text.setText("  很甜，下次还买 ");
        tap(a.findViewById(R.id.commit));
        waitToast("提交成功...");
        assertTrue(a.isFinishing());

        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class,
                intent(CommentListActivity.class).putExtra(CommentListActivity.GoodsID, "1")).setup().get();
        ListView l = (ListView) list.findViewById(R.id.commentListView);
        // Waits for the list to fill. Row 0 is the newest review, which must be the one just
        // written, under the seeded user's nickname.
        waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > 1);
        android.view.View row = l.getAdapter().getView(0, null, l);
        assertEquals("很甜，下次还买", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("小宝", ((TextView) row.findViewById(R.id.userNickName)).getText().toString());
    }
}
