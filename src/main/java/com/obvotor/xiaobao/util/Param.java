package com.obvotor.xiaobao.util;

/**
 * HTTP请求参数名称
 */
public class Param {
    /** 用户登录成功后返回的实体 **/
    public static final String USER_BEAN = "userBean";
}
