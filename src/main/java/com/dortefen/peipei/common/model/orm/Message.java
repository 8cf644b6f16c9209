/*
 * Holds one chat message row as mutable fields with getters and setters, next to public sender
 * details that are never written to the table. MessageDao builds instances through the
 * eighteen-argument constructor when it reads a cursor, and reads the getters back when it binds a
 * statement, so the stored fields and that constructor follow one column order. Every stored field
 * is a boxed type, so each can be null, and the DAO writes a null field as SQL NULL.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * A chat message of the user database, keyed by its message id.
 */
public class Message {

    /**
     * Primary key. It can be left null before an insert; SQLite then assigns one and MessageDao
     * writes it back through setMsgid.
     */
    private Long msgid;
    private Long time;
    private Long fromuid;
    private Long touid;
    private String fromName;
    private String toName;
    private Integer frmosourcetype;
    private Integer type;
    private Integer status;
    private String text;
    private String content;
    private String path;
    private String md5;
    private Integer audiotime;
    /**
     * Kept in an INTEGER column as 1 or 0. Any non-zero value reads back as true, and a NULL
     * column reads back as null.
     */
    private Boolean isrecrived;
    private String reserve1;
    private String reserve2;
    private String reserve3;

    // Sender details for the chat screen; not stored.
    public String nikename;
    public String icon;
    /**
     * sex, friend and boss are primitives, so a message built from the database starts with 0 and
     * false here. nikename, icon and hasFlower start as null.
     */
    public int sex;
    public boolean friend;
    public boolean boss;
    public String hasFlower;

    /**
     * Leaves every stored field null, so an insert without further setters writes NULL in every
     * column and lets SQLite pick the msgid.
     */
    public Message() {
    }

    /**
     * Sets only fromName; every other stored field stays null.
     */
    public Message(String fromName) {
        this.fromName = fromName;
    }

    /**
     * The parameter order matches the MESSAGE column order that MessageDao.readEntity passes in.
     * Several neighbours share a type (fromName and toName, or text and content), so swapping such
     * a pair still compiles but silently fills the wrong fields.
     */
    public Message(Long msgid, Long time, Long fromuid, Long touid, String fromName, String toName, Integer frmosourcetype, Integer type, Integer status, String text, String content, String path, String md5, Integer audiotime, Boolean isrecrived, String reserve1, String reserve2, String reserve3) {
        this.msgid = msgid;
        this.time = time;
        this.fromuid = fromuid;
        this.touid = touid;
        this.fromName = fromName;
        this.toName = toName;
        this.frmosourcetype = frmosourcetype;
        this.type = type;
        this.status = status;
        this.text = text;
        this.content = content;
        this.path = path;
        this.md5 = md5;
        this.audiotime = audiotime;
        this.isrecrived = isrecrived;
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

    public Long getTouid() {
        return touid;
    }

    public void setTouid(Long touid) {
        this.touid = touid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public Integer getFrmosourcetype() {
        return frmosourcetype;
    }

    public void setFrmosourcetype(Integer frmosourcetype) {
        this.frmosourcetype = frmosourcetype;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getAudiotime() {
        return audiotime;
    }

    public void setAudiotime(Integer audiotime) {
        this.audiotime = audiotime;
    }

    public Boolean getIsrecrived() {
        return isrecrived;
    }

    public void setIsrecrived(Boolean isrecrived) {
        this.isrecrived = isrecrived;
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
