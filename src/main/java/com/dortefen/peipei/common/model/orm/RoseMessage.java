/*
 * Holds one rose message record as plain fields with getters and setters; DaoSession registers it
 * with roseMessageDao. Every field, including msgid, is a boxed type or a String. Each can
 * therefore be null, and the no-argument constructor leaves all of them null.
 */
package com.dortefen.peipei.common.model.orm;

public class RoseMessage {

    /**
     * A boxed Long, unlike the primitive msgId of JobMessageFlow, so an object can exist with no
     * id at all.
     */
    private Long msgid;
    private Long time;
    private Long fromuid;
    private String fromName;
    private String pId;
    private String pName;
    private String pImage;
    private String pDes;
    /**
     * A Boolean rather than a boolean, so getUnread can return null. Callers that unbox it into a
     * boolean must check for that or get a NullPointerException.
     */
    private Boolean unread;
    private String reserve1;
    private String reserve2;
    private String reserve3;

    public RoseMessage() {
    }

    /**
     * Sets only msgid, leaving every other field null.
     */
    public RoseMessage(Long msgid) {
        this.msgid = msgid;
    }

    public RoseMessage(Long msgid, Long time, Long fromuid, String fromName, String pId, String pName, String pImage, String pDes, Boolean unread, String reserve1, String reserve2, String reserve3) {
        this.msgid = msgid;
        this.time = time;
        this.fromuid = fromuid;
        this.fromName = fromName;
        this.pId = pId;
        this.pName = pName;
        this.pImage = pImage;
        this.pDes = pDes;
        this.unread = unread;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
    }

    public Long getMsgid() {
        return msgid;
    }

    public void setMsgid(Long msgid) {
        this.msgid = msgid;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getFromuid() {
        return fromuid;
    }

    public void setFromuid(Long fromuid) {
        this.fromuid = fromuid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    /**
     * The accessor names capitalise the field's second letter: pId is read by getPId and written
     * by setPId, and the same holds for pName, pImage and pDes.
     */
    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getPImage() {
        return pImage;
    }

    public void setPImage(String pImage) {
        this.pImage = pImage;
    }

    public String getPDes() {
        return pDes;
    }

    public void setPDes(String pDes) {
        this.pDes = pDes;
    }

    public Boolean getUnread() {
        return unread;
    }

    public void setUnread(Boolean unread) {
        this.unread = unread;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

}
