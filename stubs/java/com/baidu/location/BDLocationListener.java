package com.baidu.location;

/**
 * Stand-in for Baidu's BDLocationListener: receives each fix of a LocationClient (null when there
 * is none).
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
