package com.alterio.android.common.bean.parent_bean;

/**
 * One lesson of a course. The ids and sort are Strings because they travel as String extras.
 */
public class ListCourseWareBean {

    private String id;
    private String curriculumId;
    private String sort;
    private String name;
    private String img;
    private boolean isAudition;

    public String getId() {
        return id;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public String getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public boolean isIsAudition() {
        return isAudition;
    }
}
