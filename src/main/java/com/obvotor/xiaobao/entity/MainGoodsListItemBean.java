/*
 * Holds one product item with path, id, name and two prices, all strings, plus accessors and a
 * toString. It carries the same fields as MainGoodsListBean.PageProductInfoEntity but keeps the
 * prices as text, so converting values between the two needs parsing or formatting.
 */
package com.obvotor.xiaobao.entity;

public class MainGoodsListItemBean extends BaseBean {

    private String path;
    private String currentPriace;
    private String productId;
    private String originalPriace;
    private String productName;

    /**
     * Prints the fields in declaration order, quoting each value, so null shows as 'null'.
     */
    @Override
    public String toString() {
        return "MainGoodsListItemBean{" +
                "path='" + path + '\'' +
                ", currentPriace='" + currentPriace + '\'' +
                ", productId='" + productId + '\'' +
                ", originalPriace='" + originalPriace + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getOriginalPriace() {
        return originalPriace;
    }

    public void setOriginalPriace(String originalPriace) {
        this.originalPriace = originalPriace;
    }
}
