/*
 * Request body for creating a class record, filled through setters, with each unset field reading
 * null. numberOfPeople is kept as a String, so the caller formats the count, e.g. "3", and nothing
 * checks it against the size of accountIds. setAccountIds stores the caller's list itself.
 */
package com.alterio.android.common.bean.parent_bean;

import java.util.List;

/**
 * Request body for creating a class record; the field names are the JSON keys sent.
 */
public class ClassRecordCreatedQuBean {

    private String accountId;
    private List<String> accountIds;
    private String courseWareId;
    private String curriculumId;
    private String numberOfPeople;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public List<String> getAccountIds() {
        return accountIds;
    }

    public void setAccountIds(List<String> accountIds) {
        this.accountIds = accountIds;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getNumberOfPeople() {
        return numberOfPeople;
    }

    public void setNumberOfPeople(String numberOfPeople) {
        this.numberOfPeople = numberOfPeople;
    }
}
