package com.obvotor.xiaobao.entity;

/**
 * Alipay order parameters, filled by Gson from "sParaTemp" (keys are Alipay's parameter names).
 */
public class PayOrderInfo extends BaseBean {

    private String subject;
    private String total_fee;
    private String out_trade_no;
    private String notify_url;
    private String it_b_pay;

    public String getSubject() {
        return subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }
}
