/*
 * Read-only Gson target for one browsing-history entry. It has getters only, so Gson's reflection
 * sets its fields and no code in the class changes them.
 */
package com.obvotor.xiaobao.entity;

/**
 * One browsing-history entry, filled by Gson from "browsingHistory". All fields are Strings.
 */
public class UserCenterHistoryBean extends BaseBean {

    private String path;
    private String title;
    /**
     * The prices are kept as the server's strings; nothing here parses them as numbers.
     */
    private String price;
    private String nowPrice;
    private String superPrice;
    private String eventName;
    private String free;
    private String readDate;
    private String productId;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public String getSuperPrice() {
        return superPrice;
    }

    public String getEventName() {
        return eventName;
    }

    public String getFree() {
        return free;
    }

    public String getReadDate() {
        return readDate;
    }

    public String getProductId() {
        return productId;
    }
}
