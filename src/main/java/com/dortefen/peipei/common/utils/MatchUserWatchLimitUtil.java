/*
 * Keeps a per-user daily count of watched match users on the device and tells callers when the
 * count reaches a cap. The date of the last visit and the running count live in SharedPreferences,
 * each under a key that starts with the current user's uid. resetWatchLimitValue zeroes the count
 * when the stored date falls on a different local day, then stamps the current time. Nothing else
 * ever zeroes the count, so it only rolls over to a new day when resetWatchLimitValue is called.
 */
package com.dortefen.peipei.common.utils;

import android.content.Context;
import android.util.Log;

import com.dortefen.peipei.common.model.bean.user.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MatchUserWatchLimitUtil {

    /**
     * The overflow check passes once the count is at least this value, so the 200th
     * addWatchLimitValue call makes isOverflowWatchLimitValue return true.
     */
    private static final int MAX_VALUE = 200;

    /**
     * Prefixing the key with the uid keeps a separate date and count for each account that signs
     * in on the device.
     */
    private static long getWatchLimitDate(Context context) {
        return SharedPreferencesUtil.getInstance(context).getLong(User.getInstance().getUid() + "MATCH_USER_WATCH_LIMIT_DATE", 0);
    }

    private static void setWatchLimitDate(Context context, long time) {
        SharedPreferencesUtil.getInstance(context).setLong(User.getInstance().getUid() + "MATCH_USER_WATCH_LIMIT_DATE", time);
    }

    private static int getWatchLimitValue(Context context) {
        return SharedPreferencesUtil.getInstance(context).getInt(User.getInstance().getUid() + "MATCH_USER_WATCH_LIMIT_VALUE",  0);
    }

    private static void setWatchLimitValue(Context context, int value) {
        SharedPreferencesUtil.getInstance(context).setInt(User.getInstance().getUid() + "MATCH_USER_WATCH_LIMIT_VALUE",  value);
    }

    public static void resetWatchLimitValue(Context context) {
        long time = getWatchLimitDate(context);
        // A stored time of 0 means no visit was recorded yet, so nothing is compared and the count
        // keeps its stored default of 0.
        if(time > 0) {
            Date targetTime = new Date(time);
            Date currentTime = new Date();
            
            // Days are compared as two-digit year, month and day text in local time. For example,
            // 23:59 one evening and 00:01 the next morning give different strings and reset the
            // count, while any two times on the same local day keep it.
            SimpleDateFormat formatDay = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
            String currentDay = formatDay.format(currentTime);
            String targetDay = formatDay.format(targetTime);
            
            Log.w("match", "resetWatchLimitValue currentDay=" + currentDay + " targetDay=" +targetDay);
            
            if(!currentDay.equals(targetDay)) {
                Log.w("match", "setWatchLimitValue 0");
                setWatchLimitValue(context, 0);
            }
        }
        // The time is stamped on every call, including the first one, so the next call compares
        // against this visit.
        setWatchLimitDate(context, System.currentTimeMillis());
    }

    public static void addWatchLimitValue(Context context) {
        setWatchLimitValue(context, getWatchLimitValue(context)+ 1);
    }

    public static boolean isOverflowWatchLimitValue(Context context) {
        Log.w("match", "isOverflowWatchLimitValue : " + getWatchLimitValue(context));
        return getWatchLimitValue(context) >= MAX_VALUE;
    }
}
