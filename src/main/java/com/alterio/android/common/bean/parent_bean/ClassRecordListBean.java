/*
 * One class record in a list, with getters only; numberOfPeople is a String, and isClockIn reads
 * false unless set from outside.
 */
package com.alterio.android.common.bean.parent_bean;

public class ClassRecordListBean {

    private String id;
    private String name;
    private String courseWareId;
    private String date;
    private String numberOfPeople;
    private boolean isClockIn;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public String getDate() {
        return date;
    }

    public String getNumberOfPeople() {
        return numberOfPeople;
    }

    public boolean isIsClockIn() {
        return isClockIn;
    }
}
