/*
 * Read-only lesson detail: a video path, a list of image strings and an isClock flag, which stays
 * false unless a value is set.
 */
package com.alterio.android.common.bean.parent_bean;

import java.util.List;

public class CourseWareDetailBean {

    private String videoPath;
    private List<String> img;
    private boolean isClock;

    public String getVideoPath() {
        return videoPath;
    }

    public List<String> getImg() {
        return img;
    }

    public boolean isIsClock() {
        return isClock;
    }
}
