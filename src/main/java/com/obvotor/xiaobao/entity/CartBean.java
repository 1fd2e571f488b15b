package com.obvotor.xiaobao.entity;

/**
 * One cart line, filled by Gson from "orderDetail": the same server fields as PlaceOrderBean.
 * ischecked and total_price are local state kept by CartAdapter, not sent by the server.
 */
public class CartBean extends PlaceOrderBean {

    private boolean ischecked;
    private double total_price;

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }
}
