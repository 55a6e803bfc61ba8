/*
 * Mutable request body for a clock-in, with a getter and setter per field and no defaults, so an
 * unset field reads null. The list setters store the caller's list itself, not a copy, so later
 * changes to that list show in the body. accountId holds one id, while accountIds and img are
 * lists of strings.
 */
package com.alterio.android.common.bean.parent_bean;

import java.util.List;

/**
 * Request body for a class clock-in; the field names are the JSON keys sent, and unset fields are
 * left out.
 */
public class ClassRecordClockInQuBean {

    private String accountId;
    private String courseWareId;
    private String curriculumId;
    private String message;
    private List<String> img;
    private List<String> accountIds;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<String> getAccountIds() {
        return accountIds;
    }

    public void setAccountIds(List<String> accountIds) {
        this.accountIds = accountIds;
    }
}
