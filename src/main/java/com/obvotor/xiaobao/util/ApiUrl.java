/*
 * Central list of server roots and endpoint paths. getBaseUrl picks the server root each time it
 * is called, and callers append one of the relative path constants to it, for example getBaseUrl()
 * + GOODS_DETAIL. Every root ends with "/", so most paths start without a slash.
 * CLASSIFY_GOODS_FRAGMENT, sendCoupons, getOperationProductList and selectTopCellImg begin with
 * "/", so joining them this way yields "/xiaobao//001/001/...". No request is made here; the
 * constants are plain strings.
 */
package com.obvotor.xiaobao.util;

import android.text.TextUtils;

/**
 * API接口
 */
public class ApiUrl {
    /**正式库地址*/
    public static final String BASE_URL = "https://203.0.113.10:8080/xiaobao/";
    /**测试地址*/
    public static final String TEST_URL = "https://203.0.113.10:8080/xiaobao/";
    /**图片地址*/
    public static final String IMAGE_PATH = "https://203.0.113.10:8080/xiaobao/";

    /**服务器地址：Ip 页面保存的 "IP"（host:port），未保存时用正式库地址*/
    public static String getBaseUrl() {
        // Reads the host and port saved under SharedPreferencesUtils.IP; "" comes back when
        // nothing was saved.
        String ip = SharedPreferencesUtils.getInstance().getStringValue(SharedPreferencesUtils.IP, "");
        return TextUtils.isEmpty(ip) ? BASE_URL : "https://" + ip + "/xiaobao/";
    }
    /**主页图片列表*/
    public static final String MAIN_GOODS_LIST = "001/001/product/getIndexProductList";
    /**搜索商品分类*/
    public static final String CLASSIFY_GOODS = "001/001/product/getIndexProductCategoryParentList";
    /**分类商品列表*/
    public static final String CLASSIFY_GOODS_FRAGMENT = "/001/001/product/getIndexProductCategoryList";
    /**搜索商品列表*/
    public static final String GOODS_LIST_DETAIL = "001/001/product/getProductList";
    /**商品详情*/
    public static final String GOODS_DETAIL = "001/001/product/getProductDetail";
    /**添加商品到购物车*/
    public static final String ADD_TO_CART = "001/001/shoppingcart/insertOrderDetail";
    /**从购物车中删除商品*/
    public static final String DEL_TO_CART = "001/001/shoppingcart/deleteOrderDetail";
    /**更新购物车中商品*/
    public static final String UPDATE_CART_COUNT = "001/001/shoppingcart/updateOrderDetail";
    /**购物车列表*/
    public static final String CART_LIST = "001/001/shoppingcart/selectOrderDetail";
    /**提交订单*/
    public static final String INSTER_ORDER = "001/001/order/insertOrder";
    /**生成支付订单*/
    public static final String INSERT_PAY_ORDER = "001/001/order/insertPayOrder";
    /**商品评价*/
    public static final String COMMENT_LIST = "001/001/product/getProductEvaluateList";
    /**发送验证码*/
    public static final String LOGIN_SEND_SECURITY_CODE = "001/001/regist/activation";
    /**发送验证码1*/
    public static final String LOGIN_SEND_SECURITY_CODE1 = "001/001/login/activation";
    /** 确认验证码 **/
    public static final String LOGIN_SEND_SECURITY_CODE_CONFIRM="001/001/regist/confirm";
    /**用户登录*/
    public static final String LOGIN_SEND = "001/001/login/login";
    /**找回密码**/
    public static final String FIND_PASS = "001/001/login/findPass";
    /**获取用户是哪个区域的**/
    public static final String USER_CENTER_SELECT_COUNTY = "001/001/user/selectCounty";
    /**获取地市**/
    public static final String USER_CENTER_SELECT_DISTRICT = "001/001/user/selectDistrict";
    /**设置用户默认地址**/
    public static final String USER_CENTER_USER_DEF = "001/001/user/addDefaultUserArea";
    /**修改用户地址信息**/
    public static final String USER_CENTER_USER_UPDATE = "001/001/user/updateUserArea";
    /**删除用户地址信息**/
    public static final String USER_CENTER_USER_DEL_AREA = "001/001/user/deleteUserArea";
    /**增加用户地址**/
    public static final String USER_CENTER_USER_INSERT = "001/001/user/insertUserArea";
    /**获取用户历史浏览**/
    public static final String USER_CENTER_HISTORY = "001/001/user/selectUserBrowsingHistory";
    /**查询用户幸运币的个数**/
    public static final String USER_CENTER_LUCKY_MONEY = "001/001/user/selectCoupons";
    /**登出**/
    public static final String USER_CENTER_LOGOUT = "001/001/user/logout";
    /**获取用户地址信息**/
    public static final String USER_CENTER_USER_AREA = "001/001/user/selectUserArea";
    /**获取默认地址**/
    public static final String selectDefaultUserArea = "001/001/user/selectDefaultUserArea";
    /**获取用户订单**/
    public static final String USER_CENTER_USER_ORDER = "001/001/user/selectUserOrder";
    /**获取用户信息**/
    public static final String USER_CENTER_GET_USER_INFO = "001/001/user/selectUserInfo";
    /**使用幸运币**/
    public static final String sendCoupons = "/001/001/order/sendCoupons";
    /**------------------------------------意见反馈-----------------------------------------*/
    public static final String userFeedback = "001/001/feedback/userFeedback";


    /**提交充值信息**/
    public static final String USER_RECHARGE_BY_CARD = "001/001/order/userRechargeByCard";
    /**获取用户余额**/
    public static final String USER_RECHARGE_BALANCE = "001/001/user/selectUserInfoMoney";
    /**按号码充值**/
    public static final String USER_RECHARGE_BY_NUMBER = "001/001/order/userRechargeByNumber";
    /**按号码充值成功**/
    public static final String USER_RECHARGE_BY_NUMBER_SUCCESS = "001/001/order/userRechargeByNumberSuccess";

    /**自营栏目列表商品*/
    public static final String getOperationProductList = "/001/001/product/getOperationProductList";
    /**栏目图片简介*/
    public static final String getOperationList = "001/001/product/getOperationList";

    /* 老黄历 */
    public static final String getTodayOldCalendar = "001/001/oldCalendar/getTodayOldCalendar";
    /* 常购清单 */
    public static final String selectProductFrequent = "001/001/product2/selectProductFrequent";
    /* 商品价格折扣排序 */
    public static final String selectProductAllBycp = "001/001/product/selectProductAllBycp";
    /* 热卖榜 */
    public static final String selectProductHot = "001/001/product/selectProductHot";
    /* 周边热门 */
    public static final String selectProductNear = "001/001/product2/selectProductNear";

    /* 热卖,周边热门商品详情 */
    public static final String productEvaluate = "001/001/product2/productEvaluate";

    /* 首页顶部的图片 */
    public static final String selectTopBanner = "001/001/product/selectTopBanner";
    /* 用户协议 */
    public static final String protocol = "001/001/protocol/userProtocol";
    /**
     * Starts with "/", so appending it to getBaseUrl() gives a double slash after "xiaobao".
     */
    public static final String selectTopCellImg = "/001/001/product/selectTopCellImg";
}
