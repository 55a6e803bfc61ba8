/*
 * Read-only holder of an image, a name, a total class time and a total revenue; both totals stay
 * Strings, so nothing is summed here.
 */
package com.alterio.android.common.bean.parent_bean;

public class WalletTotalRevenueListBean {

    private String img;
    private String name;
    private String totalClassTime;
    private String totalCourseRevenue;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getTotalClassTime() {
        return totalClassTime;
    }

    public String getTotalCourseRevenue() {
        return totalCourseRevenue;
    }
}
