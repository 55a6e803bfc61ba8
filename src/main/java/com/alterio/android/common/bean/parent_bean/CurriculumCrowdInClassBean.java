/*
 * Plain holder of four String fields, each read and written through its own getter and setter with
 * no parsing, checks or defaults, so a field stays null until its setter runs. The date and
 * restOfClass values are kept as text, not as dates or numbers.
 */
package com.alterio.android.common.bean.parent_bean;

public class CurriculumCrowdInClassBean {

    private String courseWareName;
    private String lastClassDate;
    private String name;
    private String restOfClass;

    public String getCourseWareName() {
        return courseWareName;
    }

    public void setCourseWareName(String courseWareName) {
        this.courseWareName = courseWareName;
    }

    public String getLastClassDate() {
        return lastClassDate;
    }

    public void setLastClassDate(String lastClassDate) {
        this.lastClassDate = lastClassDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRestOfClass() {
        return restOfClass;
    }

    public void setRestOfClass(String restOfClass) {
        this.restOfClass = restOfClass;
    }
}
