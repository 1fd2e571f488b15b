// Stand-in for the app's own backend server ("xiaobao"), used by the tests and the runner.
// This file holds the in-memory data (a small seeded catalogue, users, codes, tokens, carts, orders,
// addresses, reviews, history, balance, cards, coupons) and every operation the app's requests need.
package stub.server;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Keeps all state in plain maps and lists, with counters for new ids, seeded by the constructor.
 * Request-facing methods are synchronized on the Store. Unsynchronized helpers such as user,
 * ordersOf and touchHistory are called from those methods or from Pages blocks that lock the
 * Store. Money is held as long cents and converted with cents and yuan. Each operation resolves
 * the user from the token through user, which refuses with "400". It rejects bad input by throwing
 * a "404" Refusal and returns nested maps built with m, which the server wraps in its envelope. A
 * cart line becomes part of an order when its orderId is set; orderId 0 means it is still in the
 * cart.
 */
final class Store {
    static final int PAGE = 10;
    static final String FREE_DELIVERY_MIN = "30";
    static final String PROVINCE = "浙江省", CITY = "杭州市";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;

    /** One request: its relative path, its form/query parameters and the base URL for absolute links. */
    static final class Req {
        final String path, base;
        final Map<String, String> params;
        Req(String path, Map<String, String> params, String base) { this.path = path; this.params = params; this.base = base; }
        /** The trimmed parameter, "" when absent. */
        String p(String key) { String v = params.get(key); return v == null ? "" : v.trim(); }
    }

    /** A refusal sent back in the envelope: "400" (no valid token) or "404" (any other refusal). */
    static final class Refusal extends RuntimeException {
        final String code;
        private static final long serialVersionUID = 1L;
        Refusal(String code, String message) { super(message, null, false, false); this.code = code; }
    }
    static Refusal no(String message) { return new Refusal("404", message); }

    // ---------------------------------------------------------------- model
    static final class Category { int id, parentId; String name; }
    static final class Product { int id, childId, sales; String name, content, eventInfo, eventBit; long cur, orig, sup; }
    static final class Operation { int id, sort; String name, showType, gotoType, categoryId; int[] productIds; boolean slider; }
    static final class User { int id; String phone, password, nickName; long money; }
    static final class Line { int id, userId, productId, total, orderId; }
    static final class Order {
        int id, userId, areaId; String code, name, tel, address, status = "0", comment = "", receiveTime = "", createTime;
        List<Integer> lineIds = new ArrayList<>(); long origTotal, curTotal;
    }
    static final class Area { int id, userId; String name, tel, countyId, districtId, detail; boolean isDefault; }
    static final class Review { int id, productId, userId; String nick, content, describe, service, logistic, time; }
    static final class Coupon { int id, userId; long amount, condition; String start, end, type = "1", status = "1"; }
    static final class Card { String code; long amount; boolean used; }
    static final class Payment { int id, userId, orderId; String code, kind, status = "0", time; long amount; }

    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final Map<Integer, Operation> operations = new LinkedHashMap<>();
    final Map<String, String> counties = new LinkedHashMap<>();
    final Map<String, String[]> districts = new LinkedHashMap<>();   // id -> {name, countyId}
    final List<Review> reviews = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();                // purpose:phone -> code
    final Map<String, Long> codeExpiry = new HashMap<>();
    final Map<Integer, Line> lines = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Area> areas = new LinkedHashMap<>();
    final List<Coupon> coupons = new ArrayList<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final List<Payment> payments = new ArrayList<>();
    final Map<Integer, LinkedHashMap<Integer, LocalDateTime>> history = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    private final int[] nearSeed = {8, 22, 25, 1, 11, 5, 28, 31};
    private final SecureRandom random = new SecureRandom();
    private int nextProduct = 1, nextUser = 1, nextLine = 1001, nextOrder = 5001, nextArea = 301,
            nextReview = 9001, nextCoupon = 701, nextPayment = 8001;

    // ---------------------------------------------------------------- seed
    Store() {
        parent(1, "新鲜水果");
        child(101, 1, "苹果梨");
        item("红富士苹果 500g", "6.80", "8.80", "9.90", 320, "满30减5");
        item("烟台苹果 1kg", "12.80", "15.80", "16.90", 150, "");
        item("砀山酥梨 1kg", "7.50", "9.00", "9.90", 88, "");
        item("新疆香梨 500g", "5.60", "6.80", "7.50", 60, "");
        child(102, 1, "柑橘");
        item("赣南脐橙 1kg", "9.90", "12.00", "13.50", 210, "特价");
        item("砂糖橘 500g", "4.90", "5.90", "6.50", 175, "");
        item("安岳柠檬 4个", "5.00", "6.00", "6.80", 40, "");
        child(103, 1, "热带水果");
        item("海南香蕉 1kg", "5.90", "6.90", "7.90", 260, "");
        item("菲律宾凤梨 1个", "15.80", "19.80", "22.00", 55, "");
        item("泰国山竹 500g", "19.90", "25.00", "28.00", 33, "");
        parent(2, "休闲零食");
        child(201, 2, "饼干糕点");
        item("奥利奥夹心饼干", "9.90", "11.50", "12.80", 400, "第二件半价");
        item("苏打饼干", "6.50", "7.50", "8.00", 230, "");
        item("消化饼干", "8.80", "9.90", "10.50", 120, "");
        item("黄油曲奇饼干", "15.90", "19.90", "21.00", 99, "特价");
        item("巧克力威化饼干", "7.90", "8.90", "9.50", 140, "");
        item("手指饼干", "6.90", "7.90", "8.50", 75, "");
        item("全麦粗粮饼干", "12.80", "14.80", "15.50", 66, "");
        item("香葱蔬菜饼干", "5.50", "6.50", "7.00", 58, "");
        item("牛奶饼干", "4.80", "5.50", "6.00", 190, "");
        item("芝麻薄脆饼干", "9.50", "10.80", "11.50", 45, "");
        item("柠檬夹心饼干", "6.80", "7.80", "8.20", 37, "");
        child(202, 2, "坚果炒货");
        item("每日坚果 25g×7", "29.90", "35.90", "39.00", 310, "满30减5");
        item("盐焗开心果 200g", "25.80", "29.80", "32.00", 88, "");
        item("奶油碧根果 200g", "22.80", "26.80", "28.00", 70, "");
        parent(3, "粮油调味");
        child(301, 3, "米面");
        item("东北大米 5kg", "32.90", "39.90", "42.00", 280, "");
        item("高筋面粉 2.5kg", "16.80", "19.80", "21.00", 95, "");
        item("鸡蛋挂面 1kg", "7.90", "8.90", "9.50", 150, "");
        child(302, 3, "食用油");
        item("压榨花生油 5L", "79.90", "99.00", "108.00", 130, "特价");
        item("非转基因玉米油 5L", "59.90", "69.90", "75.00", 80, "");
        item("特级初榨橄榄油 500ml", "49.00", "59.00", "65.00", 30, "");
        child(303, 3, "调味品");
        item("特级生抽酱油 500ml", "8.50", "9.90", "10.50", 200, "");
        item("镇江香醋 500ml", "6.90", "7.90", "8.50", 110, "");
        item("精制食盐 400g", "2.50", "3.00", "3.50", 160, "");

        operation(1, "水果节", "1", 1, "2", true, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        operation(2, "饼干专场", "1", 2, "2", true, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21);
        operation(3, "新人专享", "1", 3, "1", true);
        operation(4, "粮油特惠", "1", 4, "2", false, 25, 26, 27, 28, 29, 30, 31, 32, 33);
        operation(5, "坚果零食", "2", 1, "2", false, 22, 23, 24, 11, 12);
        operation(6, "厨房必备", "2", 2, "2", false, 25, 28, 31, 32, 33);
        operation(7, "周末活动", "2", 3, "1", false);

        counties.put("1", "西湖区");
        counties.put("2", "上城区");
        counties.put("3", "拱墅区");
        districts.put("11", new String[]{"文三路商圈", "1"});
        districts.put("12", new String[]{"黄龙商圈", "1"});
        districts.put("21", new String[]{"湖滨商圈", "2"});
        districts.put("22", new String[]{"南星商圈", "2"});
        districts.put("31", new String[]{"大关商圈", "3"});
        districts.put("32", new String[]{"申花商圈", "3"});

        card("8888000011112222", "50.00");
        card("8888000033334444", "100.00");
        card("8888000055556666", "20.00");
        card("8888000077778888", "10.00");

        User demo = newUser("13900000000", "123456");
        demo.nickName = "小宝";
        demo.money = cents("20.00");
        Area a = new Area();
        a.id = nextArea++; a.userId = demo.id; a.name = "王小宝"; a.tel = "13900000000";
        a.countyId = "1"; a.districtId = "11"; a.detail = "文三路100号"; a.isDefault = true;
        areas.put(a.id, a);
        Coupon old = coupon(demo.id, "10.00", "50");
        old.start = "2016-01-01 00:00:00"; old.end = "2016-03-31 23:59:59"; old.status = "0";

        String[] nicks = {"张**", "李**", "王**", "赵**", "陈**", "刘**", "杨**", "黄**", "周**", "吴**", "徐**", "孙**"};
        String[] texts = {"很新鲜，脆甜多汁", "个头均匀，包装很好", "配送很快，一小时就到了", "味道不错，会回购",
                "比超市便宜", "有一个碰伤了，其他都好", "给家里老人买的，很喜欢", "性价比高",
                "送货师傅态度很好", "第二次买了，一如既往", "孩子很爱吃", "还行，稍微有点酸"};
        for (int i = 0; i < 12; i++)
            review(1, nicks[i], texts[i], i % 3 == 1 ? "4.0" : "5.0", String.format("2016-05-%02d 12:00:00", i + 1));
        review(11, "钱**", "香脆可口，夹心很足", "5.0", "2016-05-03 09:30:00");
        review(11, "郑**", "孩子最爱", "4.0", "2016-05-06 18:20:00");
        review(11, "冯**", "日期很新鲜", "5.0", "2016-05-09 20:05:00");
    }

    private void parent(int id, String name) { child(id, 0, name); }
    private void child(int id, int parentId, String name) {
        Category c = new Category(); c.id = id; c.parentId = parentId; c.name = name; categories.put(id, c);
    }
    private void item(String name, String cur, String orig, String sup, int sales, String event) {
        Product p = new Product();
        p.id = nextProduct++;
        p.childId = categories.keySet().stream().reduce((x, y) -> y).orElse(0);   // the last category added
        p.name = name; p.cur = cents(cur); p.orig = cents(orig); p.sup = cents(sup); p.sales = sales;
        p.eventInfo = event; p.eventBit = event.isEmpty() ? "" : "惠";
        p.content = "精选" + name + "，" + categories.get(p.childId).name + "类热卖商品，小宝超市当日送达。";
        products.put(p.id, p);
    }
    private void operation(int id, String name, String showType, int sort, String gotoType, boolean slider, int... productIds) {
        Operation o = new Operation();
        o.id = id; o.name = name; o.showType = showType; o.sort = sort; o.gotoType = gotoType; o.slider = slider;
        o.productIds = productIds;
        o.categoryId = productIds.length > 0 ? String.valueOf(products.get(productIds[0]).childId) : "";
        operations.put(id, o);
    }
    private void card(String code, String amount) {
        Card c = new Card(); c.code = code; c.amount = cents(amount); cards.put(code, c);
    }
    private void review(int productId, String nick, String content, String stars, String time) {
        Review r = new Review();
        r.id = nextReview++; r.productId = productId; r.nick = nick; r.content = content;
        r.describe = stars; r.service = stars; r.logistic = stars; r.time = time;
        reviews.add(r);
    }
    private Coupon coupon(int userId, String amount, String condition) {
        Coupon c = new Coupon();
        c.id = nextCoupon++; c.userId = userId; c.amount = cents(amount); c.condition = cents(condition);
        LocalDateTime now = LocalDateTime.now();
        c.start = now.format(TIME); c.end = now.plusDays(30).format(TIME);
        coupons.add(c);
        return c;
    }
    private User newUser(String phone, String password) {
        User u = new User();
        u.id = nextUser++; u.phone = phone; u.password = password;
        u.nickName = phone.substring(0, 3) + "****" + phone.substring(7);
        users.put(u.id, u);
        return u;
    }

    // ---------------------------------------------------------------- helpers
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return out;
    }
    static long cents(String yuan) { return new BigDecimal(yuan).movePointRight(2).longValueExact(); }
    static String yuan(long cents) { return String.format("%d.%02d", cents / 100, cents % 100); }
    static int toInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; }
    }
    static String now() { return LocalDateTime.now().format(TIME); }

    /** Pages of ten: "page" is the next page index; the list key holds "0" past the end (page 0 gives []). */
    static Map<String, Object> paged(String key, List<?> all, String pageParam) {
        int p = Math.max(0, toInt(pageParam.isEmpty() ? "0" : pageParam));
        int from = p * PAGE;
        if (p > 0 && from >= all.size()) return m("page", String.valueOf(p), key, "0");
        return m("page", String.valueOf(p + 1), key, new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + PAGE))));
    }

    String productImage(Req r, Product p) { return r.base + "images/product/" + p.id + ".png"; }
    Category parentOf(Product p) { return categories.get(categories.get(p.childId).parentId); }

    /** One product row: a superset of GoodsListBean, MainMoreBean and CommonBean. */
    Map<String, Object> card(Req r, Product p) {
        return m("productId", String.valueOf(p.id), "productName", p.name, "path", productImage(r, p),
                "currentPriace", yuan(p.cur), "originalPriace", yuan(p.orig), "superPrice", yuan(p.sup),
                "eventInfo", p.eventInfo, "eventBit", p.eventBit, "salesVolume", String.valueOf(p.sales));
    }
    List<Object> cards(Req r, Stream<Product> s) { return s.map(p -> (Object) card(r, p)).collect(Collectors.toList()); }

    Product product(String id) {
        Product p = products.get(toInt(id));
        if (p == null) throw no("商品不存在");
        return p;
    }

    // ---------------------------------------------------------------- users and tokens
    /** The user of the request's token; "400" when the token is missing, empty or unknown. */
    User user(Req r) {
        String t = r.p("token");
        if (t.isEmpty()) throw new Refusal("400", "请先登录");
        Integer id = tokens.get(t);
        if (id == null) throw new Refusal("400", "登录已失效，请重新登录");
        return users.get(id);
    }
    User userOrNull(Req r) { Integer id = tokens.get(r.p("token")); return id == null ? null : users.get(id); }
    User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }
    private String phone(Req r) {
        String phone = r.p("userLoginId");
        if (!phone.matches("^1[0-9]{10}$")) throw no("请输入正确的手机号");
        return phone;
    }
    private static void checkPassword(String pass) {
        if (!pass.matches("[A-Za-z0-9]{6,18}")) throw no("密码为6-18位字母或数字");
    }
    private Map<String, Object> issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return m("token", t, "userId", String.valueOf(u.id));
    }
    private void sendCode(String purpose, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(purpose + ":" + phone, code);
        codeExpiry.put(purpose + ":" + phone, System.currentTimeMillis() + CODE_LIFE_MS);
        System.out.println("[server] 验证码 " + phone + " " + code);
        System.out.flush();
    }
    private void useCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        Long expiry = codeExpiry.get(key);
        if (code.isEmpty() || !code.equals(codes.get(key)) || expiry == null || expiry < System.currentTimeMillis())
            throw no("验证码错误");
        codes.remove(key);
        codeExpiry.remove(key);
    }

    synchronized Object login(Req r) {
        User u = byPhone(r.p("userLoginId"));
        if (u == null || !u.password.equals(r.p("userLoginPass"))) throw no("手机号或密码错误");
        return issueToken(u);
    }
    synchronized Object registCode(Req r) {
        String phone = phone(r);
        if (byPhone(phone) != null) throw no("该手机号已注册");
        sendCode("regist", phone);
        return m();
    }
    synchronized Object regist(Req r) {
        String phone = phone(r);
        if (byPhone(phone) != null) throw no("该手机号已注册");
        useCode("regist", phone, r.p("userActivationCode"));
        checkPassword(r.p("userLoginPass"));
        User u = newUser(phone, r.p("userLoginPass"));
        coupon(u.id, "5.00", "30");
        return issueToken(u);
    }
    synchronized Object findPassCode(Req r) {
        String phone = phone(r);
        if (byPhone(phone) == null) throw no("该手机号未注册");
        sendCode("findPass", phone);
        return m();
    }
    synchronized Object findPass(Req r) {
        String phone = phone(r);
        User u = byPhone(phone);
        if (u == null) throw no("该手机号未注册");
        useCode("findPass", phone, r.p("userActivationCode"));
        checkPassword(r.p("userLoginPassNew"));
        u.password = r.p("userLoginPassNew");
        tokens.values().removeIf(id -> id == u.id);
        return m();
    }
    synchronized Object logout(Req r) {
        tokens.remove(r.p("token"));
        return m();
    }
    synchronized Object userInfo(Req r) {
        User u = user(r);
        return m("userDetail", m("userNickName", u.nickName, "userLoginId", u.phone,
                "userIcon", r.base + "images/user/" + u.id + ".png", "money", yuan(u.money)));
    }

    // ---------------------------------------------------------------- catalogue
    synchronized Object indexProductList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Category c : parents()) {
            List<Object> first = products.values().stream().filter(p -> parentOf(p) == c).limit(6)
                    .map(p -> (Object) m("productId", String.valueOf(p.id), "productName", p.name, "path", productImage(r, p),
                            "currentPriace", p.cur / 100.0, "originalPriace", p.orig / 100.0))
                    .collect(Collectors.toList());
            out.add(m("productCategoryParentName", c.name, "productCategoryParentId", c.id, "pageProductInfo", first));
        }
        return m("productCategoryParentInfo", out);
    }
    List<Category> parents() {
        return categories.values().stream().filter(c -> c.parentId == 0).collect(Collectors.toList());
    }
    synchronized Object parentCategories(Req r) {
        return m("productCategoryParentInfo", parents().stream().map(c -> (Object) m(
                "productCategoryParentName", c.name, "productCategoryParentId", String.valueOf(c.id))).collect(Collectors.toList()));
    }
    synchronized Object childCategories(Req r) {
        int parent = toInt(r.p("productCategoryParentId"));
        return m("productCategoryInfo", categories.values().stream().filter(c -> c.parentId != 0 && c.parentId == parent)
                .map(c -> (Object) m("productCategoryId", String.valueOf(c.id), "productCategoryName", c.name,
                        "path", r.base + "images/category/" + c.id + ".png"))
                .collect(Collectors.toList()));
    }
    /** E4: by child (or parent) category and keyword, sorted by price, sales or id. */
    synchronized Object productList(Req r) {
        Stream<Product> s = products.values().stream();
        if (!r.p("productCategoryId").isEmpty()) {
            int cat = toInt(r.p("productCategoryId"));
            s = s.filter(p -> p.childId == cat || parentOf(p).id == cat);
        }
        String kw = r.p("keyword");
        if (!kw.isEmpty()) s = s.filter(p -> p.name.contains(kw));
        Comparator<Product> order = Comparator.comparingInt(p -> p.id);
        if (r.p("priaceSort").equals("1")) order = Comparator.comparingLong((Product p) -> -p.cur).thenComparing(order);
        else if (r.p("priaceSort").equals("2")) order = Comparator.comparingLong((Product p) -> p.cur).thenComparing(order);
        else if (r.p("volumeSort").equals("1")) order = Comparator.comparingInt((Product p) -> -p.sales).thenComparing(order);
        return paged("productInfo", cards(r, s.sorted(order)), r.p("page"));
    }
    /** E5: every product of a parent category, biggest discount first. */
    synchronized Object productsOfParent(Req r) {
        int parent = toInt(r.p("productCategoryParentId"));
        String kw = r.p("keyword");
        Stream<Product> s = products.values().stream().filter(p -> parentOf(p).id == parent && p.name.contains(kw))
                .sorted(Comparator.comparingDouble((Product p) -> (double) p.cur / p.orig).thenComparingInt(p -> p.id));
        return paged("productList", cards(r, s), r.p("page"));
    }
    synchronized Object operationProducts(Req r) {
        Operation o = operations.get(toInt(r.p("operationId")));
        int[] ids = o == null ? new int[0] : o.productIds;
        return paged("productInfo", cards(r, Arrays.stream(ids).mapToObj(products::get)), r.p("page"));
    }
    Map<String, Object> operationView(Req r, Operation o, String path) {
        return m("operationId", String.valueOf(o.id), "operationName", o.name, "path", path, "showType", o.showType,
                "sort", String.valueOf(o.sort), "gotoType", o.gotoType, "productCategoryID", o.categoryId,
                "url", o.gotoType.equals("1") ? r.base + "h5/activity?id=" + o.id : "");
    }
    synchronized Object operationList(Req r) {
        return m("operationInfoList", operations.values().stream()
                .sorted(Comparator.comparing((Operation o) -> o.showType).thenComparingInt(o -> o.sort))
                .map(o -> (Object) operationView(r, o, r.base + "images/operation/" + o.id + ".png"))
                .collect(Collectors.toList()));
    }
    synchronized Object topBanner(Req r) {
        return m("topOperationList", operations.values().stream().filter(o -> o.slider)
                .map(o -> (Object) operationView(r, o, "images/banner/" + o.id + ".png")).collect(Collectors.toList()));
    }
    synchronized Object topCellImg(Req r) {
        List<String> cells = new ArrayList<>();
        for (int i = 1; i <= 4; i++) cells.add(r.base + "images/cell/" + i + ".png");
        return m("topCellImg", cells);
    }
    /** E10: the products in the user's orders, most ordered first. */
    synchronized Object frequent(Req r) {
        User u = user(r);
        Map<Integer, Integer> qty = new HashMap<>();
        for (Line l : lines.values()) if (l.userId == u.id && l.orderId != 0) qty.merge(l.productId, l.total, Integer::sum);
        Stream<Product> s = qty.keySet().stream().sorted(Comparator.comparingInt((Integer id) -> -qty.get(id)).thenComparingInt(id -> id))
                .map(products::get);
        return paged("productList", cards(r, s), r.p("page"));
    }
    synchronized Object hot(Req r) {
        return paged("productList", cards(r, products.values().stream()
                .sorted(Comparator.comparingInt((Product p) -> -p.sales).thenComparingInt(p -> p.id))), r.p("page"));
    }
    /** E12: what anyone ordered lately, then a seeded list. */
    synchronized Object near(Req r) {
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        List<Order> newest = new ArrayList<>(orders.values());
        Collections.reverse(newest);
        for (Order o : newest) for (int id : o.lineIds) ids.add(lines.get(id).productId);
        for (int id : nearSeed) ids.add(id);
        return paged("productList", cards(r, ids.stream().map(products::get)), r.p("page"));
    }
    List<Review> reviewsOf(int productId) {
        List<Review> out = reviews.stream().filter(v -> v.productId == productId).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }
    Map<String, Object> reviewView(Req r, Review v) {
        return m("evaluateId", String.valueOf(v.id), "userNickName", v.nick,
                "userIcon", r.base + "images/user/" + (v.userId == 0 ? "guest" : String.valueOf(v.userId)) + ".png",
                "content", v.content, "evaluateDescribe", v.describe, "evaluateService", v.service,
                "evaluateLogistic", v.logistic, "createTime", v.time);
    }
    synchronized Object productDetail(Req r) {
        Product p = product(r.p("productId"));
        User u = userOrNull(r);
        if (u != null) touchHistory(u, p.id);
        List<Review> rs = reviewsOf(p.id);
        List<Object> files = new ArrayList<>();
        for (int i = 1; i <= 3; i++)
            files.add(m("fileId", String.valueOf(p.id * 10 + i), "filePath", "images/product/" + p.id + "_" + i + ".png"));
        return m("productMap", m("productId", String.valueOf(p.id), "productName", p.name, "productContent", p.content,
                "eventInfo", p.eventInfo, "currentPriace", yuan(p.cur), "originalPriace", yuan(p.orig),
                "superPrice", yuan(p.sup), "salesVolume", String.valueOf(p.sales), "evaluateCount", String.valueOf(rs.size()),
                "evaluateInfo", rs.isEmpty() ? m("userIcon", "", "userNickName", "", "content", "暂无评价") : reviewView(r, rs.get(0)),
                "path", productImage(r, p), "fileInfo", files));
    }
    synchronized Object reviewList(Req r) {
        List<Object> all = reviewsOf(toInt(r.p("productId"))).stream().map(v -> (Object) reviewView(r, v)).collect(Collectors.toList());
        return paged("productEvaluateInfoList", all, r.p("page"));
    }
    synchronized Object addReview(Req r) {
        User u = user(r);
        Product p = product(r.p("productId"));
        String[] stars = {r.p("evaluateDescribe"), r.p("evaluateService"), r.p("evaluateLogistic")};
        for (String s : stars) {
            double v;
            try { v = Double.parseDouble(s); } catch (RuntimeException e) { v = 0; }
            if (v <= 0 || v > 5) throw no("请为商品打分");
        }
        if (r.p("evaluateContent").isEmpty()) throw no("评价内容不能为空");
        Review v = new Review();
        v.id = nextReview++; v.productId = p.id; v.userId = u.id; v.nick = u.nickName; v.content = r.p("evaluateContent");
        v.describe = stars[0]; v.service = stars[1]; v.logistic = stars[2]; v.time = now();
        reviews.add(v);
        return m();
    }

    // ---------------------------------------------------------------- cart
    private static int quantity(String total) {
        int n = toInt(total);
        if (n < 1 || n > 100) throw no("购买数量无效（1-100）");
        return n;
    }
    private Line openLine(User u, String id) {
        Line l = lines.get(toInt(id));
        if (l == null || l.userId != u.id || l.orderId != 0) throw no("购物车中没有该商品");
        return l;
    }
    synchronized Object addToCart(Req r) {
        User u = user(r);
        Product p = product(r.p("targetId"));
        int n = quantity(r.p("total"));
        Line l = lines.values().stream().filter(x -> x.userId == u.id && x.orderId == 0 && x.productId == p.id).findFirst().orElse(null);
        if (l == null) {
            l = new Line(); l.id = nextLine++; l.userId = u.id; l.productId = p.id;
            lines.put(l.id, l);
        }
        l.total = Math.min(100, l.total + n);
        touchHistory(u, p.id);
        return m();
    }
    Map<String, Object> lineView(Req r, Line l) {
        Product p = products.get(l.productId);
        return m("orderDetailId", String.valueOf(l.id), "productId", String.valueOf(p.id), "productName", p.name,
                "productPath", productImage(r, p), "productContent", p.content, "currentPriace", yuan(p.cur),
                "originalPriace", yuan(p.orig), "superPrice", yuan(p.sup), "total", String.valueOf(l.total),
                "type", "1", "productStatus", "1", "orderId", l.orderId == 0 ? "" : String.valueOf(l.orderId));
    }
    synchronized Object cartList(Req r) {
        User u = user(r);
        return m("condition", FREE_DELIVERY_MIN, "orderDetail", lines.values().stream()
                .filter(l -> l.userId == u.id && l.orderId == 0).map(l -> (Object) lineView(r, l)).collect(Collectors.toList()));
    }
    synchronized Object deleteLine(Req r) {
        Line l = openLine(user(r), r.p("orderDetailId"));
        lines.remove(l.id);
        return m();
    }
    synchronized Object updateLine(Req r) {
        User u = user(r);
        int n = quantity(r.p("total"));
        openLine(u, r.p("orderDetailId")).total = n;
        return m();
    }

    // ---------------------------------------------------------------- orders and payments
    /** Creates the order from the user's open cart lines and address; the same lines again give the order that holds them. */
    synchronized Order placeOrder(User u, String idsCsv, String areaId) {
        List<Line> picked = new ArrayList<>();
        for (String s : idsCsv.split(",")) {
            if (s.trim().isEmpty()) continue;
            Line l = lines.get(toInt(s));
            if (l == null || l.userId != u.id) throw no("购物车商品无效，请刷新购物车");
            picked.add(l);
        }
        if (picked.isEmpty()) throw no("请选择要购买的商品");
        Set<Integer> held = picked.stream().map(l -> l.orderId).collect(Collectors.toSet());
        if (!held.contains(0)) {
            if (held.size() == 1) return orders.get(held.iterator().next());
            throw no("商品已在不同订单中");
        }
        if (held.size() > 1) throw no("部分商品已下单，请刷新购物车");
        Area a = areas.get(toInt(areaId));
        if (a == null || a.userId != u.id) throw no("请选择收货地址");
        Order o = new Order();
        o.id = nextOrder++; o.userId = u.id; o.areaId = a.id; o.createTime = now();
        o.code = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", o.id % 10000);
        o.name = a.name; o.tel = a.tel; o.address = fullAddress(a);
        for (Line l : picked) {
            Product p = products.get(l.productId);
            l.orderId = o.id;
            o.lineIds.add(l.id);
            o.origTotal += p.orig * l.total;
            o.curTotal += p.cur * l.total;
            p.sales += l.total;
            touchHistory(u, p.id);
        }
        orders.put(o.id, o);
        return o;
    }
    List<Order> ordersOf(User u) {
        List<Order> out = orders.values().stream().filter(o -> o.userId == u.id).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }
    static String statusName(Order o) { return o.status.equals("0") ? "待付款" : "已付款"; }
    Map<String, Object> orderView(Req r, Order o) {
        return m("orderId", String.valueOf(o.id), "orderCode", o.code, "status", o.status, "statusName", statusName(o),
                "originalPriceTotal", yuan(o.origTotal), "currentPriaceTotal", yuan(o.curTotal), "areaId", String.valueOf(o.areaId),
                "name", o.name, "tel", o.tel, "address", o.address, "comment", o.comment, "receiveTime", o.receiveTime,
                "createTime", o.createTime,
                "productDetail", o.lineIds.stream().map(id -> (Object) lineView(r, lines.get(id))).collect(Collectors.toList()));
    }
    /** E20 (POST insertOrder): the same order creation as the page, answered as JSON. */
    synchronized Object placeOrderJson(Req r) {
        User u = user(r);
        String areaId = r.p("areaId");
        if (areaId.isEmpty()) {
            Area d = defaultArea(u);
            areaId = d == null ? "" : String.valueOf(d.id);
        }
        Order o = placeOrder(u, r.p("orderDetailIdAll"), areaId);
        return m("confirmOrder", List.of(orderView(r, o)), "orderPriceTotal", yuan(o.curTotal));
    }
    /** E21: keeps the comment and delivery slot, and creates a payment order that is never paid. */
    synchronized Object insertPayOrder(Req r) {
        User u = user(r);
        List<Order> picked = new ArrayList<>();
        for (String s : r.p("orderIdAll").split(",")) {
            if (s.trim().isEmpty()) continue;
            Order o = orders.get(toInt(s));
            if (o == null || o.userId != u.id) throw no("订单不存在");
            picked.add(o);
        }
        if (picked.isEmpty()) throw no("订单不存在");
        Payment pay = null;
        for (Order o : picked) {
            o.comment = r.p("comment");
            o.receiveTime = r.p("receiveTime");
            pay = payment(u, o.id, o.curTotal, "order");
        }
        return m("payOrderId", pay.code);
    }
    synchronized Payment payment(User u, int orderId, long amount, String kind) {
        Payment p = new Payment();
        p.id = nextPayment++; p.userId = u.id; p.orderId = orderId; p.amount = amount; p.kind = kind; p.time = now();
        p.code = "P" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + p.id;
        payments.add(p);
        return p;
    }
    synchronized Order order(User u, String id) {
        Order o = orders.get(toInt(id));
        if (o == null || o.userId != u.id) throw no("订单不存在");
        return o;
    }
    /** selectUserOrder: one entry per ordered line (PlaceOrderBean fields), newest order first, with its order's fields. */
    synchronized Object userOrders(Req r) {
        User u = user(r);
        List<Object> out = new ArrayList<>();
        for (Order o : ordersOf(u))
            for (int id : o.lineIds) {
                Map<String, Object> line = lineView(r, lines.get(id));
                line.putAll(m("orderCode", o.code, "status", o.status, "statusName", statusName(o), "createTime", o.createTime,
                        "currentPriaceTotal", yuan(o.curTotal)));
                out.add(line);
            }
        return m("orderList", out);
    }
    /** E40: creates an online top-up payment order for the Alipay SDK; nothing ever marks it paid. */
    synchronized Object rechargeByNumber(Req r) {
        User u = user(r);
        long amount;
        try { amount = cents(r.p("money")); } catch (RuntimeException e) { amount = 0; }
        if (amount <= 0) throw no("请选择充值金额");
        Payment p = payment(u, 0, amount, "recharge");
        return m("payOrderId", p.code, "sParaTemp", m("subject", "小宝余额充值", "total_fee", yuan(amount),
                "out_trade_no", p.code, "notify_url", r.base + "001/001/order/alipayNotify", "it_b_pay", "30m"));
    }
    synchronized Object rechargeSuccess(Req r) {
        user(r);
        throw no("未支付");
    }
    synchronized Object rechargeByCard(Req r) {
        User u = user(r);
        Card c = cards.get(r.p("cardCode"));
        if (c == null || c.used) throw no("充值卡无效或已使用");
        c.used = true;
        u.money += c.amount;
        return m("money", yuan(u.money));
    }
    synchronized Object money(Req r) { return m("money", yuan(user(r).money)); }

    // ---------------------------------------------------------------- addresses
    String fullAddress(Area a) {
        return PROVINCE + CITY + counties.get(a.countyId) + districts.get(a.districtId)[0] + a.detail;
    }
    Area defaultArea(User u) {
        return areas.values().stream().filter(a -> a.userId == u.id && a.isDefault).findFirst().orElse(null);
    }
    private Area ownArea(User u, String id) {
        Area a = areas.get(toInt(id));
        if (a == null || a.userId != u.id) throw no("地址不存在");
        return a;
    }
    synchronized Object areaList(Req r) {
        User u = user(r);
        return m("userArea", areas.values().stream().filter(a -> a.userId == u.id).map(a -> (Object) m(
                "userAreaId", String.valueOf(a.id), "name", a.name, "tel", a.tel, "provinceName", PROVINCE, "cityName", CITY,
                "countyId", a.countyId, "countyName", counties.get(a.countyId), "districtId", a.districtId,
                "districtName", districts.get(a.districtId)[0], "userDetilAdderss", a.detail,
                "isDefault", a.isDefault ? "1" : "0")).collect(Collectors.toList()));
    }
    synchronized Object defaultAreaView(Req r) {
        Area a = defaultArea(user(r));
        if (a == null) return m("defaultUserArea", "");
        return m("defaultUserArea", m("areaId", String.valueOf(a.id), "name", a.name, "tel", a.tel, "detailAdderss", fullAddress(a)));
    }
    private void fill(Area a, Req r) {
        String name = r.p("name"), tel = r.p("tel"), county = r.p("countyId"), district = r.p("districtId"), detail = r.p("userDetailAddress");
        if (name.isEmpty() || name.length() >= 20) throw no("请填写收货人姓名（20字以内）");
        if (!tel.matches("^1[0-9]{10}$")) throw no("请填写正确的手机号");
        if (!counties.containsKey(county)) throw no("请选择区");
        if (!districts.containsKey(district) || !districts.get(district)[1].equals(county)) throw no("请选择商圈");
        if (detail.isEmpty()) throw no("请填写详细地址");
        a.name = name; a.tel = tel; a.countyId = county; a.districtId = district; a.detail = detail;
    }
    synchronized Object insertArea(Req r) {
        User u = user(r);
        Area a = new Area();
        fill(a, r);
        a.id = nextArea++; a.userId = u.id; a.isDefault = defaultArea(u) == null;
        areas.put(a.id, a);
        return m("userAreaId", String.valueOf(a.id));
    }
    synchronized Object updateArea(Req r) {
        fill(ownArea(user(r), r.p("userAreaId")), r);
        return m();
    }
    synchronized Object deleteArea(Req r) {
        User u = user(r);
        Area a = ownArea(u, r.p("userAreaId"));
        areas.remove(a.id);
        if (a.isDefault) areas.values().stream().filter(x -> x.userId == u.id).findFirst().ifPresent(x -> x.isDefault = true);
        return m();
    }
    synchronized Object setDefaultArea(Req r) {
        User u = user(r);
        Area a = ownArea(u, r.p("userAreaId"));
        areas.values().stream().filter(x -> x.userId == u.id).forEach(x -> x.isDefault = false);
        a.isDefault = true;
        return m();
    }
    synchronized Object countyList(Req r) {
        return m("county", counties.entrySet().stream().map(e -> (Object) m("countyId", e.getKey(), "countyName", e.getValue()))
                .collect(Collectors.toList()));
    }
    synchronized Object districtList(Req r) {
        String county = r.p("countyId");
        return m("district", districts.entrySet().stream().filter(e -> e.getValue()[1].equals(county))
                .map(e -> (Object) m("districtId", e.getKey(), "districtName", e.getValue()[0], "countyId", county))
                .collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- history, coupons, feedback
    void touchHistory(User u, int productId) {
        LinkedHashMap<Integer, LocalDateTime> h = history.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        h.remove(productId);
        h.put(productId, LocalDateTime.now());
    }
    synchronized Object browsingHistory(Req r) {
        User u = user(r);
        List<Object> out = new ArrayList<>();
        history.getOrDefault(u.id, new LinkedHashMap<>()).forEach((id, when) -> {
            Product p = products.get(id);
            out.add(0, m("productId", String.valueOf(p.id), "path", productImage(r, p), "title", p.name,
                    "price", yuan(p.orig), "nowPrice", yuan(p.cur), "superPrice", yuan(p.sup), "eventName", p.eventInfo,
                    "free", "", "readDate", when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
        });
        return m("browsingHistory", out);
    }
    List<Coupon> couponsOf(User u) {
        return coupons.stream().filter(c -> c.userId == u.id).collect(Collectors.toList());
    }
    synchronized Object couponList(Req r) {
        User u = user(r);
        return paged("coupons", couponsOf(u).stream().map(c -> (Object) m("couponsId", String.valueOf(c.id),
                "couponsAmount", yuan(c.amount), "conditioinPrice", yuan(c.condition), "couponsStartTime", c.start,
                "couponsEndTime", c.end, "type", c.type, "status", c.status)).collect(Collectors.toList()), r.p("page"));
    }
    synchronized Object sendCoupons(Req r) {
        user(r);
        return m();
    }
    /** Feedback: the form's field names are its own choice; the text is "content" (or a like name), else any field. */
    synchronized Object feedback(Req r) {
        User u = user(r);
        Map<String, String> fields = new LinkedHashMap<>();
        r.params.forEach((k, v) -> { if (!k.equals("token") && !k.equals("cityId") && !v.trim().isEmpty()) fields.put(k, v.trim()); });
        String textKey = Stream.of("content", "feedbackContent", "feedback", "text", "message", "opinion")
                .filter(r.params::containsKey).findFirst().orElse(null);
        if (fields.isEmpty() || (textKey != null && r.p(textKey).isEmpty())) throw no("请填写反馈内容");
        fields.put("userId", String.valueOf(u.id));
        fields.put("time", now());
        feedback.add(fields);
        return m();
    }
}
