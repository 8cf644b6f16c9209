/*
 * Converts between JSON and objects with one shared Gson instance. It offers parsing by class or
 * Type, and serialization of maps, lists and single objects. Two helpers handle
 * ThirdLoginUserInfo: one parses a JSON array into a list, the other builds an instance from a
 * Gson map whose numbers arrive as Double.
 */
package com.dortefen.peipei.common.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dortefen.peipei.common.model.orm.ThirdLoginUserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    private static Gson gson = new Gson();

    /**
     * Unlike the Type overload, a malformed string here throws JsonSyntaxException to the caller.
     */
    public static <T> T getDataFromJson(String content,Class<T> t){
        return gson.fromJson(content,t);
    }

    /**
     * Returns null for malformed JSON, because the syntax error is printed and swallowed; Gson
     * also returns null for null content.
     */
    public static <T> T getDataFromJson(String content,Type type){
        T result = null;
        try {
            result = gson.fromJson(content, type);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return result;
    }
    
    public static String toJson(Map<String, String> map,Type type){
    	return gson.toJson(map, type);
    }

    /**
     * Always returns a list, which is empty when content parses to null; malformed JSON still
     * throws. The TypeToken keeps the element type, so the items are real ThirdLoginUserInfo
     * objects rather than maps.
     */
    public static List<ThirdLoginUserInfo> getListFromJson(String content, Class<ThirdLoginUserInfo> t){
        List<ThirdLoginUserInfo> mList = new ArrayList<ThirdLoginUserInfo>();
        Type type = new TypeToken<ArrayList<ThirdLoginUserInfo>>() {}.getType();
        List<ThirdLoginUserInfo> list = gson.fromJson(content, type);
        if (list !=null) {
            for (int i = 0; i < list.size(); i++) {
                mList.add(list.get(i));
            }
        }
        if (mList!=null && mList.size()>0){
            Log.e("Jsonutils", "-------->"+mList.get(0).getClass().getName());
        }
        return mList;
    }

    /**
     * Reads fields from a Gson-parsed map, where JSON numbers are Double. type and industryValue
     * must be present, since a missing one makes the unboxing cast throw. The doubles are
     * truncated, so 2.0 gives 2. timestamp and expirein are set only when their keys exist.
     */
    public static ThirdLoginUserInfo getThirdLoginUserInfoFromJson(Map<Object, Object> map){
        ThirdLoginUserInfo userInfo = new ThirdLoginUserInfo();
        userInfo.setUsername((String) map.get("username"));
        userInfo.setMd5((String) map.get("md5"));
        userInfo.setOpenid((String) map.get("openid"));
        userInfo.setPassword((String) map.get("password"));
        double type = (double) map.get("type");
        userInfo.setType((int) type);
        double industryValue = (double) map.get("industryValue");
        userInfo.setIndustryValue((int) industryValue);
        userInfo.setAutoLogin((Boolean) map.get("isAutoLogin"));
        if (map.containsKey("timestamp")) {
            Double temp=(Double)map.get("timestamp");
            long timeStamp=temp.longValue();
            userInfo.setTimestamp(timeStamp);
        }
        if (map.containsKey("expirein")) {
            Double temp=(Double)map.get("expirein");
            long expirein=temp.longValue();
            userInfo.setExpirein(expirein);
        }
        return userInfo;
    }

    public static <T> String makeListToJson(List<T> list){
        return gson.toJson(list);
    }

    public static <T> String makeDataToJson(T data){
        return gson.toJson(data);
    }
}
