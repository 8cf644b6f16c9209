/*
 * Loads the province, city and area tree used to pick a hometown, first from the local cache and
 * then from the server, and reports each result to the proxy's handler through callback.
 * getHometownList reads the cached list and the stored version, then always calls
 * getRemoteHometownList with that version. The reply is parsed into nested HomeTown objects and,
 * when usable, written back to the cache along with the version the server returned. One call can
 * therefore deliver two results: a cached success, then the network outcome.
 */
package com.dortefen.peipei.common.proxy;

import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.vo.HomeTown;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTownSelectProxy extends BaseProxy {


    public static final String GET_HOMETOWN_INFO_SUCCESS = "GET_HOMETOWN_INFO_SUCCESS";
    public static final String GET_HOMETOWN_INFO_FAIL= "GET_HOMETOWN_INFO_FAIL";

    /**
     * The list is saved as an object under HOMETOWN_INFO and the last server version as a string
     * under HOMETOWN_INFO_VERSION; the read and save paths must use the same keys.
     */
    private final String HOMETOWN_INFO = "hometown_info";
    private final String HOMETOWN_INFO_VERSION = "hometown_info_version";


    public HomeTownSelectProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public void getHometownList() {
        ArrayList<HomeTown> homeTowns = (ArrayList<HomeTown>) SharedPreferencesUtil.getObject(HOMETOWN_INFO);
        // A non-empty cached list is sent at once as a success, but the method does not return
        // here, so the network request still follows.
        if (homeTowns != null && homeTowns.size() > 0) {
            ProxyEntity entity = new ProxyEntity();
            entity.setAction(GET_HOMETOWN_INFO_SUCCESS);
            entity.setData(homeTowns);
            callback(entity);
        }

        // If this stored version is null or empty, getRemoteHometownList leaves the version
        // parameter out of the request.
        String version = SharedPreferencesUtil.getInstance(mContext).getString(HOMETOWN_INFO_VERSION);

        getRemoteHometownList(version);
    }

    public void getRemoteHometownList(String version) {

        // The entity starts as a failure and becomes a success only after a full parse. Every
        // other path therefore reaches callback as GET_HOMETOWN_INFO_FAIL, including caught
        // exceptions and a non-zero respCode.
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_HOMETOWN_INFO_FAIL );

        String url = "http://web.service.example/peipei/user/gethometownlist";
        RequestParams params = new RequestParams();

        if (!StringUtils.isNullOrEmpty(version)) {
            params.put("version", version);
        }

        HttpClient httpClient = new HttpClient();

        httpClient.get(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                ArrayList<HomeTown> homeTowns = new ArrayList<>();
                try {
                    String str = new String(responseBody, "UTF-8");
                    Logger.d(getTag(), str);
                    JSONObject json = new JSONObject(str);

                    // A missing respCode reads as -1 and counts as failure, like any value other
                    // than 0.
                    int respCode = json.optInt("respCode", -1);

                    if (respCode == 0) {
                        JSONArray provinceArray = json.optJSONArray("respData");
                        if (provinceArray != null) {
                            int provinceArrayLength = provinceArray.length();
                            HomeTown province, city, area;
                            JSONArray cityArray,areaArray;
                            JSONObject provinceItem, cityItem,areaItem;

                            // Builds three levels. Each respData item is a province with a name
                            // but no id. Its SecondClass items are cities with CateID and
                            // CateName, and their ThirdClass items are areas. For example, one
                            // province with two cities of three areas each gives one top HomeTown
                            // holding two cities, each holding three areas. Missing child arrays
                            // give empty lists, not null.
                            for (int i = 0; i < provinceArrayLength; i++) {
                                province = new HomeTown();
                                provinceItem = provinceArray.getJSONObject(i);
                                province.name = provinceItem.optString("CateName");
                                province.homeTowns = new ArrayList<>();

                                cityArray = provinceItem.optJSONArray("SecondClass");
                                if (cityArray != null) {
                                    int cityArrayLength = cityArray.length();
                                    for (int j = 0; j < cityArrayLength; j++) {
                                        city = new HomeTown();
                                        cityItem = cityArray.getJSONObject(j);
                                        city.id = cityItem.optString("CateID");
                                        city.name = cityItem.optString("CateName");
                                        city.homeTowns = new ArrayList<>();

                                        areaArray = cityItem.optJSONArray("ThirdClass");
                                        if (areaArray != null) {
                                            int areaArrayLength = areaArray.length();
                                            for (int k = 0; k < areaArrayLength; k++) {
                                                areaItem = areaArray.getJSONObject(k);
                                                area = new HomeTown();
                                                area.id = areaItem.optString("CateID");
                                                area.name = areaItem.optString("CateName");
                                                city.homeTowns.add(area);
                                            }
                                        }
                                        province.homeTowns.add(city);
                                    }
                                }

                                homeTowns.add(province);
                            }

                            // Reached only after every item has parsed. A JSONException from
                            // getJSONObject in the loops skips this step and leaves the failure
                            // action with no data.
                            entity.setData(homeTowns);
                            entity.setAction( GET_HOMETOWN_INFO_SUCCESS);

                            //save data to local
                            saveHometownListToLocal(homeTowns);
                        }
                        //store version info to local
                        String version = json.optString("version");
                        // Runs whenever respCode is 0, even when respData was not an array. The
                        // version can then advance while the cached list stays as it was and the
                        // callback reports failure.
                        saveHometownListVersionToLocal(version);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Logger.d("getHometownListFail",error);
                callback(entity);
            }
        });
    }

    /**
     * Null or empty lists are not written, so an empty reply never replaces a cached list.
     */
    private void saveHometownListToLocal(ArrayList<HomeTown> positions) {
        if (positions != null && positions.size() > 0) {
            SharedPreferencesUtil.setObject(HOMETOWN_INFO, positions);
        }
    }

    /**
     * A blank version is not stored, so the previous one is kept for the next request.
     */
    private void saveHometownListVersionToLocal(String version) {
        if (!StringUtils.isNullOrEmpty(version)) {
            SharedPreferencesUtil.getInstance(mContext).setString(HOMETOWN_INFO_VERSION, version);
        }
    }
}
