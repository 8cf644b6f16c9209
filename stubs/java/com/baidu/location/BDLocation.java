package com.baidu.location;

/**
 * Stand-in for Baidu's BDLocation: one position fix (bd09ll coordinates) and its address.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
