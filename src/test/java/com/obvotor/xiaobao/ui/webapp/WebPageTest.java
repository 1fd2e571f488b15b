/*
 * Exercises the web container activities and the two script interfaces their fragment registers on
 * the WebView, Common and ToNewPage. It calls those interfaces directly and reads the started
 * intents, toasts and EventBus posts. The first test checks how the loaded URL is built, that the
 * loading overlay and placeholder title stay until onPageFinished, and what each bridge call does.
 * The second test sends the fragment's loadUrl, a main-looper timeout and a reported error into
 * the reload tip, and checks that a tap on the overlay reloads. Received collects Success events
 * while it is registered.
 */
package com.obvotor.xiaobao.ui.webapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.ServerTestBase;
import com.obvotor.xiaobao.entity.Success;
import com.obvotor.xiaobao.ui.common.GoodsDetail;
import com.obvotor.xiaobao.ui.setting.Login;
import com.obvotor.xiaobao.util.CityUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The web page container (BaseH5Activity / WebPageBrowserH5Activity) and its script bridge. */
public class WebPageTest extends ServerTestBase {
    /** Receives what the page bridge posts on the app's EventBus. */
    public static class Received {
        /**
         * Filled in the order that Success events arrive while this object is registered.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(Success s) {
            events.add(s.getSuccess());
        }
    }

    /**
     * Takes the next intent the activity started and returns its target class name; if no intent
     * was started, or the intent has no component, this throws NullPointerException.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageLoadsWithCityAndTokenAndTheBridgeWorks() {
        loginSeededUser();
        String token = MyApplication.getInstance().getUserBean().getToken();
        String page = "https://" + server.address() + "/xiaobao/aboutUs/index";
        WebPageBrowserH5Activity a = Robolectric.buildActivity(WebPageBrowserH5Activity.class,
                intent(WebPageBrowserH5Activity.class).putExtra("EXTRA_URL", page)).setup().visible().get();
        WebView web = (WebView) a.findViewById(R.id.webView);
        // A URL without a query gets cityId and then token appended, for example
        // /xiaobao/aboutUs/index?cityId=C&token=T.
        assertEquals(page + "?cityId=" + CityUtils.getCityCode() + "&token=" + token, shadowOf(web).getLastLoadedUrl());
        View overlay = a.findViewById(R.id.layoutError);
        // The overlay and its 加载中... tip stay visible until the page reports that it has finished.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("加载中...", ((TextView) a.findViewById(R.id.textViewProgressTip)).getText().toString());
        assertEquals("努力加载中", a.getSupportActionBar().getTitle().toString());
        // onPageFinished is called by hand because the Robolectric WebView renders nothing; the
        // call hides the overlay and replaces the placeholder title with the WebView's title.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(web.getTitle(), a.getSupportActionBar().getTitle().toString());

        WebPageBrowserH5Fragment.WebAppInterfaceCommon common =
                (WebPageBrowserH5Fragment.WebAppInterfaceCommon) shadowOf(web).getJavascriptInterface("Common");
        // call starts an ACTION_CALL intent whose tel: URI is built from the given number.
        common.call("10086");
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        common.toLogin();
        assertEquals(Login.class.getName(), next(a));
        // getToken hands the page the token of the logged-in user.
        assertEquals(token, common.getToken());
        common.showToast("已加入购物车");
        // showToast appends ... to the text it is given.
        assertEquals("已加入购物车...", ShadowToast.getTextOfLatestToast());
        Received received = new Received();
        EventBus.getDefault().register(received);
        // The finally block unregisters the subscriber even if a call throws, so it cannot receive
        // events in later tests.
        try {
            // An empty string posts nothing, so only the cart value reaches the subscriber.
            common.notifyRefreshCart("");
            common.notifyRefreshCart("cart");
        } finally {
            EventBus.getDefault().unregister(received);
        }
        assertEquals(List.of("cart"), received.events);

        WebPageBrowserH5Fragment.WebAppInterfaceToNewPage toNewPage =
                (WebPageBrowserH5Fragment.WebAppInterfaceToNewPage) shadowOf(web).getJavascriptInterface("ToNewPage");
        // newPage resolves a path against the /xiaobao/ base and opens another
        // WebPageBrowserH5Activity; the extra holds the bare URL, without cityId or token.
        toNewPage.newPage("001/001/order/myOrder", "我的订单");
        Intent newPage = shadowOf(a).getNextStartedActivity();
        assertEquals(WebPageBrowserH5Activity.class.getName(), newPage.getComponent().getClassName());
        assertEquals("https://" + server.address() + "/xiaobao/001/001/order/myOrder", newPage.getStringExtra("EXTRA_URL"));
        // gotoProduceDetail opens GoodsDetail with the id as the GoodsID string extra.
        toNewPage.gotoProduceDetail("7");
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("GoodsID"));
    }

    @Test
    public void timeoutAndErrorShowReloadTip() {
        loginSeededUser();
        String token = MyApplication.getInstance().getUserBean().getToken();
        // as Recharge opens the orders page after a payment
        String page = "https://" + server.address() + "/xiaobao/001/001/order/myOrder?token=" + token;
        BaseH5Activity a = Robolectric.buildActivity(BaseH5Activity.class,
                intent(BaseH5Activity.class).putExtra("EXTRA_URL", page)).setup().visible().get();
        WebView web = (WebView) a.findViewById(R.id.webView);
        // The URL already has a query, so only cityId is appended, with &, and no second token is
        // added: myOrder?token=T&cityId=C.
        String loaded = page + "&cityId=" + CityUtils.getCityCode();
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
        String other = "https://" + server.address() + "/xiaobao/aboutUs/index";
        // Assumes the page fragment is the first fragment the activity holds.
        BaseWebPageBrowserH5Fragment pageFragment = (BaseWebPageBrowserH5Fragment) a.getSupportFragmentManager().getFragments().get(0);
        pageFragment.loadUrl(other);
        // loadUrl follows the same rule as the first load: the plain URL gains ?cityId=C&token=T.
        assertEquals(other + "?cityId=" + CityUtils.getCityCode() + "&token=" + token, shadowOf(web).getLastLoadedUrl());
        // Switches back to the orders URL, so the reload after the timeout must request loaded
        // again.
        pageFragment.loadUrl(page);
        View overlay = a.findViewById(R.id.layoutError);
        TextView tip = (TextView) a.findViewById(R.id.textViewProgressTip);

        // Advances the main looper by TIME_OUT seconds with no onPageFinished call, which turns
        // the tip into the reload prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BaseWebPageBrowserH5Fragment.TIME_OUT));
        assertEquals("加载失败,点击屏幕重新加载", tip.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The tap restores the loading tip and requests loaded again.
        overlay.performClick();
        assertEquals("加载中...", tip.getText().toString());
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Reporting an error before onPageFinished keeps the error state: the finish call does not
        // hide the overlay for that load.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", loaded);
        client.onPageFinished(web, loaded);
        assertEquals("加载失败,点击屏幕重新加载", tip.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals("加载中...", tip.getText().toString());
        // A finish with no error after the retry hides the overlay.
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
