package com.obvotor.xiaobao.entity;

/**
 * One order line as OrderListAdapter shows it: the server fields of PlaceOrderBean under the
 * adapter's names (icon = productPath, name = productName, description = productContent,
 * price = currentPriace, count = total), and its order's total.
 */
public class OrderBean extends PlaceOrderBean {

    private String currentPriaceTotal;

    public String getTotalPrice() {
        return currentPriaceTotal;
    }

    public String getGoodsIcon() {
        return getProductPath();
    }

    public String getGoodsName() {
        return getProductName();
    }

    public String getDescription() {
        return getProductContent();
    }

    public String getPrice() {
        return getCurrentPriace();
    }

    public String getTotalNum() {
        return getTotal();
    }
}
