/*
 * Read-only comment record: it has no setters and no constructor arguments, so its values cannot
 * be changed through this class once it exists.
 */
package com.dortefen.peipei.common.model.vo;

/**
 * 动态详情中的一条评论
 */
public class FriendCircleCommentData {
    private long uid;
    private String userName;
    private String userImgUrl;
    private String content;
    private String replyUserName;
    /**
     * time is a long stored as given; this class applies no unit or formatting.
     */
    private long time;

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public long getTime() {
        return time;
    }
}
