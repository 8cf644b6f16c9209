/*
 * Looks up residential communities in two ways. getCommunity sends typed text and a city id to a
 * suggestion search. getNearby first asks IMLocaltionService for the device position, then
 * requests the nearest community. Results reach the handler through callback on a ProxyEntity
 * tagged SEARCH_VILLAGE_DATA or GET_NEARBY_VILLAGE_DATA. Failures keep the same action and add
 * ResultCode.FAIL_SERVER_DATA as the error code. Searches share mLastSearch, so only the reply to
 * the latest search is delivered.
 */
package com.dortefen.peipei.common.proxy;

import android.os.Handler;

import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.vo.HouseXiaoQuVo;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseVillageTagProxy extends BaseProxy {

    public static final String SEARCH_VILLAGE_DATA = "SEARCH_VILLAGE_DATA";
    public static final String GET_NEARBY_VILLAGE_DATA = "GET_NEARBY_VILLAGE_DATA";

    private int currentNearByPendingListLength = 0;

    private ArrayList<HouseXiaoQuVo> currentNearByPendingList;

    // The entity of the latest search; a reply to an earlier search that comes after it is dropped.
    private ProxyEntity mLastSearch;

    public HouseVillageTagProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    /**
     * Asks for at most 10 suggestions.
     */
    public void startSearch(String inputbox, String cityId) {
        getCommunity(inputbox, cityId, 10);
    }

    public void getCommunity(String inputbox, String cityId, int numLen) {
        // An empty query sends no request and no callback. A null query throws here, so callers
        // must pass non-null text.
        if (!inputbox.equals("")) {
            // If encoding fails, the raw text goes into the URL unchanged.
            try {
                inputbox = URLEncoder.encode(inputbox, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            String urlString = "http://web.service.example/house/tshouse/searchsuggest" + "?inputbox=" + inputbox + "&cityid=" + cityId + "&type=3&num=" + numLen + "&callback=c";
            final ProxyEntity entity = new ProxyEntity();
            entity.setAction(SEARCH_VILLAGE_DATA);
            // Recorded before the request starts, so a later search replaces it and the older
            // reply is ignored in both handlers below. For example, typing "a" then "ab" starts
            // two requests. If the "a" reply arrives last, its entity no longer equals mLastSearch
            // and it is dropped without a callback.
            mLastSearch = entity;

            HttpClient httpClient = new HttpClient();
            Logger.d(getTag(), "loading: ", urlString);
            httpClient.get(urlString, new HttpResponse() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (entity != mLastSearch) {
                        return;
                    }
                    //get error data
                    entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
                    entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
                    Logger.d(getTag(), "get data error");
                    callback(entity);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (entity != mLastSearch) {
                        return;
                    }
                    //get return data
                    String text = new String(responseBody);

                    try {
                        // respData holds the result as a string. A value under three characters is
                        // logged and dropped with no callback, so the caller hears nothing back
                        // for this search.
                        text = new JSONObject(text).getString("respData");
                        if (text.length() < 3) {
                            Logger.e(getTag(), "getCommunity error:", text);
                            return;
                        }
                        // Keeps the text from index 2 up to but not including the last character.
                        // For example, a 10-character respData leaves the 7 characters at indexes
                        // 2 to 8, which must parse as a JSON object holding a "w" array.
                        text = text.substring(2, text.length() - 1);
                        Logger.d(getTag(), text);
                        JSONObject json = new JSONObject(text);
                        ArrayList<HouseXiaoQuVo> arr = new ArrayList<>();
                        JSONArray jArray = json.getJSONArray("w");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);
                            HouseXiaoQuVo vo = new HouseXiaoQuVo();
                            // Each key is copied only when present. getInt on a non-numeric id, r
                            // or m throws and sends the whole reply to the catch, so one bad item
                            // fails the entire search.
                            if (obj.has("k"))
                                vo.setK(obj.getString("k"));
                            if (obj.has("s"))
                                vo.setS(obj.getString("s"));
                            if (obj.has("id"))
                                vo.setId(obj.getInt("id"));
                            if (obj.has("r"))
                                vo.setR(obj.getInt("r"));
                            if (obj.has("m"))
                                vo.setM(obj.getInt("m"));
                            if (obj.has("a"))
                                vo.setA(obj.getString("a"));
                            arr.add(vo);
                        }

                        entity.setData(arr);

                    } catch (Exception e) {
                        // Any parse error, including a missing "w" array, is reported as
                        // FAIL_SERVER_DATA, with the matching ResultCode error as data instead of
                        // a list.
                        e.printStackTrace();
                        entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
                        entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
                    }

                    callback(entity);
                }
            });
        }
    }

    /**
     * Has no stale-reply check. Every call gets its own entity, and each path ends in one
     * callback: the location failure, the HTTP failure, or the HTTP reply.
     */
    public void getNearby(String cityID) {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_NEARBY_VILLAGE_DATA);

        IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                User u = User.getInstance();
                // Latitude, longitude and the current user's uid go into the query string without
                // encoding.
                String urlString = "http://web.service.example/house/getnearvillage?" + "lat=" + locationInfo.getLatitude() + "&lon=" + locationInfo.getLongtitude() + "&uid=" + u.getUid();

                HttpClient httpClient = new HttpClient();
                Logger.d(getTag(), "loading: ", urlString);
                httpClient.get(urlString, new HttpResponse() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        //get error data
                        entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
                        entity.setData("定位小区失败，请重试！");
                        callback(entity);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        //get return data
                        String text = new String(responseBody);
                        Logger.e(getTag(), "getNearByCommunity:", text);
                        // A reply under three characters counts as failure before any JSON
                        // parsing.
                        if (text.length() < 3) {
                            Logger.e(getTag(), "getNearByCommunity error:", text);
                            entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
                            entity.setData("定位小区失败，请重试！");
                        } else {
                            try {
                                JSONArray jArray = new JSONObject(text).getJSONArray("respData");
                                // Only the first community is used, and only its name, stored
                                // through setK. An empty array gets its own not-found message; any
                                // other problem gets the generic retry message.
                                if (jArray.length() > 0) {
                                    JSONObject obj = jArray.getJSONObject(0);
                                    HouseXiaoQuVo vo = new HouseXiaoQuVo();
                                    vo.setK(obj.getString("name"));
                                    entity.setData(vo);

                                } else {
                                    entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
                                    entity.setData("未定位到您的小区，请重试！");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
                                entity.setData("定位小区失败，请重试！");
                            }
                        }
                        callback(entity);
                    }
                });
            }

            @Override
            public void onFailure(int code) {
                Logger.d(getTag(), "locate nearby xiaoqu failed!");
                entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
                entity.setData("定位小区失败，请重试！");
                callback(entity);
            }
        });
    }
}
