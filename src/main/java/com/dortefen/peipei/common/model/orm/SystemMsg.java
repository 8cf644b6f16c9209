/*
 * Holds one system message row as mutable boxed fields with getters and setters, and can be passed
 * through Java serialization. SystemMsgDao creates instances with the thirteen-argument
 * constructor when it reads a cursor, and reads the getters when it binds a statement. That
 * constructor therefore follows the table's column order.
 */
package com.dortefen.peipei.common.model.orm;

import java.io.Serializable;

/**
 * A system message of the user database, keyed by its message id.
 */
public class SystemMsg implements Serializable {

    /**
     * Fixed at 1, so data serialized under one field layout can still be read after fields change.
     * Fields missing from an older stream come back as null.
     */
    private static final long serialVersionUID = 1L;

    private Long msgid;
    private String tid;
    private Integer type;
    private String title;
    private String content;
    private String htmlmsg;
    private Long time;
    /**
     * An Integer rather than a Boolean, so the DAO stores the value as it is: 3 stays 3, where a
     * Boolean flag would be reduced to 1.
     */
    private Integer unread;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;

    /**
     * Leaves every field null.
     */
    public SystemMsg() {
    }

    /**
     * The parameter order matches SystemMsgDao.readEntity. title, content and htmlmsg are all
     * String, so swapping them still compiles but fills the wrong fields.
     */
    public SystemMsg(Long msgid, String tid, Integer type, String title, String content, String htmlmsg, Long time, Integer unread, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5) {
        this.msgid = msgid;
        this.tid = tid;
        this.type = type;
        this.title = title;
        this.content = content;
        this.htmlmsg = htmlmsg;
        this.time = time;
        this.unread = unread;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.reserve5 = reserve5;
    }

    public Long getMsgid() {
        return msgid;
    }

    public void setMsgid(Long msgid) {
        this.msgid = msgid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHtmlmsg() {
        return htmlmsg;
    }

    public void setHtmlmsg(String htmlmsg) {
        this.htmlmsg = htmlmsg;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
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

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve5() {
        return reserve5;
    }

    public void setReserve5(String reserve5) {
        this.reserve5 = reserve5;
    }

}
