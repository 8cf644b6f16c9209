package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's LocationClient, acting as the device's position source. The position is the
 * setting (system property) {@value #PROPERTY}, written "latitude,longitude[,address]", read at
 * each fix. start() and requestLocation() deliver one fix to the registered listeners on the main
 * thread; with the setting absent or unreadable the fix is null (no position), as when the device
 * has none. Nothing is delivered after stop().
 */
public class LocationClient {

    public static final String PROPERTY = "baidu.location";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption;
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        mStarted = true;
        deliverFix();
    }

    public void stop() {
        mStarted = false;
    }

    public void requestLocation() {
        if (mStarted) {
            deliverFix();
        }
    }

    private void deliverFix() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = readSetting();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation readSetting() {
        String value = System.getProperty(PROPERTY);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 3);
        if (parts.length < 2) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            String address = parts.length > 2 ? parts[2].trim() : "";
            return new BDLocation(latitude, longitude, address);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
