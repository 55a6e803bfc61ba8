package com.alterio.android.common.bean.parent_bean;

/**
 * Earnings from one course. The detail screen gets it as JSON. date stays empty until the earnings
 * are settled.
 */
public class WalletCourseRevenueListBean {

    private String avatar;
    private String name;
    private String title;
    private String money;
    private String date;
    private String earningsRecordName;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getDate() {
        return date;
    }

    public String getEarningsRecordName() {
        return earningsRecordName;
    }
}
