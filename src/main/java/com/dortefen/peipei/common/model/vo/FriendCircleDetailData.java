/*
 * Holds one friend-circle dynamic's detail. Publisher, text, media, topic and district are
 * read-only, while the like flag, the two counters and the comment list have setters so the screen
 * can change them after loading. Counts and lists are independent fields, and nothing here keeps
 * them consistent.
 */
package com.dortefen.peipei.common.model.vo;

import com.dortefen.peipei.job.model.MediaModel;
import java.util.ArrayList;

/**
 * 朋友圈动态详情：发布者、媒体、点赞和评论
 */
public class FriendCircleDetailData {
    private long dynamicId;
    private long uid;
    private String userName;
    private String userImgUrl;
    private String firstDynamicUrl;
    /**
     * A single MediaModel is held beside mediaList and firstDynamicUrl; this class links none of
     * them to the others.
     */
    private MediaModel mediaModel;
    private String isLike;
    /**
     * praiseNum and isLike are separate, so a like toggle must update both.
     */
    private int praiseNum;
    private int commentNum;
    /**
     * commentNum is not derived from comments.size(); after adding a comment a caller must update
     * both, and setComments replaces the list reference instead of copying it.
     */
    private ArrayList<FriendCircleCommentData> comments;
    private String text;
    private ArrayList<MediaModel> mediaList;
    /**
     * topic and district stay null unless filled, so a dynamic without a tag has no object here.
     */
    private FriendCircleTopicData topic;
    private FriendCircleDistrictData district;

    public long getDynamicId() {
        return dynamicId;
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

    public String getFirstDynamicUrl() {
        return firstDynamicUrl;
    }

    public MediaModel getMediaModel() {
        return mediaModel;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public ArrayList<FriendCircleCommentData> getComments() {
        return comments;
    }

    public void setComments(ArrayList<FriendCircleCommentData> comments) {
        this.comments = comments;
    }

    public String getText() {
        return text;
    }

    public ArrayList<MediaModel> getMediaList() {
        return mediaList;
    }

    public FriendCircleTopicData getTopic() {
        return topic;
    }

    public FriendCircleDistrictData getDistrict() {
        return district;
    }
}
