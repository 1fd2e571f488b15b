package com.obvotor.xiaobao.entity;

/**
 * The logged-in user, Java-serialized to the private file "userBean". token starts as "": every
 * login check is "".equals(token), and MainActivity logs it (a null message would throw).
 */
public class UserBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String token = "";
    private String userId;
    private String loginPhoneNum;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginPhoneNum() {
        return loginPhoneNum;
    }

    public void setLoginPhoneNum(String loginPhoneNum) {
        this.loginPhoneNum = loginPhoneNum;
    }
}
