/*
 * Read-only district tag pair: a long id and its name, with no setters.
 */
package com.dortefen.peipei.common.model.vo;

/**
 * 动态上的商圈标签
 */
public class FriendCircleDistrictData {
    private long districtId;
    private String districtName;

    public long getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }
}
