package com.obvotor.xiaobao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;

import com.daimajia.slider.library.SliderLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvotor.xiaobao.entity.UserBean;
import com.obvotor.xiaobao.util.SharedPreferencesUtils;
import com.obvotor.xiaobao.util.net.MyHttpUtils;
import com.obvotor.xiaobao.widget.MOnClickListener;

import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;

/**
 * Starts the stand-in server on a free port for each test and points the app's "IP" setting at it,
 * as a user does on the Ip screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    public static final String SEEDED_PHONE = "13900000000";
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        SharedPreferencesUtils.getInstance().setStringValue(SharedPreferencesUtils.IP, server.address());
        contextPerThread();
    }

    /**
     * android-async-http keeps one HttpContext for all the requests that run at once, so now and then a
     * request finds another's released connection there and fails ("Connection has been shut down").
     * Tests give each request thread a context of its own, so that no reply is lost that way.
     */
    private static void contextPerThread() throws Exception {
        AsyncHttpClient client = httpClient();
        Field context = field(AsyncHttpClient.class, "httpContext");
        if (!(context.get(client) instanceof ThreadHttpContext)) {
            context.set(client, new ThreadHttpContext());
        }
    }

    private static final class ThreadHttpContext implements HttpContext {
        private final ThreadLocal<HttpContext> own = ThreadLocal.withInitial(BasicHttpContext::new);

        @Override
        public Object getAttribute(String id) {
            return own.get().getAttribute(id);
        }

        @Override
        public void setAttribute(String id, Object obj) {
            own.get().setAttribute(id, obj);
        }

        @Override
        public Object removeAttribute(String id) {
            return own.get().removeAttribute(id);
        }
    }

    /** The test's screens stay open, and their sliders' timers would go on turning pages in later tests' start-up. */
    private static void stopSliders() throws Exception {
        for (Object root : (List<?>) field(WindowManagerGlobal.class, "mViews").get(WindowManagerGlobal.getInstance())) {
            stopSliders((View) root);
        }
    }

    private static void stopSliders(View v) {
        if (v instanceof SliderLayout) {
            ((SliderLayout) v).stopAutoCycle();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                stopSliders(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * Waits until the app's HTTP requests and image loads are over. A reply or an image that came later
     * would be shown while the next test starts, before Robolectric has an application, and fail that test.
     */
    protected static void settleRequests() throws Exception {
        Object engine = field(ImageLoader.class, "engine").get(ImageLoader.getInstance());
        List<Object> pools = new ArrayList<>();
        pools.add(httpClient().getThreadPool());
        for (String name : new String[]{"taskExecutor", "taskExecutorForCachedImages", "taskDistributor"}) {
            pools.add(engine == null ? null : field(engine.getClass(), name).get(engine));
        }
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 2; quiet = busy(pools) ? 0 : quiet + 1) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests still under way");
            }
            Thread.sleep(20);
        }
    }

    private static boolean busy(List<Object> pools) {
        for (Object p : pools) {
            if (p instanceof ThreadPoolExecutor
                    && (((ThreadPoolExecutor) p).getActiveCount() > 0 || !((ThreadPoolExecutor) p).getQueue().isEmpty())) {
                return true;
            }
        }
        return false;
    }

    /** The one client that MyHttpUtils sends all of the app's requests with. */
    private static AsyncHttpClient httpClient() throws ReflectiveOperationException {
        return (AsyncHttpClient) field(MyHttpUtils.class, "client").get(null);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Posts a form to the server as the app does and returns the reply's text. */
    public String post(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("https://" + server.address() + "/xiaobao/" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seeded user (13900000000 / 123456) in on the server and keeps the token as Login does. */
    public void loginSeededUser() {
        try {
            JSONObject body = new JSONObject(post("001/001/login/login", "userLoginId", SEEDED_PHONE,
                    "userLoginPass", "123456")).getJSONObject("body");
            UserBean user = MyApplication.getInstance().getUserBean();
            user.setToken(body.getString("token"));
            user.setUserId(body.getString("userId"));
            user.setLoginPhoneNum(SEEDED_PHONE);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until cond holds: the server's replies arrive from other threads. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A pull-down gesture: the layout shows its spinner and calls its listener (Robolectric runs no drag). */
    public static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        try {
            ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener").get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A user's tap: MOnClickListener drops a tap within 500 ms of the last one (even an earlier test's), so the user pauses first. */
    public static void tap(View v) {
        try {
            field(MOnClickListener.class, "lastClickTime").setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** Drags the list up by half screens until its last row shows: there the screens load the next page. */
    public static void scrollToEnd(AbsListView list) {
        for (int i = 0; i < 40 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for a toast with exactly this text. */
    public static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts another one, and returns that Intent. */
    public static Intent waitStarted(Activity activity, Class<?> target) {
        waitUntil(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(target.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Intent for an activity of this app. */
    public static Intent intent(Class<?> target) {
        return new Intent(RuntimeEnvironment.getApplication(), target);
    }
}
