/*
 * Holds one guide row as five strings, set together by the only constructor and changed by plain
 * setters. With no no-argument constructor, whatever builds it must supply every field, and any of
 * them may be null since nothing checks them.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * Guide (first-use tip) version per guide type, in the common database.
 */
public class GuideInfo {

    private String type;
    private String version;
    private String reserve1;
    private String reserve2;
    private String reserve3;

    /**
     * Arguments are stored as given, in declaration order, without checks.
     */
    public GuideInfo(String type, String version, String reserve1, String reserve2, String reserve3) {
        this.type = type;
        this.version = version;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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
