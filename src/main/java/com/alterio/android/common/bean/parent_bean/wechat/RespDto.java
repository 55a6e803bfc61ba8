package com.alterio.android.common.bean.parent_bean.wechat;

/**
 * The parts of the SDK's callback response that the entry activities read. It is filled from Gson's
 * JSON of that response object, so the field names are the SDK's.
 */
public class RespDto {

    private String code;
    private String state;

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
