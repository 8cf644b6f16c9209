/*
 * Holds one message-flow record as plain fields with getters and setters; DaoSession registers it
 * with jobMessageFlowDao. msgId is a primitive long, so it is never null and is 0 after the
 * no-argument constructor. Every other field is a boxed type or a String and starts as null.
 */
package com.dortefen.peipei.common.model.orm;

public class JobMessageFlow {

    private long msgId;
    private Integer msgType;
    private String msgTitle;
    /**
     * Kept separately from the string msgTime. Each has its own setter, and nothing in this class
     * keeps the two consistent.
     */
    private Long msgTimestamp;
    private String msgTime;
    private String msgImageUrl;
    private String msgTextContent;
    private String msgUrl;
    /**
     * A boxed Integer, so the unread state can be left unset as null as well as holding a number.
     */
    private Integer unread;
    private String reserve1;
    private String reserve2;
    private String reserve3;

    public JobMessageFlow() {
    }

    /**
     * Sets only msgId. Every other field stays null until its setter is called.
     */
    public JobMessageFlow(long msgId) {
        this.msgId = msgId;
    }

    /**
     * The arguments follow field order. Boxed parameters accept null; for example, passing null
     * for unread makes getUnread return null rather than 0.
     */
    public JobMessageFlow(long msgId, Integer msgType, String msgTitle, Long msgTimestamp, String msgTime, String msgImageUrl, String msgTextContent, String msgUrl, Integer unread, String reserve1, String reserve2, String reserve3) {
        this.msgId = msgId;
        this.msgType = msgType;
        this.msgTitle = msgTitle;
        this.msgTimestamp = msgTimestamp;
        this.msgTime = msgTime;
        this.msgImageUrl = msgImageUrl;
        this.msgTextContent = msgTextContent;
        this.msgUrl = msgUrl;
        this.unread = unread;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public Long getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(Long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgImageUrl() {
        return msgImageUrl;
    }

    public void setMsgImageUrl(String msgImageUrl) {
        this.msgImageUrl = msgImageUrl;
    }

    public String getMsgTextContent() {
        return msgTextContent;
    }

    public void setMsgTextContent(String msgTextContent) {
        this.msgTextContent = msgTextContent;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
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

}
