/*
 * Read-only holder of one reply's avatar, author name, creation time and message, all kept as the
 * Strings received; there are no setters.
 */
package com.alterio.android.common.bean.parent_bean;

/**
 * A reply to a course comment.
 */
public class CommentListCommentRepayBean {

    private String avatar;
    private String name;
    private String createdAt;
    private String message;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMessage() {
        return message;
    }
}
