/*
 * Plain mutable record of one saved third-party login with no logic of its own: callers fill it
 * through setters and read it back through getters, and it keeps no state beyond its own fields.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * A saved third-party (QQ, WeChat, Weibo) login. Not a table: ThirdLoginUtils keeps the list as
 * JSON (Gson, field names are the keys) in the preference "third_login_user_list".
 */
public class ThirdLoginUserInfo {

    /**
     * Because the stored JSON keys are these field names, renaming a field stops entries saved
     * earlier from filling it, and the value just stays at its Java default.
     */
    private String openid;
    /**
     * type is a primitive int, so an entry whose JSON lacks it reads back as 0 rather than null.
     */
    private int type;
    private String md5;
    private String username;
    private String password;
    private String accessToken;
    private int industryValue;
    /**
     * The accessors are named isAutoLogin and setAutoLogin, but the JSON key is the field name
     * isAutoLogin; a missing key leaves it false.
     */
    private boolean isAutoLogin;
    /**
     * timestamp and expirein are longs stored exactly as given; this class does no time arithmetic
     * or expiry check on them.
     */
    private long timestamp;
    private long expirein;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getIndustryValue() {
        return industryValue;
    }

    public void setIndustryValue(int industryValue) {
        this.industryValue = industryValue;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getExpirein() {
        return expirein;
    }

    public void setExpirein(long expirein) {
        this.expirein = expirein;
    }
}
