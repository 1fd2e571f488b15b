/*
 * Holds one coupon record as seven strings: id, amount, start and end time, type, a condition
 * price and status, each with a plain getter and setter. No toString is defined, so printing an
 * instance gives Object's class name and hash code rather than the fields.
 */
package com.obvotor.xiaobao.entity;

public class LuckyMoneyBean extends BaseBean {

    private String couponsId;
    private String couponsAmount;
    /**
     * Start and end times are stored as raw text. Nothing here parses them or checks that the
     * start comes before the end, so validity windows must be worked out by the caller.
     */
    private String couponsStartTime;
    private String type;
    private String conditioinPrice;
    private String couponsEndTime;
    private String status;

    public String getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(String couponsId) {
        this.couponsId = couponsId;
    }

    public String getCouponsAmount() {
        return couponsAmount;
    }

    public void setCouponsAmount(String couponsAmount) {
        this.couponsAmount = couponsAmount;
    }

    public String getCouponsStartTime() {
        return couponsStartTime;
    }

    public void setCouponsStartTime(String couponsStartTime) {
        this.couponsStartTime = couponsStartTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConditioinPrice() {
        return conditioinPrice;
    }

    public void setConditioinPrice(String conditioinPrice) {
        this.conditioinPrice = conditioinPrice;
    }

    public String getCouponsEndTime() {
        return couponsEndTime;
    }

    public void setCouponsEndTime(String couponsEndTime) {
        this.couponsEndTime = couponsEndTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
