/*
 * Holds an order: its id, code, status, two price totals and an ArrayList of PlaceOrderBean lines.
 * The totals are strings set independently of the lines, so this class never sums the list to
 * check them. toString nests the list's own output, which in turn prints each line.
 */
package com.obvotor.xiaobao.entity;

import java.util.ArrayList;

public class PlaceOrderJsonBean extends BaseBean {


    private String orderId;
    private String originalPriceTotal;
    private String currentPriaceTotal;
    /**
     * Declared as ArrayList rather than List, so the setter needs that concrete type; the getter
     * returns the stored list itself.
     */
    private ArrayList<PlaceOrderBean> productDetail;
    private String status;
    private String orderCode;

    /**
     * Prints productDetail first and the order id near the end, not in field order; a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "PlaceOrderJsonBean{" +
                "productDetail=" + productDetail +
                ", currentPriaceTotal='" + currentPriaceTotal + '\'' +
                ", status='" + status + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", orderId='" + orderId + '\'' +
                ", originalPriceTotal='" + originalPriceTotal + '\'' +
                '}';
    }

    public ArrayList<PlaceOrderBean> getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(ArrayList<PlaceOrderBean> productDetail) {
        this.productDetail = productDetail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOriginalPriceTotal() {
        return originalPriceTotal;
    }

    public void setOriginalPriceTotal(String originalPriceTotal) {
        this.originalPriceTotal = originalPriceTotal;
    }

    public String getCurrentPriaceTotal() {
        return currentPriaceTotal;
    }

    public void setCurrentPriaceTotal(String currentPriaceTotal) {
        this.currentPriaceTotal = currentPriaceTotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
