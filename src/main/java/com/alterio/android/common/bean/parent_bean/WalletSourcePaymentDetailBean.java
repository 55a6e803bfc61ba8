package com.alterio.android.common.bean.parent_bean;

public class WalletSourcePaymentDetailBean {

    private String earningsRecordName;
    private String money;

    public String getEarningsRecordName() {
        return earningsRecordName;
    }

    public String getMoney() {
        return money;
    }
}
