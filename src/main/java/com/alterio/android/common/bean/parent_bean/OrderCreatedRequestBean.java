/*
 * Mutable order request: the caller sets the account id, the address id and the line items through
 * setters before sending. Each CreatedOrderItemsBean carries one product's name, count, picture
 * id, unit price, product id and total fee. Every numeric value, counts and money included, is a
 * String, so formatting is left to the caller.
 */
package com.alterio.android.common.bean.parent_bean;

import java.util.List;

/**
 * Request body for creating an order; the field names are the JSON keys sent.
 */
public class OrderCreatedRequestBean {

    private String accountId;
    private String addressId;
    /**
     * Stays null until setCreatedOrderItems is called; there is no empty-list default.
     */
    private List<CreatedOrderItemsBean> createdOrderItems;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public List<CreatedOrderItemsBean> getCreatedOrderItems() {
        return createdOrderItems;
    }

    /**
     * Keeps the caller's list reference with no copy, so later changes to that list show up in
     * this request.
     */
    public void setCreatedOrderItems(List<CreatedOrderItemsBean> createdOrderItems) {
        this.createdOrderItems = createdOrderItems;
    }

    public static class CreatedOrderItemsBean {

        private String name;
        private String num;
        private String picId;
        private String price;
        private String productId;
        /**
         * totalFee is not derived from price and num here: with price "12.50" and num "2" the
         * caller must set "25.00" itself.
         */
        private String totalFee;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }
    }
}
