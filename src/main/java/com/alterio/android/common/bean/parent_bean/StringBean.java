package com.alterio.android.common.bean.parent_bean;

/**
 * A reply whose payload is a bare string, such as an order number or signed payment parameters.
 */
public class StringBean {

    private long code;
    private String msg;
    private String payload;

    public long getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPayload() {
        return payload;
    }
}
