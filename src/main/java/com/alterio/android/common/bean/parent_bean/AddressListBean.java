package com.alterio.android.common.bean.parent_bean;

/**
 * One entry of the account's address list. The address picker hands it back to the pay screen as
 * JSON.
 */
public class AddressListBean {

    private String id;
    private boolean isDefault;
    private String recipientName;
    private String mobile;
    private String fullAddress;

    public String getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFullAddress() {
        return fullAddress;
    }
}
