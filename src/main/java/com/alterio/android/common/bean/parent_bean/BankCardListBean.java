/*
 * One row of the saved-card list: three strings with getters only, each null until assigned from
 * outside the class.
 */
package com.alterio.android.common.bean.parent_bean;

/**
 * One saved bank card.
 */
public class BankCardListBean {

    private String cardNo;
    private String bankName;
    private String username;

    public String getCardNo() {
        return cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getUsername() {
        return username;
    }
}
