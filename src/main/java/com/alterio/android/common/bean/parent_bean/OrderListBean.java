/*
 * Read-only order summary for a list: id, date, state name and total price as Strings, plus the
 * ordered products. The nested OutputOrderItemDTOSBean holds each product's name, picture id and
 * remark, and OrderDetailBean reuses it, so changing it affects both.
 */
package com.alterio.android.common.bean.parent_bean;

import java.util.List;

public class OrderListBean {

    private String id;
    private String date;
    private String orderStateName;
    private String allTotalPrices;
    /**
     * Has no default, so it is null when never set.
     */
    private List<OutputOrderItemDTOSBean> outputOrderItemDTOS;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public String getAllTotalPrices() {
        return allTotalPrices;
    }

    public List<OutputOrderItemDTOSBean> getOutputOrderItemDTOS() {
        return outputOrderItemDTOS;
    }

    /**
     * One product of an order; OrderDetailBean uses it too.
     */
    public static class OutputOrderItemDTOSBean {

        private String name;
        private String picId;
        private String remark;

        public String getName() {
            return name;
        }

        public String getPicId() {
            return picId;
        }

        public String getRemark() {
            return remark;
        }
    }
}
