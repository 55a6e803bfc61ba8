package com.alterio.android.common.bean.parent_bean;

/**
 * One saved address split into its parts. Also the shape of an order's delivery address. Any part
 * may be null.
 */
public class AddressDetailBean {

    private String recipientName;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String street;
    private String detailAddress;

    public String getRecipientName() {
        return recipientName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getDetailAddress() {
        return detailAddress;
    }
}
