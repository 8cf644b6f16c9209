/*
 * Carries one CLIENT_FOOTPRINT row as a mutable bean of eleven nullable fields. ClientFootprintDao
 * creates it through the all-field constructor when reading a cursor and reads it through the
 * getters when binding statements. The no-argument constructor and the setters let callers fill an
 * instance one field at a time before inserting it.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * A visit footprint (web remind) of a client, of the user database.
 */
public class ClientFootprint {

    /**
     * Stays null until an insert stores the generated row id here.
     */
    private Long id;
    private Long fromuid;
    /**
     * time is a Long stored as INTEGER, while posttime is kept as text; the DAO converts neither
     * value.
     */
    private Long time;
    /**
     * unread is written with bindLong and read back with getInt, so only values inside the int
     * range round-trip unchanged.
     */
    private Integer unread;
    private String showname;
    private String data;
    private String tid;
    private String postid;
    private String title;
    private String posttime;
    private String url;

    public ClientFootprint() {
    }

    public ClientFootprint(Long id, Long fromuid, Long time, Integer unread, String showname, String data, String tid, String postid, String title, String posttime, String url) {
        this.id = id;
        this.fromuid = fromuid;
        this.time = time;
        this.unread = unread;
        this.showname = showname;
        this.data = data;
        this.tid = tid;
        this.postid = postid;
        this.title = title;
        this.posttime = posttime;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFromuid() {
        return fromuid;
    }

    public void setFromuid(Long fromuid) {
        this.fromuid = fromuid;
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

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
