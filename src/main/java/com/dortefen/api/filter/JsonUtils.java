package com.dortefen.api.filter;

import android.content.Context;

import com.dortefen.api.filter.common.LogUtil;
import com.dortefen.peipei.proguard.bhp;
import com.google.gson.Gson;

import java.io.InputStream;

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
            InputStream in = context.getResources().openRawResource(resId);
            String json = new String(bhp.a(in), "UTF-8");
            in.close();
            return (T) gson.fromJson(json, model.getClass());
        } catch (Exception e) {
            LogUtil.d("JsonUtils", "readJsonFromFile " + resId + ": " + e);
            return null;
        }
    }
}
