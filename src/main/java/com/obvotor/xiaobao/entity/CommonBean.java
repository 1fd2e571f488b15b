/*
 * Holds one product's path, id, name and two price values, all as plain strings with accessors and
 * a toString. The prices are kept as text, so any arithmetic or comparison needs the caller to
 * parse them, and a malformed value passes through the setters unnoticed.
 */
package com.obvotor.xiaobao.entity;

public class CommonBean extends BaseBean {

    private String path;
    private String currentPriace;
    private String productId;
    private String superPrice;
    private String productName;

    /**
     * Prints the fields in declaration order, each quoted, so a null price shows as 'null'.
     */
    @Override
    public String toString() {
        return "CommonBean{" +
                "path='" + path + '\'' +
                ", currentPriace='" + currentPriace + '\'' +
                ", productId='" + productId + '\'' +
                ", superPrice='" + superPrice + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCurrentPriace() {
        return currentPriace;
    }

    public void setCurrentPriace(String currentPriace) {
        this.currentPriace = currentPriace;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSuperPrice() {
        return superPrice;
    }

    public void setSuperPrice(String superPrice) {
        this.superPrice = superPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
