/*
 * Holds one row of the JOB_CIRCLE_STATE table for JobCircleStateDao to write and read. Every field
 * is a boxed number or a String, so a column stored as SQL NULL comes back as null rather than as
 * a number. The DAO builds instances through the twenty-argument constructor when reading a
 * cursor, and refreshes existing ones through the setters. Only stateid is treated as the key.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * A cached post of the boss circle feed, keyed by its state id.
 */
public class JobCircleState {

    /**
     * Text primary key that nothing assigns on insert, so it must be set first. Left null,
     * JobCircleStateDao binds nothing to parameter 1, and the NOT NULL key column rejects the row.
     */
    private String stateid;
    private String name;
    /**
     * Written to an INTEGER column through bindLong. The Integer fields below are widened to long
     * the same way and read back with getInt.
     */
    private Long ruserid;
    private Long sortid;
    private Integer ismine;
    private Integer type;
    private String distance;
    private String content;
    private String images;
    private Integer cnum;
    private Integer pnum;
    private String praise;
    private String comment;
    private String reserve1;
    private String comyname;
    private String comyphone;
    private String comyadress;
    private String callnum;
    /**
     * Both coordinate fields are plain strings kept in TEXT columns; no numeric conversion happens
     * in this class.
     */
    private String laititude;
    private String longtitude;

    /**
     * Leaves every field null, including the key, so such an instance cannot be inserted until
     * setStateid is called.
     */
    public JobCircleState() {
    }

    /**
     * Parameter order mirrors columns 0 to 19 of JobCircleStateDao.Properties, and readEntity
     * passes cursor values purely by position. Since most parameters are Strings, swapping two of
     * them would still compile but would put, say, the content text into the images field.
     */
    public JobCircleState(String stateid, String name, Long ruserid, Long sortid, Integer ismine, Integer type, String distance, String content, String images, Integer cnum, Integer pnum, String praise, String comment, String reserve1, String comyname, String comyphone, String comyadress, String callnum, String laititude, String longtitude) {
        this.stateid = stateid;
        this.name = name;
        this.ruserid = ruserid;
        this.sortid = sortid;
        this.ismine = ismine;
        this.type = type;
        this.distance = distance;
        this.content = content;
        this.images = images;
        this.cnum = cnum;
        this.pnum = pnum;
        this.praise = praise;
        this.comment = comment;
        this.reserve1 = reserve1;
        this.comyname = comyname;
        this.comyphone = comyphone;
        this.comyadress = comyadress;
        this.callnum = callnum;
        this.laititude = laititude;
        this.longtitude = longtitude;
    }

    public String getStateid() {
        return stateid;
    }

    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getRuserid() {
        return ruserid;
    }

    public void setRuserid(Long ruserid) {
        this.ruserid = ruserid;
    }

    public Long getSortid() {
        return sortid;
    }

    public void setSortid(Long sortid) {
        this.sortid = sortid;
    }

    public Integer getIsmine() {
        return ismine;
    }

    public void setIsmine(Integer ismine) {
        this.ismine = ismine;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public Integer getCnum() {
        return cnum;
    }

    public void setCnum(Integer cnum) {
        this.cnum = cnum;
    }

    public Integer getPnum() {
        return pnum;
    }

    public void setPnum(Integer pnum) {
        this.pnum = pnum;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getComyname() {
        return comyname;
    }

    public void setComyname(String comyname) {
        this.comyname = comyname;
    }

    public String getComyphone() {
        return comyphone;
    }

    public void setComyphone(String comyphone) {
        this.comyphone = comyphone;
    }

    public String getComyadress() {
        return comyadress;
    }

    public void setComyadress(String comyadress) {
        this.comyadress = comyadress;
    }

    public String getCallnum() {
        return callnum;
    }

    public void setCallnum(String callnum) {
        this.callnum = callnum;
    }

    public String getLaititude() {
        return laititude;
    }

    public void setLaititude(String laititude) {
        this.laititude = laititude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

}
