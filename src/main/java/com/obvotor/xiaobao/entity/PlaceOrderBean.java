/*
 * Holds one line of an order as strings: detail id, product id, name, path, content, status, type,
 * total and two prices. Instances are gathered in PlaceOrderJsonBean.productDetail, whose toString
 * prints each one through the toString here. Every setter stores its argument unchecked, so this
 * class does not tie total and the prices to each other; any consistency between them has to come
 * from the data source.
 */
package com.obvotor.xiaobao.entity;

public class PlaceOrderBean extends BaseBean {

    private String orderDetailId;
    /**
     * Stored as text, independent of the price fields; nothing here recomputes it when a price
     * changes.
     */
    private String total;
    private String originalPriace;
    private String productStatus;
    private String productPath;
    private String productContent;
    /**
     * Free-form string; no set of allowed values is enforced.
     */
    private String type;
    private String productName;
    private String currentPriace;
    private String productId;

    /**
     * Prints all ten fields in declaration order. This is the text that appears for each element
     * when the owning PlaceOrderJsonBean is printed.
     */
    @Override
    public String toString() {
        return "PlaceOrderBean{" +
                "orderDetailId='" + orderDetailId + '\'' +
                ", total='" + total + '\'' +
                ", originalPriace='" + originalPriace + '\'' +
                ", productStatus='" + productStatus + '\'' +
                ", productPath='" + productPath + '\'' +
                ", productContent='" + productContent + '\'' +
                ", type='" + type + '\'' +
                ", productName='" + productName + '\'' +
                ", currentPriace='" + currentPriace + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOriginalPriace() {
        return originalPriace;
    }

    public void setOriginalPriace(String originalPriace) {
        this.originalPriace = originalPriace;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getProductPath() {
        return productPath;
    }

    public void setProductPath(String productPath) {
        this.productPath = productPath;
    }

    public String getProductContent() {
        return productContent;
    }

    public void setProductContent(String productContent) {
        this.productContent = productContent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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
}
