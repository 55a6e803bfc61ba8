package com.alterio.android.common.bean.parent_bean;

/**
 * A reply whose payload is a bare string, such as an order number or signed payment parameters.
 */
public class StringBean {

    private String payload;

    public String getPayload() {
        return payload;
    }
}
