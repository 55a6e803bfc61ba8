package com.alterio.android.common.bean.parent_bean;

/**
 * What the server recognised from a card number.
 */
public class BankCardCheckBean {

    private String bank;
    private String cardType;

    public String getBank() {
        return bank;
    }

    public String getCardType() {
        return cardType;
    }
}
