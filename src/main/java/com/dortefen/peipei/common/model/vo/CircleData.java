/*
 * Holds one dynamic in a topic or district list: ids, publisher, picture and text are read-only,
 * while the like state and the two counters have setters, so they can change after the list is
 * loaded.
 */
package com.dortefen.peipei.common.model.vo;

/**
 * 话题/商圈动态列表中的一条动态
 */
public class CircleData {
    private long dynamicId;
    private String type;
    private long topicId;
    private String topicName;
    private long uid;
    private String userName;
    private String userImgUrl;
    /**
     * isLike is a String rather than a boolean, so tests must compare its text; it and likeCount
     * are separate fields, and a like toggle must update both.
     */
    private String isLike;
    private int likeCount;
    private int commentCount;
    private String pictureUrl;
    private String text;

    public long getDynamicId() {
        return dynamicId;
    }

    public String getType() {
        return type;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getText() {
        return text;
    }
}
