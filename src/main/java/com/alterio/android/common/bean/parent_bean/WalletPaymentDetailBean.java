/*
 * Read-only wallet entry: avatar, name, title, money, record name and date, all Strings; the
 * fields match WalletCourseRevenueListBean's, yet the two classes are not related.
 */
package com.alterio.android.common.bean.parent_bean;

public class WalletPaymentDetailBean {

    private String avatar;
    private String name;
    private String title;
    private String money;
    private String earningsRecordName;
    private String date;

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

    public String getEarningsRecordName() {
        return earningsRecordName;
    }

    public String getDate() {
        return date;
    }
}
