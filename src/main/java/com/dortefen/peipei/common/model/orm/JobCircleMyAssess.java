/*
 * Mutable holder of one JOB_CIRCLE_MY_ASSESS row of twelve fields. JobCircleMyAssessDao builds it
 * with the twelve-argument constructor, whose parameter order is the table's column order, and
 * refreshes it through the setters. The empty constructor lets callers fill it field by field
 * before an insert.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * A praise or comment that the user received in the boss circle, keyed by rowId.
 */
public class JobCircleMyAssess {

    /**
     * The key. It must be non-null before an insert since ROW_ID is TEXT PRIMARY KEY NOT NULL, and
     * a plain insert with an existing rowId fails on that unique key.
     */
    private String rowId;
    /**
     * Every numeric field is a wrapper type, so null can stand for a NULL column; the DAO binds
     * and reads these as INTEGER.
     */
    private Integer type;
    private String comment;
    private String image;
    private Long fromuid;
    private String fromname;
    private Long touid;
    private String toname;
    private Long sortid;
    private String stateid;
    private String headimage;
    private String identity;

    public JobCircleMyAssess() {
    }

    /**
     * Arguments are stored as given, without checks; any may be null, rowId included, though such
     * a row cannot be inserted.
     */
    public JobCircleMyAssess(String rowId, Integer type, String comment, String image, Long fromuid, String fromname, Long touid, String toname, Long sortid, String stateid, String headimage, String identity) {
        this.rowId = rowId;
        this.type = type;
        this.comment = comment;
        this.image = image;
        this.fromuid = fromuid;
        this.fromname = fromname;
        this.touid = touid;
        this.toname = toname;
        this.sortid = sortid;
        this.stateid = stateid;
        this.headimage = headimage;
        this.identity = identity;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getFromuid() {
        return fromuid;
    }

    public void setFromuid(Long fromuid) {
        this.fromuid = fromuid;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public Long getTouid() {
        return touid;
    }

    public void setTouid(Long touid) {
        this.touid = touid;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public Long getSortid() {
        return sortid;
    }

    public void setSortid(Long sortid) {
        this.sortid = sortid;
    }

    public String getStateid() {
        return stateid;
    }

    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

}
