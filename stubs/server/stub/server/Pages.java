// Stand-in for the app's own backend server ("xiaobao"), used by the tests and the runner.
// This file renders the web pages the app shows in its WebView as plain, small HTML. Online payment
// is never available: a pay link creates a payment order that stays unpaid.
package stub.server;

import java.time.LocalDate;
import java.util.List;

/**
 * Builds each page as one string through page(), escaping titles and text with esc. Inline
 * JavaScript handlers are formed with js and then escaped again for the HTML attribute. Pages that
 * read or change shared data lock the Store object, which is the same monitor its synchronized
 * methods take, so a page and concurrent JSON calls do not interleave. store.user throws a Refusal
 * for a missing or unknown token, and the server turns that into the login page. Links pass the
 * request's token on as a query parameter.
 */
final class Pages {
    static final String SERVICE_PHONE = "4008008888";
    private final Store store;

    Pages(Store store) { this.store = store; }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
    /** A JS string literal for an inline handler (escaped again for the HTML attribute by the caller). */
    static String js(String s) { return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'"; }
    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px}li{margin:6px 0}.price{color:#e4393c}</style>"
                + "</head><body>\n<h1>" + esc(title) + "</h1>\n" + body + "\n</body></html>\n";
    }
    static String link(String path, String token, String text) {
        return "<a href=\"/xiaobao/" + path + (path.contains("?") ? "&" : "?") + "token=" + esc(token) + "\">" + esc(text) + "</a>";
    }

    String login(String message) {
        return page("请登录", "<p>" + esc(message) + "</p>\n"
                + "<button onclick=\"window.Common&amp;&amp;Common.toLogin()\">去登录</button>");
    }
    String error(String message) {
        return page("提示", "<p class=\"error\">" + esc(message) + "</p>");
    }
    String notFound() { return page("找不到网页", "<p>页面不存在</p>"); }

    private String orderBlock(Store.Req r, Store.Order o, boolean reviewLinks) {
        StringBuilder b = new StringBuilder();
        b.append("<div class=\"order\" id=\"order-").append(o.id).append("\">\n")
                .append("<p>订单号：").append(esc(o.code)).append("　状态：<b>").append(Store.statusName(o)).append("</b></p>\n")
                .append("<p>下单时间：").append(esc(o.createTime)).append("</p>\n<ul>\n");
        for (int id : o.lineIds) {
            Store.Line l = store.lines.get(id);
            Store.Product p = store.products.get(l.productId);
            b.append("<li><img src=\"").append(esc(store.productImage(r, p))).append("\" width=\"48\" height=\"48\" alt=\"\"> ")
                    .append(esc(p.name)).append(" × ").append(l.total)
                    .append(" <span class=\"price\">￥").append(Store.yuan(p.cur * l.total)).append("</span>");
            if (reviewLinks) {
                String call = "window.ToNewPage&&ToNewPage.gotoEvaluation(" + js(String.valueOf(p.id)) + "," + js(store.productImage(r, p))
                        + "," + js(Store.yuan(p.sup)) + "," + js(Store.yuan(p.cur)) + "," + js(p.name) + ")";
                b.append(" <a href=\"javascript:void(0)\" onclick=\"").append(esc(call)).append("\">评价</a>");
            }
            b.append("</li>\n");
        }
        b.append("</ul>\n<p>原价合计：￥").append(Store.yuan(o.origTotal)).append("　小宝价合计：<span class=\"price\">￥")
                .append(Store.yuan(o.curTotal)).append("</span></p>\n")
                .append("<p>收货人：").append(esc(o.name)).append(" ").append(esc(o.tel)).append("<br>收货地址：")
                .append(esc(o.address)).append("</p>\n</div>\n");
        return b.toString();
    }

    /** W1: creates the order from the given cart lines and address (idempotent on reload) and shows it. */
    String insertOrder(Store.Req r) {
        synchronized (store) {
            Store.User u = store.user(r);
            Store.Order o = store.placeOrder(u, r.p("orderDetailIdAll"), r.p("areaId"));
            String token = r.p("token");
            return page("确认订单", "<p>订单已提交，请尽快付款。</p>\n" + orderBlock(r, o, false)
                    + "<p>支付方式：" + link("001/001/order/payOrder?orderId=" + o.id, token, "在线支付")
                    + "　" + link("001/001/order/myOrder", token, "查看我的订单") + "</p>");
        }
    }

    /** The pay link of an order: creates a payment order that is never paid. */
    String payOrder(Store.Req r) {
        synchronized (store) {
            Store.User u = store.user(r);
            Store.Order o = store.order(u, r.p("orderId"));
            Store.Payment p = store.payment(u, o.id, o.curTotal, "order");
            return page("在线支付", "<p>支付单号：" + esc(p.code) + "　金额：￥" + Store.yuan(p.amount) + "</p>\n"
                    + "<p class=\"error\">未支付：在线支付暂不可用</p>\n"
                    + "<button onclick=\"window.Common&amp;&amp;Common.showToast('未支付：在线支付暂不可用')\">支付</button>\n<p>"
                    + link("001/001/order/myOrder", r.p("token"), "查看我的订单") + "</p>");
        }
    }

    /** W2: the user's orders, newest first, each line with a review link. */
    String myOrder(Store.Req r) {
        synchronized (store) {
            Store.User u = store.user(r);
            List<Store.Order> list = store.ordersOf(u);
            StringBuilder b = new StringBuilder(list.isEmpty() ? "<p>暂无订单</p>\n" : "");
            for (Store.Order o : list)
                b.append(orderBlock(r, o, true)).append("<p>")
                        .append(link("001/001/order/payOrder?orderId=" + o.id, r.p("token"), "去付款")).append("</p>\n<hr>\n");
            return page("我的订单", b.toString());
        }
    }

    /** W3 and W4: the user's coupons (red packets). */
    String coupons(Store.Req r, String title) {
        synchronized (store) {
            Store.User u = store.user(r);
            StringBuilder b = new StringBuilder("<ul>\n");
            for (Store.Coupon c : store.couponsOf(u))
                b.append("<li>￥").append(Store.yuan(c.amount)).append(" 满").append(Store.yuan(c.condition)).append("元可用　")
                        .append(esc(c.start)).append(" 至 ").append(esc(c.end)).append("　")
                        .append(c.status.equals("1") ? "可以使用" : "已过期").append("</li>\n");
            return page(title, store.couponsOf(u).isEmpty() ? "<p>暂无优惠券</p>" : b + "</ul>");
        }
    }

    String myShare(Store.Req r) {
        String url = r.base + "001/001/user/showMyShare";
        return page("推荐有奖", "<p>邀请好友注册小宝，好友首单完成后您可获得5元红包。</p>\n"
                + "<button onclick=\"" + esc("window.ToNewPage&&ToNewPage.jumpShareDialog(" + js(url) + "," + js("小宝超市，当日送达") + ")")
                + "\">立即分享</button>");
    }
    String serviceCenter(Store.Req r) {
        return page("客服中心", "<p>服务时间：每天 8:00-22:00</p>\n<ul>\n<li>订单满" + Store.FREE_DELIVERY_MIN
                + "元免费配送，不足可选择自提。</li>\n<li>收货后如有问题，24小时内联系客服退换。</li>\n</ul>\n"
                + "<button onclick=\"window.Common&amp;&amp;Common.call('" + SERVICE_PHONE + "')\">客服电话 " + SERVICE_PHONE + "</button>");
    }
    String userProtocol(Store.Req r) {
        return page("小宝用户协议", "<h2>《小宝用户协议》</h2>\n<ol>\n<li>用户使用手机号注册，应妥善保管密码。</li>\n"
                + "<li>商品价格以下单时页面显示为准。</li>\n<li>用户的个人信息仅用于配送与售后服务。</li>\n"
                + "<li>本协议的解释权归小宝超市所有。</li>\n</ol>");
    }
    String businessPartner(Store.Req r) {
        return page("商家合作", "<p>欢迎本地供应商与小宝超市合作，联系电话 " + SERVICE_PHONE + "。</p>");
    }
    String aboutUs(Store.Req r) {
        return page("关于我们", "<p>小宝超市：本地生活超市，线上下单，当日送达。</p>");
    }
    String almanac(Store.Req r) {
        return page("老黄历", "<p>今天是 " + LocalDate.now() + "</p>\n<p>宜：购物、会友、打扫</p>\n<p>忌：熬夜</p>");
    }
    String activity(Store.Req r) {
        synchronized (store) {
            Store.Operation o = store.operations.get(Store.toInt(r.p("id")));
            if (o == null) throw Store.no("活动不存在");
            return page(o.name, "<p>" + esc(o.name) + "火热进行中，全场满" + Store.FREE_DELIVERY_MIN + "元包邮。</p>");
        }
    }
    String shareProduct(Store.Req r) {
        synchronized (store) {
            Store.Product p = store.product(r.p("productId"));
            return page(p.name, "<img src=\"" + esc(store.productImage(r, p)) + "\" width=\"120\" height=\"120\" alt=\"\">\n<p>"
                    + esc(p.content) + "</p>\n<p class=\"price\">小宝价 ￥" + Store.yuan(p.cur) + "</p>");
        }
    }
    String shareMyOrder(Store.Req r) {
        return page("分享红包", "<p>小宝超市送你红包，注册即可领取。</p>");
    }
}
