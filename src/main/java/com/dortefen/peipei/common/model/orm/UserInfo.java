/*
 * Mutable greenDAO entity for one login-history row, with a no-argument constructor and a full
 * constructor whose arguments follow the table's column order.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * Login history row of the common database: one per account (the key), newest written last.
 */
public class UserInfo {

    private String account;
    private String password;
    private String industryid;
    /**
     * The flags and time are boxed so that a NULL column survives a round trip: UserInfoDao binds
     * nothing for a null field and reads NULL back as null, not as false or 0.
     */
    private Boolean isautologin;
    private Boolean isrememberpassword;
    private Long time;

    public UserInfo() {
    }

    /**
     * Argument order matches column ordinals 0 to 5 in UserInfoDao.Properties, and
     * UserInfoDao.readEntity calls it by position, so reordering parameters would silently swap
     * values of the same type, such as password and industryid.
     */
    public UserInfo(String account, String password, String industryid, Boolean isautologin, Boolean isrememberpassword, Long time) {
        this.account = account;
        this.password = password;
        this.industryid = industryid;
        this.isautologin = isautologin;
        this.isrememberpassword = isrememberpassword;
        this.time = time;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIndustryid() {
        return industryid;
    }

    public void setIndustryid(String industryid) {
        this.industryid = industryid;
    }

    public Boolean getIsautologin() {
        return isautologin;
    }

    public void setIsautologin(Boolean isautologin) {
        this.isautologin = isautologin;
    }

    public Boolean getIsrememberpassword() {
        return isrememberpassword;
    }

    public void setIsrememberpassword(Boolean isrememberpassword) {
        this.isrememberpassword = isrememberpassword;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
