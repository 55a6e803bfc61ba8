/*
 * Read-only holder of one record's name, amount and date, all kept as the Strings received with no
 * parsing.
 */
package com.alterio.android.common.bean.parent_bean;

public class WalletSourcePaymentDetailBean {

    private String earningsRecordName;
    private String money;
    private String date;

    public String getEarningsRecordName() {
        return earningsRecordName;
    }

    public String getMoney() {
        return money;
    }

    public String getDate() {
        return date;
    }
}
