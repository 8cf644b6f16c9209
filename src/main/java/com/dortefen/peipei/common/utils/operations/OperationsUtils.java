/*
 * Keeps the operations ad configuration and per-slot close times in the Operations_Config
 * SharedPreferences file, and uses them to decide whether an ad slot shows. setObject serializes
 * an object to Base64 under one key, getObject reads it back, and getAdvertisement walks the
 * stored OperationsInfo by industry id and slot code. saveCloseTime records when a user dismissed
 * a slot, and isShow weighs that time against the slot's on flag and hour interval.
 * initOperationsAd3 wires these into a view for slot AD_3.
 */
package com.dortefen.peipei.common.utils.operations;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.utils.ImageLoaderUtils;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.OperationsActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class OperationsUtils {

    private static final String TAG = "OperationsUtils";

    /**
     * Only one configuration object is kept: each setObject call overwrites the value under this
     * key.
     */
    public static final String OPERATIONS_CONFIG_KEY = "operations_config_key";

    /**
     * Prefix for close-time keys, which append industry id, slot code and uid, e.g.
     * operations_close_time_key_12_3_345 for industry 12, slot AD_3 and uid 345.
     */
    public static final String OPERATIONS_CLOSE_TIME_KEY = "operations_close_time_key";

    private static final String NAME = "Operations_Config";

    /**
     * 把对象存到SharedPreferences
     */
    public static void setObject(Context context, Object object) {

        // A null context falls back to the application context, as in the other public methods
        // here.
        if (context == null) {
            context = App.getApp();
        }
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oa = null;
        try {
            oa = new ObjectOutputStream(baos);
            // writeObject needs a Serializable object graph; if it throws, the error is logged and
            // the previously stored value is left as it was.
            oa.writeObject(object);
            // Base64 turns the serialized bytes into text that SharedPreferences can store;
            // getObject decodes with the same DEFAULT flag.
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(OperationsUtils.OPERATIONS_CONFIG_KEY, objectVal);
            editor.commit();
        } catch (Exception e) {
            Logger.e(TAG, e, e);
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (oa != null) {
                    oa.close();
                }
            } catch (Exception e) {
                Logger.e(TAG, e, e);
            }
        }
    }

    /**
     * get object from shared preferences
     */
    @SuppressWarnings("unchecked")
    private static <T> T getObject(Context context) {

        // Returns null when nothing is stored or reading fails. The cast to T is unchecked, so a
        // stored object of another type only fails with ClassCastException where the caller
        // assigns the result. context must not be null here.
        T t = null;

        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        if (sp.contains(OPERATIONS_CONFIG_KEY)) {
            String objectVal = sp.getString(OPERATIONS_CONFIG_KEY, null);
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(bais);
                t = (T) in.readObject();
            } catch (StreamCorruptedException e) {
                Logger.e(TAG, e, e);
            } catch (IOException e) {
                Logger.e(TAG, e, e);
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, e, e);
            } finally {
                try {
                    if (bais != null) {
                        bais.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e, e);
                }
            }
        }
        return t;
    }


    public static Advertisement getAdvertisement(Context context, Industry.AdvertisementsType advertisementType, String industryId) {

        if (context == null) {
            context = App.getApp();
        }

        // The whole configuration is deserialized on every lookup; the result is null when nothing
        // is stored, the industry id is unknown or the slot is missing.
        OperationsInfo infos = OperationsUtils.getObject(context);
        //如果为空，直接返回null
        return infos == null || infos.getIndustry(industryId) == null ? null : infos.getIndustry(industryId).getAdvertisement(advertisementType.getValue());
    }

    public static Advertisement getAdvertisement(Context context, Industry.AdvertisementsType advertisementType) {

        // Uses the current User instance's industry ID as the key, so a user instance must exist.
        String industryId = String.valueOf(User.getInstance().getIndustryID());
        return getAdvertisement(context, advertisementType, industryId);
    }

    public static void saveCloseTime(Context context, Industry.AdvertisementsType advertisementType) {

        if (context == null) {
            context = App.getApp();
        }

        String industryId = String.valueOf(User.getInstance().getIndustryID());
        String uid = String.valueOf(User.getInstance().getUid());

        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        // The uid in the key keeps one user's dismissal from hiding the slot for another user on
        // the same device.
        sp.edit().putLong(OPERATIONS_CLOSE_TIME_KEY + "_" + industryId + "_" + advertisementType.getValue() + "_" + uid, System.currentTimeMillis()).commit();
    }

    public static boolean isShow(Context context, Industry.AdvertisementsType advertisementType) {

        if (context == null) {
            context = App.getApp();
        }

        String industryId = String.valueOf(User.getInstance().getIndustryID());
        String uid = String.valueOf(User.getInstance().getUid());

        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        // A slot that was never closed reads 0, so once enabled it shows at once.
        long closeTime = sp.getLong(OPERATIONS_CLOSE_TIME_KEY + "_" + industryId + "_" + advertisementType.getValue() + "_" + uid, 0);

        Advertisement ad = getAdvertisement(context, advertisementType);

        // Shows nothing when the slot is missing or its on value is not exactly "1".
        if (ad == null || !"1".equals(ad.getOn())) return false;

        String intervalStr = ad.getInterval();
        if (intervalStr == null) return false;

        long interval = 0;
        try {
            // An interval that does not parse is logged and treated as 0 hours, which shows the
            // slot at once.
            interval = Long.parseLong(intervalStr);
        } catch (Exception e) {
            Logger.e(TAG, e, e);
        }
        // interval is in hours: 60 * interval * 60 * 1000 gives milliseconds, so with interval "2"
        // and a close at time T the slot shows again from T + 7,200,000 ms.
        return (closeTime + 60 * interval * 60 * 1000) <= System.currentTimeMillis();
    }

    /**
     * Fills an AD_3 slot inside view. It returns early when no ad is stored or isShow is false,
     * loads the picture, and makes operations_layout visible only when the image finishes loading.
     */
    public static void initOperationsAd3(final Context context, View view) {

        //运营广告位，查看本地配置，如有广告，展示广告
        Advertisement ad = OperationsUtils.getAdvertisement(App.getApp(), Industry.AdvertisementsType.AD_3);
        if (ad == null) {
            return;
        }

        final String picUrl = ad.getPicUrl();

        final String linkUrl = ad.getLinkUrl();

        final String version = ad.getVersion();

        if (!OperationsUtils.isShow(App.getApp(), Industry.AdvertisementsType.AD_3)) {
            return;
        }

        final ViewGroup mOperationsLayout = (ViewGroup) view.findViewById(R.id.operations_layout);
        IMImageView mOperationsView = (IMImageView) view.findViewById(R.id.operations_image);
        if (mOperationsView != null) {
            //加载运营广告图片
            if (!TextUtils.isEmpty(picUrl)&&(picUrl.contains("http://")||picUrl.contains("https://"))) {

               ImageLoader.getInstance().displayImage(picUrl, mOperationsView, ImageLoaderUtils.getDefaultOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The layout becomes visible only after a successful load, so a failed or
                        // cancelled load leaves it as it was inflated.
                        if (mOperationsLayout != null) {
                            mOperationsLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });


            }

            // The click handler is set even when no image was loaded. It records a trace event and
            // opens OperationsActivity with the link only when linkUrl is non-empty, using the
            // caller's context.
            mOperationsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(linkUrl)) {
                        Logger.trace("start_huodong2_click");
                        OperationsActivity.startOperationsActivity(context, linkUrl, Industry.AdvertisementsType.AD_3);
                    }
                }
            });
        }


        IMImageView mOperationsCancel = (IMImageView) view.findViewById(R.id.operations_cancel);
        if (mOperationsCancel != null) {
            mOperationsCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding and saving the close time both depend on finding operations_layout;
                    // the saved time restarts the interval that isShow checks.
                    if (mOperationsLayout != null) {
                        mOperationsLayout.setVisibility(View.GONE);
                        OperationsUtils.saveCloseTime(App.getApp(), Industry.AdvertisementsType.AD_3);
                    }
                }
            });
        }


    }//initOperationsAd3


    /**
     * Returns the first value of key from the query after the first '?', decoded as UTF-8. It
     * returns null when url is null or empty, has no '?' or lacks the key, or when parsing throws.
     */
    public static String getParamFromRul(String url, String key) {

        String value = null;

        try {
            if (url == null || url.length() == 0) {
                return value;
            }
            int idx = url.indexOf('?');
            if (idx == -1) {
                return value;
            }
            String queryString = url.substring(idx + 1, url.length());

            Map<String, String[]> map = getParamsMap(queryString,"utf-8");
            String[] values = map.get(key);

            if (values == null || values.length == 0) {
                return value;
            }

            value = values[0];

        } catch (Exception e) {
            Logger.e("Operations", "parse url fail ", e);
        }
        return value;
    }

    /**
     * Splits queryString on '&' and each piece on '=', keeping repeated names as arrays in arrival
     * order; a name without '=' gets an empty value. Example: "a=1&b=x%20y&a=2" gives a=["1","2"]
     * and b=["x y"].
     */
    private static Map<String, String[]> getParamsMap(String queryString, String enc) {
        Map<String, String[]> params = new HashMap<String, String[]>();
        if (queryString != null && queryString.length() > 0) {
            int ampersandIndex, lastAmpersandIndex = 0;
            String subStr, param, value;
            String[] paramPair, values, newValues;
            do {
                // indexOf returns -1 when no '&' remains, so adding 1 gives 0; that marks the last
                // piece and ends the loop.
                ampersandIndex = queryString.indexOf('&', lastAmpersandIndex) + 1;
                if (ampersandIndex > 0) {
                    subStr = queryString.substring(lastAmpersandIndex, ampersandIndex - 1);
                    lastAmpersandIndex = ampersandIndex;
                } else {
                    subStr = queryString.substring(lastAmpersandIndex);
                }
                paramPair = subStr.split("=");
                param = paramPair[0];
                if (paramPair.length == 1) {
                    value = "";
                } else {
                    value = paramPair[1];
                }
                try {
                    // An unsupported enc leaves the raw value; a malformed escape throws
                    // IllegalArgumentException, which getParamFromRul catches.
                    value = URLDecoder.decode(value, enc);
                } catch (UnsupportedEncodingException e) {
                }
                if (params.containsKey(param)) {
                    values = params.get(param);
                    int len = values.length;
                    // Java arrays have a fixed length, so each repeat copies the old values into
                    // an array one longer and appends the new value.
                    newValues = new String[len + 1];
                    System.arraycopy(values, 0, newValues, 0, len);
                    newValues[len] = value;
                } else {
                    newValues = new String[]{value};
                }
                params.put(param, newValues);
            } while (ampersandIndex > 0);
        }
        return params;
    }
}
