/*
 * Plain entity for one row of the BANGBANG_TEAM_MSGS table: every field is a nullable wrapper
 * matching one column, and BangbangTeamMsgsDao reads and writes rows through the full constructor
 * and the setters.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * A message of the operations team, of the user database.
 */
public class BangbangTeamMsgs {

    /**
     * Primary key; it stays null until BangbangTeamMsgsDao copies the generated row id in after an
     * insert.
     */
    private Long id;
    private String message;
    private Long checkdate;
    private Long datetime;
    private String resultmsg;
    /**
     * state and type are Integer, so an unset value stays null and BangbangTeamMsgsDao stores it
     * as SQL NULL rather than 0.
     */
    private Integer state;
    private Integer type;

    public BangbangTeamMsgs() {
    }

    /**
     * Argument order follows the column order 0 to 6 that BangbangTeamMsgsDao.readEntity reads, so
     * a change here must be matched there.
     */
    public BangbangTeamMsgs(Long id, String message, Long checkdate, Long datetime, String resultmsg, Integer state, Integer type) {
        this.id = id;
        this.message = message;
        this.checkdate = checkdate;
        this.datetime = datetime;
        this.resultmsg = resultmsg;
        this.state = state;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getCheckdate() {
        return checkdate;
    }

    public void setCheckdate(Long checkdate) {
        this.checkdate = checkdate;
    }

    public Long getDatetime() {
        return datetime;
    }

    public void setDatetime(Long datetime) {
        this.datetime = datetime;
    }

    public String getResultmsg() {
        return resultmsg;
    }

    public void setResultmsg(String resultmsg) {
        this.resultmsg = resultmsg;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
