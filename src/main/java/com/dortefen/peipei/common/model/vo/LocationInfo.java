/*
 * Serializable location record with coordinates, an address, and three nested levels (city, area,
 * buss), each described by an id, a code and a name. Every field is set separately and nothing
 * ties an id to its code or name, so partial filling is possible. Uncovered coordinates stay at
 * 0.0, which cannot be told apart from a real 0.0 reading.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

/**
 * 定位结果：经纬度、地址，以及所在城市、区县、商圈
 */
public class LocationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive doubles default to 0.0, so an unset latitude or longitude reads as 0.0, not null.
     */
    private double latitude;
    /**
     * Java serialization matches fields by name, so renaming longtitude or addrss makes objects
     * serialized earlier lose the value.
     */
    private double longtitude;
    private String addrss;
    private String cityId;
    /**
     * cityId and cityCode are separate strings; setting one does not fill the other.
     */
    private String cityCode;
    private String cityName;
    private String areaId;
    /**
     * areaCode and bussCode can be set but have no getter in this class.
     */
    private String areaCode;
    private String areaName;
    private String bussId;
    private String bussCode;
    private String bussName;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public void setAddrss(String addrss) {
        this.addrss = addrss;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBussId() {
        return bussId;
    }

    public void setBussId(String bussId) {
        this.bussId = bussId;
    }

    public void setBussCode(String bussCode) {
        this.bussCode = bussCode;
    }

    public String getBussName() {
        return bussName;
    }

    public void setBussName(String bussName) {
        this.bussName = bussName;
    }
}
