package com.dortefen.api.filter;

import android.content.Context;

import com.dortefen.api.filter.common.LogUtil;
import com.dortefen.peipei.common.utils.InputStreamUtils;
import com.google.gson.Gson;

/**
 * Reads the library's JSON raw files into their models.
 */
public class JsonUtils {
    private static final JsonUtils INSTANCE = new JsonUtils();
    private final Gson gson = new Gson();

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public SDKConfig getSDKConfig(Context context, int resId) {
        return readJsonFromFile(new SDKConfig(), context, resId);
    }

    /** The raw file as a model of model's class, or null when it cannot be read. */
    @SuppressWarnings("unchecked")
    public <T> T readJsonFromFile(T model, Context context, int resId) {
        try {
            String json = InputStreamUtils.InputStreamTOString(context.getResources().openRawResource(resId));
            return (T) gson.fromJson(json, model.getClass());
        } catch (Exception e) {
            LogUtil.d("JsonUtils", "readJsonFromFile " + resId + ": " + e);
            return null;
        }
    }
}
