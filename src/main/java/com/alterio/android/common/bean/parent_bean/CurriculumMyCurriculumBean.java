/*
 * Read-only holder of a course id, stored as curriculumId rather than id, plus a name, an image
 * and a total class time, all as Strings.
 */
package com.alterio.android.common.bean.parent_bean;

/**
 * A course the account has bought.
 */
public class CurriculumMyCurriculumBean {

    private String curriculumId;
    private String name;
    private String img;
    private String totalClassTime;

    public String getCurriculumId() {
        return curriculumId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getTotalClassTime() {
        return totalClassTime;
    }
}
