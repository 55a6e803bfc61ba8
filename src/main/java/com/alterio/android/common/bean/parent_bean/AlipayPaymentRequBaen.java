package com.alterio.android.common.bean.parent_bean;

/**
 * Request body that asks the server to sign a payment; the field names are the JSON keys sent.
 */
public class AlipayPaymentRequBaen {

    private String body;
    private String outTradeNo;
    private String subject;
    private String totalAmount;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
