/*
 * Holds one CLIENT_RECOMMEND row. The only constructor takes all four fields, so
 * ClientRecommendDao.readEntity and any caller must supply every value up front, passing a null id
 * when an insert should generate one.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * A recommended client of the conversation list, of the user database.
 */
public class ClientRecommend {

    private Long id;
    private Long fromuid;
    private Long time;
    /**
     * Written with bindLong and read back with getInt by the DAO.
     */
    private Integer unread;

    public ClientRecommend(Long id, Long fromuid, Long time, Integer unread) {
        this.id = id;
        this.fromuid = fromuid;
        this.time = time;
        this.unread = unread;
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

}
