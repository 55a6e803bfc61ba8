package com.alterio.android.common.bean.parent_bean;

import java.util.ArrayList;

/**
 * A course comment. likeNum and isLike are also changed locally after a like, so the list row and
 * the copy passed on as JSON show the new state without a reload.
 */
public class CommentListCommentBean {

    private String id;
    private String avatar;
    private String username;
    private String message;
    private ArrayList<String> img;
    private boolean isLike;
    private int likeNum;
    private int replyNum;
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<String> getImg() {
        return img;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
