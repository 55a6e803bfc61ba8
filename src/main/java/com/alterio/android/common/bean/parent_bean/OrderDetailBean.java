/*
 * Read-only order detail: id, state code and state name, total price and creation time as Strings,
 * plus the product list and a delivery address. Unlike OrderListBean it has orderStateCode and
 * createdAt instead of date.
 */
package com.alterio.android.common.bean.parent_bean;

import java.util.List;

/**
 * Order detail. Items and address use the same types as the order list and the address detail.
 */
public class OrderDetailBean {

    private String id;
    private String orderStateCode;
    private String orderStateName;
    private String allTotalPrices;
    private String createdAt;
    /**
     * Stays null unless a value is set; there is no empty-list default.
     */
    private List<OrderListBean.OutputOrderItemDTOSBean> outputOrderItemDTOS;
    private AddressDetailBean detailAddressDTO;

    public String getId() {
        return id;
    }

    public String getOrderStateCode() {
        return orderStateCode;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public String getAllTotalPrices() {
        return allTotalPrices;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<OrderListBean.OutputOrderItemDTOSBean> getOutputOrderItemDTOS() {
        return outputOrderItemDTOS;
    }

    public AddressDetailBean getDetailAddressDTO() {
        return detailAddressDTO;
    }
}
