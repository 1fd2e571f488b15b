// Stand-in for the app's own backend server ("xiaobao"), used by the tests and the runner.
// A small in-memory server on 127.0.0.1 (the JDK's HTTPS server, with the test certificate in
// backend.p12, which the tests trust): every path the app posts to under
// /xiaobao/ answers {"header":{"code","message"},"body":...} with HTTP 200, the web pages are plain
// HTML, and any image is one placeholder PNG. Verification codes are printed on System.out as
// "[server] 验证码 <phone> <code>" in place of an SMS.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes each HTTPS request by its path after /xiaobao/, using two tables that routes() fills: api
 * for JSON operations and web for HTML pages. Both tables point at the single Store and Pages
 * built with the server. handle merges query and body parameters into a Store.Req, then picks one
 * answer. A page goes to GET and HEAD, and to any method whose path has only a page. Image paths
 * get the placeholder PNG, the Alipay notify path gets a fixed "fail", api paths get the JSON
 * envelope, and anything else gets a 404. routes() runs in the constructor before http.start(), so
 * requests, served on four daemon threads, only see filled tables.
 */
public final class BackendServer {
    private final Store store = new Store();
    private final Pages pages = new Pages(store);
    private final Map<String, Function<Store.Req, Object>> api = new HashMap<>();
    private final Map<String, Function<Store.Req, String>> web = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpsServer http;
    private final ExecutorService pool;
    private byte[] placeholder;

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** "127.0.0.1:port", the value the app keeps in its "IP" setting. */
    public String address() { return "127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] https://" + s.address() + "/xiaobao/");
    }

    private BackendServer(int port) throws IOException {
        routes();
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** TLS with the key in backend.p12 (a certificate for 127.0.0.1 and localhost, password "stubserver"). */
    private static SSLContext tls() throws IOException {
        char[] pass = "stubserver".toCharArray();
        try (InputStream in = BackendServer.class.getResourceAsStream("backend.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void routes() {
        String c = "001/001/";
        // catalogue
        api.put(c + "product/getIndexProductList", store::indexProductList);
        api.put(c + "product/getIndexProductCategoryParentList", store::parentCategories);
        api.put(c + "product/getIndexProductCategoryList", store::childCategories);
        api.put(c + "product/getProductList", store::productList);
        api.put(c + "product/selectProductAllBycp", store::productsOfParent);
        api.put(c + "product/getOperationProductList", store::operationProducts);
        api.put(c + "product/getOperationList", store::operationList);
        api.put(c + "product/selectTopBanner", store::topBanner);
        api.put(c + "product/selectTopCellImg", store::topCellImg);
        api.put(c + "product2/selectProductFrequent", store::frequent);
        api.put(c + "product/selectProductHot", store::hot);
        api.put(c + "product2/selectProductNear", store::near);
        api.put(c + "product/getProductDetail", store::productDetail);
        api.put(c + "product/getProductEvaluateList", store::reviewList);
        api.put(c + "product2/productEvaluate", store::addReview);
        // cart and orders
        api.put(c + "shoppingcart/insertOrderDetail", store::addToCart);
        api.put(c + "shoppingcart/selectOrderDetail", store::cartList);
        api.put(c + "shoppingcart/deleteOrderDetail", store::deleteLine);
        api.put(c + "shoppingcart/updateOrderDetail", store::updateLine);
        api.put(c + "order/insertOrder", store::placeOrderJson);
        api.put(c + "order/insertPayOrder", store::insertPayOrder);
        api.put(c + "order/sendCoupons", store::sendCoupons);
        api.put(c + "user/selectUserOrder", store::userOrders);
        // account
        api.put(c + "login/login", store::login);
        api.put(c + "regist/activation", store::registCode);
        api.put(c + "regist/confirm", store::regist);
        api.put(c + "login/activation", store::findPassCode);
        api.put(c + "login/findPass", store::findPass);
        api.put(c + "user/logout", store::logout);
        api.put(c + "user/selectUserInfo", store::userInfo);
        // addresses
        api.put(c + "user/selectUserArea", store::areaList);
        api.put(c + "user/selectDefaultUserArea", store::defaultAreaView);
        api.put(c + "user/insertUserArea", store::insertArea);
        api.put(c + "user/updateUserArea", store::updateArea);
        api.put(c + "user/deleteUserArea", store::deleteArea);
        api.put(c + "user/addDefaultUserArea", store::setDefaultArea);
        api.put(c + "user/selectCounty", store::countyList);
        api.put(c + "user/selectDistrict", store::districtList);
        // other user data, balance and payment
        api.put(c + "user/selectUserBrowsingHistory", store::browsingHistory);
        api.put(c + "user/selectCoupons", store::couponList);
        api.put(c + "user/selectUserInfoMoney", store::money);
        api.put(c + "order/userRechargeByNumber", store::rechargeByNumber);
        api.put(c + "order/userRechargeByNumberSuccess", store::rechargeSuccess);
        api.put(c + "order/userRechargeByCard", store::rechargeByCard);
        api.put(c + "feedback/userFeedback", store::feedback);

        // web pages (GET)
        web.put(c + "order/insertOrder", pages::insertOrder);
        web.put(c + "order/payOrder", pages::payOrder);
        web.put(c + "order/myOrder", pages::myOrder);
        web.put(c + "order/showMyCoupons", r -> pages.coupons(r, "我的红包"));
        web.put(c + "user/showCouponsPage", r -> pages.coupons(r, "优惠券"));
        web.put(c + "user/showMyShare", pages::myShare);
        web.put(c + "protocol/serviceCenter", pages::serviceCenter);
        web.put(c + "protocol/userProtocol", pages::userProtocol);
        web.put("businessPartner/index", pages::businessPartner);
        web.put("aboutUs/index", pages::aboutUs);
        web.put(c + "oldCalendar/getTodayOldCalendar", pages::almanac);
        web.put("h5/activity", pages::activity);
        web.put(c + "share/shareProduct", pages::shareProduct);
        web.put(c + "share/shareMyOrder", pages::shareMyOrder);
    }

    private void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String rel = path.startsWith("/xiaobao/") ? path.substring("/xiaobao/".length()) : null;
            Map<String, String> params = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                form(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Store.Req r = new Store.Req(rel, params, "https://" + (host == null || host.isEmpty() ? address() : host) + "/xiaobao/");

            boolean get = method.equals("GET") || method.equals("HEAD");
            if (rel != null && ((get && web.containsKey(rel)) || (!api.containsKey(rel) && web.containsKey(rel)))) {
                send(ex, 200, "text/html; charset=UTF-8", page(web.get(rel), r).getBytes(StandardCharsets.UTF_8));
            } else if (get && isImage(path)) {
                byte[] png = placeholder();
                if (png == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "image/png", png);
            } else if (rel != null && rel.equals("001/001/order/alipayNotify")) {
                send(ex, 200, "text/plain; charset=UTF-8", "fail".getBytes(StandardCharsets.UTF_8));   // never marks paid
            } else if (rel != null && api.containsKey(rel)) {
                send(ex, 200, "application/json; charset=UTF-8", json(api.get(rel), r).getBytes(StandardCharsets.UTF_8));
            } else if (get) {
                send(ex, 404, "text/html; charset=UTF-8", pages.notFound().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8",
                        gson.toJson(envelope("404", "接口不存在", Store.m())).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> envelope(String code, String message, Object body) {
        return Store.m("header", Store.m("code", code, "message", message), "body", body);
    }

    private String json(Function<Store.Req, Object> f, Store.Req r) {
        Map<String, Object> out;
        try {
            out = envelope("200", "成功", f.apply(r));
        } catch (Store.Refusal e) {
            out = envelope(e.code, e.getMessage(), Store.m());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = envelope("404", "服务器繁忙，请稍后再试", Store.m());
        }
        return gson.toJson(out);
    }

    private String page(Function<Store.Req, String> f, Store.Req r) {
        try {
            return f.apply(r);
        } catch (Store.Refusal e) {
            return e.code.equals("400") ? pages.login(e.getMessage()) : pages.error(e.getMessage());
        }
    }

    private static boolean isImage(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".webp") || p.endsWith(".gif")
                || p.contains("/images/");
    }

    private synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            try (InputStream in = getClass().getResourceAsStream("placeholder.png")) {
                if (in != null) placeholder = in.readAllBytes();
            }
        }
        return placeholder;
    }

    /** Adds the pairs of a form or query string; the first non-empty value of a key wins. */
    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            String old = into.get(k);
            if (old == null || old.isEmpty()) into.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
