/*
 * Read-only shape of one class record's detail: nothing in the class assigns its fields, so each
 * reads null, or false for isClockIn, until set from outside. participant lists ParticipantBean
 * entries, each an id and name pair.
 */
package com.alterio.android.common.bean.parent_bean;

import java.util.List;

public class ClassRecordDetailBean {

    private List<ParticipantBean> participant;
    private String date;
    private boolean isClockIn;
    private String message;
    private List<String> img;

    public List<ParticipantBean> getParticipant() {
        return participant;
    }

    public String getDate() {
        return date;
    }

    public boolean isIsClockIn() {
        return isClockIn;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getImg() {
        return img;
    }

    public static class ParticipantBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
