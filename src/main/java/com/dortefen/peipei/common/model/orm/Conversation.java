/*
 * Holds one CONVERSATION row as a mutable bean of fourteen nullable fields. ConversationDao builds
 * it through the all-field constructor when reading a cursor and reads it through the getters when
 * binding insert values. The constructor's parameter order matches the table's column order, and
 * the DAO relies on it. Several neighbouring parameters share a type, so a reordering there would
 * compile but put values in the wrong fields.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * One row of the conversation list (chats, system messages, footprints, ...), of the user database.
 */
public class Conversation {

    /**
     * Stays null until an insert writes the generated row id here.
     */
    private Long id;
    private Long uid;
    /**
     * type and sex are plain Integers stored as INTEGER; neither this bean nor ConversationDao
     * maps their values.
     */
    private Integer type;
    private String title;
    private String content;
    private Long time;
    private Integer unread;
    private String icon;
    private Integer sex;
    /**
     * Three states: null for a NULL column, otherwise true for any nonzero stored integer and
     * false for 0.
     */
    private Boolean boss;
    private String info;
    /**
     * reserve1, reserve5 and reserve6 are TEXT columns handled like the other strings.
     */
    private String reserve1;
    private String reserve5;
    private String reserve6;

    public Conversation() {
    }

    public Conversation(Long id, Long uid, Integer type, String title, String content, Long time, Integer unread, String icon, Integer sex, Boolean boss, String info, String reserve1, String reserve5, String reserve6) {
        this.id = id;
        this.uid = uid;
        this.type = type;
        this.title = title;
        this.content = content;
        this.time = time;
        this.unread = unread;
        this.icon = icon;
        this.sex = sex;
        this.boss = boss;
        this.info = info;
        this.reserve1 = reserve1;
        this.reserve5 = reserve5;
        this.reserve6 = reserve6;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Boolean getBoss() {
        return boss;
    }

    public void setBoss(Boolean boss) {
        this.boss = boss;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve5() {
        return reserve5;
    }

    public void setReserve5(String reserve5) {
        this.reserve5 = reserve5;
    }

    public String getReserve6() {
        return reserve6;
    }

    public void setReserve6(String reserve6) {
        this.reserve6 = reserve6;
    }

}
