/*
 * Opens BaseH5Activity on the orders page and calls the Common script interface registered on its
 * WebView directly, as page script would. The pay method gets an Alipay order as JSON; the unpaid
 * result gives a failure toast, starts a fresh orders page carrying the token and finishes the
 * paying page. payWechat first gets an empty object, which only toasts an error. It then gets a
 * full request, which starts WXPayEntryActivity; building that activity from the started intent
 * yields the user-cancelled toast, text and redirect.
 */
package com.obvotor.xiaobao.ui.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The page bridge's Common.pay (Alipay) and Common.payWechat answer unpaid. */
public class PayFromPageTest extends ServerTestBase {
    /**
     * Set by page() and reused for the notify URL and the expected redirect, so page() must run
     * before either is built.
     */
    String myOrder;

    BaseH5Activity page() {
        myOrder = "https://" + server.address() + "/xiaobao/001/001/order/myOrder";
        return Robolectric.buildActivity(BaseH5Activity.class,
                intent(BaseH5Activity.class).putExtra("EXTRA_URL", myOrder)).setup().get();
    }

    /**
     * Fetches the object registered on the WebView under the script name Common, cast to its
     * bridge type; the cast throws if some other object is registered under that name.
     */
    static WebPageBrowserH5Fragment.WebAppInterfaceCommon common(BaseH5Activity page) {
        WebView web = (WebView) page.findViewById(R.id.webView);
        return (WebPageBrowserH5Fragment.WebAppInterfaceCommon) shadowOf(web).getJavascriptInterface("Common");
    }

    @Test
    public void alipayUnpaidShowsFailureAndMyOrders() {
        loginSeededUser();
        String token = MyApplication.getInstance().getUserBean().getToken();
        BaseH5Activity page = page();
        // The order fields are nested under sParaTemp, and notify_url points back at the orders
        // page.
        common(page).pay("{\"sParaTemp\":{\"subject\":\"小宝订单\",\"total_fee\":\"46.50\",\"out_trade_no\":\"P1\","
                + "\"notify_url\":\"" + myOrder + "\",\"it_b_pay\":\"30m\"}}");
        waitToast("支付失败");
        Intent next = waitStarted(page, BaseH5Activity.class);
        assertEquals(myOrder + "?token=" + token, next.getStringExtra("EXTRA_URL"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void wechatUnpaidIsCancelledByTheUser() {
        loginSeededUser();
        String token = MyApplication.getInstance().getUserBean().getToken();
        BaseH5Activity page = page();
        // With no sParaTemp fields, the bridge answers with a toast that begins with the 异常：
        // prefix.
        common(page).payWechat("{}");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("异常："));

        // With appid, prepayid, noncestr, timestamp and sign all present, the bridge toasts that
        // payment was launched.
        common(page).payWechat("{\"sParaTemp\":{\"appid\":\"wx1\",\"prepayid\":\"pp1\",\"noncestr\":\"n1\","
                + "\"timestamp\":\"1\",\"sign\":\"s1\"}}");
        assertEquals("正常调起支付", ShadowToast.getTextOfLatestToast());
        Intent callback = waitStarted(page, WXPayEntryActivity.class);
        // Builds the callback activity from the intent the page started; this is how the cancel
        // answer reaches WXPayEntryActivity in this test.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup().get();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertEquals("用户取消", ((TextView) result.findViewById(R.id.payxxxx)).getText().toString());
        // The callback activity, not the paying page, opens the orders page with the token and
        // then finishes itself.
        assertEquals(myOrder + "?token=" + token, waitStarted(result, BaseH5Activity.class).getStringExtra("EXTRA_URL"));
        assertTrue(result.isFinishing());
        assertTrue(page.isFinishing());   // the paying page is closed
    }
}
