/*
 * Issues the user-related HTTP requests of the job module and reports each outcome asynchronously
 * rather than by return value. Every request method creates its own ProxyEntity and HttpClient and
 * sends one GET or POST. Its response handler parses the JSON body and, in most cases, sets one of
 * the action constants below, plus data or an error code where needed. It then passes the entity
 * to the inherited callback. Two handlers also change the shared User singleton: initUser stores
 * the expected job and marks the user initialised, and getJobSettingInfo merges the server's job
 * preferences into a MatchJobSettingVo cached per uid.
 */
package com.dortefen.peipei.job.proxy;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.model.vo.Position;
import com.dortefen.peipei.common.model.vo.SelectorArea;
import com.dortefen.peipei.common.model.vo.SelectorPosition;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.JsonUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.JobDistrictVo;
import com.dortefen.peipei.job.model.JobFilterJobVo;
import com.dortefen.peipei.job.model.MatchJobSettingVo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关
 */

public class UserProxy extends BaseProxy {

    private static final String INIT_USER_DATA ="http://web.service.example/peipei/user/add" ;
    /**
     * Action strings placed on the ProxyEntity so the receiving handler can tell which request
     * finished and whether it succeeded; each request method uses only its own success/failure
     * pair.
     */
    public static final String INIT_USER_DATA_SUCCESS = "INIT_USER_DATA_SUCCESS";
    public static final String INIT_USER_DATA_FAILED = "INIT_USER_DATA_FAILED";
    private static final String UPLOAD_COORDINATES = "http://web.service.example/peipei/user/uploadcoord";
    public static final String GET_LOCATION_BY_CITY_SUCCESS = "GET_LOCATION_BY_CITY_SUCCESS";
    public static final String GET_LOCATION_BY_CITY_FAILED = "GET_LOCATION_BY_CITY_FAILED";
    /**
     * Action pair for request58LocationInfo, which turns coordinates into city, area and
     * business-district ids.
     */
    public static final String GET_58_LOCATION_SUCCESS="GET_58_LOCATION_SUCCESS";
    public static final String GET_58_LOCATION_FAILED="GET_58_LOCATION_FAILED";
    public static final String GET_JOB_SETTING_INFO_SUCCESS = "GET_JOB_SETTING_INFO_SUCCESS";//获取标注匹配设置信息
    public static final String GET_JOB_SETTING_INFO_FAIL = "GET_JOB_SETTING_INFO_FAIL";//获取标注匹配设置信息


    /**
     * The handler is passed to BaseProxy, which callback uses to deliver each finished
     * ProxyEntity.
     */
    public UserProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    /**
     * Posts the user's initial profile; any argument that is null or empty is left out of the
     * request entirely rather than sent blank.
     */
    public void initUser(String nikeName, String sex, String headImage, String birthday, String hometown, String job) {

        final ProxyEntity entity = new ProxyEntity();
        HttpClient httpClient = new HttpClient();
        Log.d("tester", "url=" + INIT_USER_DATA);
        RequestParams params = new RequestParams();
        if(!StringUtils.isEmpty(nikeName)){
            params.put("name", nikeName);
        }
        if(!StringUtils.isEmpty(sex)){
            params.put("sex", sex);
        }
        if(!StringUtils.isEmpty(headImage)) {
            params.put("icon", headImage);
        }
        if(!StringUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if(!StringUtils.isEmpty(hometown)){
            params.put("hometown", hometown);
        }
        if(!StringUtils.isEmpty(job)){
            params.put("job", job);
        }


        // Both outcomes of the POST end in exactly one callback with INIT_USER_DATA_SUCCESS or
        // INIT_USER_DATA_FAILED.
        httpClient.post(INIT_USER_DATA, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody, "UTF-8");
                    JSONObject result = new JSONObject(str);
                    Log.d("tester", INIT_USER_DATA + " onSuccess:" + result);
                    // respCode "0" is plain success; respData, when present, is stored on User as
                    // the expected job before the user is marked initialised.
                    if ("0".equals(result.getString("respCode"))) {
                        if(result.has("respData")){
                        String resp_data = result.getString("respData");
                        Log.d("tester","respData="+resp_data);
                        User.getInstance().setExpectJob(resp_data);
                        }
                        User.getInstance().setInit();
                        entity.setAction(INIT_USER_DATA_SUCCESS);
                    }else if("1".equals(result.getString("respCode"))) {
                        if(result.has("respData")) {
                        String resp_data = result.getString("respData");
                        Log.d("tester","respData="+resp_data);
                        User.getInstance().setExpectJob(resp_data);
                        }
                        entity.setErrorCode(Integer.parseInt(result.getString("respCode")));
                        entity.setAction(INIT_USER_DATA_SUCCESS);
                        User.getInstance().setInit();
                    } else {
                        entity.setAction(INIT_USER_DATA_FAILED);
                    }
                } catch (Exception e) {
                    Log.e("tester", "Exception", e);
                    entity.setAction(INIT_USER_DATA_FAILED);
                }
                // Runs after both the normal path and the catch, so a parsing error still produces
                // a callback.
                callback(entity);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("tester", "onFailure", throwable);
                entity.setAction(INIT_USER_DATA_FAILED);
                callback(entity);
            }
        });
    }

    /**
     * 上传经纬度
     *
     * @param lng
     * @param lat
     */
    public void uploadCoordinates(final double lng,final double lat) {
        // The entity never gets an action or data here, so the receiver gets the same empty entity
        // whether the upload succeeded or failed.
        final ProxyEntity entity = new ProxyEntity();
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        // Coordinates are sent as numbers, longitude first, in the form fields longitude and
        // latitude.
        params.put("longitude", lng);
        params.put("latitude", lat);
        Log.d("tester", "url=" + UPLOAD_COORDINATES);
        httpClient.post(UPLOAD_COORDINATES, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody, "UTF-8");
                    Log.d("tester", UPLOAD_COORDINATES + " onSuccess :" + str);
                } catch (Exception e) {
                    Log.e("tester","exception",e);
                }
                // A response body that cannot be decoded is only logged; the callback still fires.
                callback(entity);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                callback(entity);
                Log.e("tester", "onFailure", throwable);
            }
        });
    }

    /**
     * 百度获取地理位置
     *
     * @param city
     */
    public void getLocationByCity(final String city){
        // Geocodes a city name through the Baidu geocoder web service, sending the same name both
        // as the address to resolve and as the city hint.
        final ProxyEntity entity = new ProxyEntity();
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("address",city);
        params.put("output", "json");
        params.put("city", city);
        // The API key comes from the app manifest's meta-data; if it is missing or empty the
        // request is sent without a key parameter.
        String key = getMetaData("com.baidu.lbsapi.API_KEY");
        if (key != null && key.length() > 0){
            params.put("key", key);
        }
        final String url ="http://api.map.baidu.com/geocoder";
        Log.d("tester","url="+url);
        httpClient.get(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                String str = new String(responseBody, "UTF-8");
                Log.d("tester", url + " onSuccess :" + str);
                JSONObject result = new JSONObject(str);
                // Success depends only on status "OK"; if result or location is absent the action
                // is still GET_LOCATION_BY_CITY_SUCCESS but the entity's data is left unset, so
                // receivers must handle null data.
                if("OK".equals(result.getString("status"))){
                    if(result.has("result")) {
                        JSONObject loacationData =result.getJSONObject("result");
                        if(loacationData.has("location")) {
                            JSONObject location =loacationData.getJSONObject("location");
                            // optString returns an empty string for a missing coordinate, and
                            // parseDouble then throws, which the catch turns into
                            // GET_LOCATION_BY_CITY_FAILED.
                            String lon = location.optString("lng");
                            String lat = location.optString("lat");
                            LocationInfo info = new LocationInfo();
                            info.setLatitude(Double.parseDouble(lat));
                            info.setLongtitude(Double.parseDouble(lon));
                            info.setCityName(city);
                            entity.setData(info);
                        }
                    }
                    entity.setAction(GET_LOCATION_BY_CITY_SUCCESS);
                }else {
                    entity.setAction(GET_LOCATION_BY_CITY_FAILED);
                }
                }catch (Exception e){
                    Log.e("tester","exception",e);
                    entity.setAction(GET_LOCATION_BY_CITY_FAILED);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                entity.setAction(GET_LOCATION_BY_CITY_FAILED);
                callback(entity);
                Log.e("tester", "onFailure", throwable);
            }
        });
    }

    /**
     * Looks up one string from the application's manifest meta-data; returns null when the key is
     * absent, and also when the lookup throws (for example when the app has no meta-data bundle),
     * since the exception is only logged.
     */
    private String getMetaData(String metaKey) {
        String resKey = null;
        try {
            ApplicationInfo appInfo = App.getApp().getPackageManager()
                    .getApplicationInfo(App.getApp().getPackageName(), PackageManager.GET_META_DATA);
            resKey = appInfo.metaData.getString(metaKey);
        } catch (Exception e) {
            Log.e("tester","exception",e);
        }
        return resKey;
    }

    /**
     * 获取58位置数据接口
     */

    public void request58LocationInfo(final double longti, final double lati, final String cityName){
        // Resolves coordinates to the city, area and business-district ids of the location service
        // by putting them in the URL path, e.g. longti 116.4 and lati 39.9 give
        // ".../zbForBang/116.4/39.9".
        final ProxyEntity entity = new ProxyEntity();
        final String URL = "http://wireless.service.example/api/map/zbForBang/" + longti + "/" + lati;
        HttpClient httpClient = new HttpClient(true);
        httpClient.get(URL, new HttpResponse()
                    {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                        {
                            // The body is decoded with the platform default charset, unlike the
                            // other handlers here, which use UTF-8 explicitly.
                            String jsonData = new String(responseBody);
                            // Pre-filled from the request arguments, so on success the entity
                            // carries the original coordinates, and cityName serves as both
                            // address and city name unless the response supplies a city.
                            final LocationInfo locationInfo = new LocationInfo();
                            locationInfo.setLatitude(lati);
                            locationInfo.setLongtitude(longti);
                            locationInfo.setAddrss(cityName);
                            locationInfo.setCityName(cityName);
                            Logger.d("tester", "手动定位结果：",  jsonData);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                JSONObject result = jsonObject.getJSONObject("result");
                                // Each of city, area and buss is optional and read as a
                                // three-element array in the order id, code, name; a missing array
                                // leaves those fields unset, and a short array yields empty
                                // strings via optString.
                                JSONArray city = result.optJSONArray("city");
                                if (city != null) {
                                    // The city array overrides the caller's cityName with the
                                    // server's name.
                                    locationInfo.setCityId(city.optString(0));
                                    locationInfo.setCityCode(city.optString(1));
                                    locationInfo.setCityName(city.optString(2));
                                }
                                JSONArray area = result.optJSONArray("area");
                                if (area != null) {
                                    locationInfo.setAreaId(area.optString(0));
                                    locationInfo.setAreaCode(area.optString(1));
                                    locationInfo.setAreaName(area.optString(2));
                                }

                                JSONArray buss = result.optJSONArray("buss");
                                if (buss != null) {
                                    locationInfo.setBussId(buss.optString(0));
                                    locationInfo.setBussCode(buss.optString(1));
                                    locationInfo.setBussName(buss.optString(2));
                                }
                                entity.setData(locationInfo);
                                entity.setAction(GET_58_LOCATION_SUCCESS);
                                callback(entity);
                            } catch (Exception e) {
                                Logger.e("tester", "定位失败", e);
                                entity.setAction(GET_58_LOCATION_FAILED);
                                callback(entity);
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                        {
                            Logger.e("tester", "定位失败", error);
                            entity.setAction(GET_58_LOCATION_FAILED);
                            callback(entity);

                        }
                    }
        );
    }

    /**
     * Fetches the user's saved job preferences (salary, welfares, positions, city, districts) for
     * the current uid and merges them into the locally cached MatchJobSettingVo.
     */
    public void getJobSettingInfo(){
        // Starts as a failure result with FAIL_OTHER_SERVER, so every path that does not reach the
        // success branch (bad respCode, exception, network failure) can deliver it unchanged.
        final ProxyEntity proxyEntity = new ProxyEntity();
        proxyEntity.setErrorCode(ResultCode.FAIL_OTHER_SERVER);
        proxyEntity.setAction(GET_JOB_SETTING_INFO_FAIL);

        HttpClient httpClient = new HttpClient();
        String url = "http://web.service.example/peipei/boss/getjobintension";
        // The uid is appended without URL-encoding; the request carries no other parameters.
        url += "?uid=" + User.getInstance().getUid();
        Logger.d("getJobSettingInfo url=", url);
        httpClient.get(url, new HttpResponse() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        try {
                            String str = new String(bytes, "utf-8");
                            Logger.d(UserProxy.this.getTag(),"getJobSettingInfo onsuccess str="+str);
                            JSONObject respJson = new JSONObject(str);
                            // optInt yields 0 for a missing respCode as well as for an explicit 0,
                            // so both are treated as success.
                            if( respJson.optInt("respCode") ==0 ) {
                                JSONObject json = respJson.getJSONObject("respData");
                                // The cached settings object is keyed by "MatchJobSettingVo" plus
                                // uid; when none exists a fresh one is used, so fields the server
                                // omits keep their cached values or stay at defaults.
                                MatchJobSettingVo jobSetting =
                                (MatchJobSettingVo)SharedPreferencesUtil.getObject("MatchJobSettingVo"+ User.getInstance().getUid());
                                if( jobSetting == null ) {
                                    jobSetting = new MatchJobSettingVo();
                                }
                                Logger.d(UserProxy.this.getTag(), "getJobSettingInfo vo="+JsonUtils.makeDataToJson(jobSetting) );

                                if( json.has("salary") ) {
                                    JSONObject object = json.getJSONObject("salary");
                                    String salaryid = object.optString("id","");
                                    String salarytext = object.optString("text","");
                                    // Salary replaces the cached values only if both id and text
                                    // are non-empty.
                                    if( StringUtils.isNotEmpty(salaryid) && StringUtils.isNotEmpty(salarytext) ) {

                                        jobSetting.setSalaryId(salaryid);
                                        jobSetting.setSalaryName(salarytext);
                                    }
                                }
                                if( json.has("welfares") ) {
                                    JSONArray lists = json.getJSONArray("welfares");
                                    ArrayList<Integer> welfareId = new ArrayList<Integer>();
                                    ArrayList<String> welfareName = new ArrayList<String>();
                                    if( lists != null && lists.length()>0 ) {

                                        for( int i=0; i<lists.length(); i++ ) {
                                            JSONObject welfare = lists.getJSONObject(i);
                                            String id = welfare.optString("id","");
                                            String text = welfare.optString("text","");

                                            // Entries without text are skipped; an entry with text
                                            // but a non-numeric or empty id makes parseInt throw,
                                            // which aborts the whole merge and reports failure.
                                            if( StringUtils.isNotEmpty(text) ) {
                                                welfareName.add(text);
                                                welfareId.add(Integer.parseInt(id));
                                            }

                                        }
                                    }
                                    // The lists are replaced only when at least one welfare was
                                    // kept, so an empty array leaves the cached welfares in place.
                                    if( welfareName.size() != 0 ) {
                                        jobSetting.setWelfareName(welfareName);
                                        jobSetting.setWelfareId(welfareId);
                                    }

                                }
                                // Each work entry holds a first-level and a second-level position;
                                // entries are grouped under their first-level id, so works
                                // (A,a1),(A,a2),(B,b1) become two top-level positions: A with
                                // [a1,a2] and B with [b1].
                                if( json.has("works") ) {
                                    JSONArray lists = json.getJSONArray("works");
                                    // Built from scratch and only then assigned, so the server's
                                    // list replaces the cached positions rather than being added
                                    // to them.
                                    SelectorPosition position = new SelectorPosition();
                                    if( lists != null && lists.length() > 0 ) {
                                        for (int i=0;i<lists.length();i++){
                                            JSONObject work = lists.getJSONObject(i);
                                            Position pos = new Position();
                                            String firstid = work.optString("firstid","");
                                            String firstname = work.optString("firstname","");
                                            String secondid = work.optString("secondid","");
                                            String secondname = work.optString("secondname","");
                                            pos.positionId = firstid;
                                            pos.positionName = firstname;
                                            Position secondPosition = new Position();
                                            secondPosition.positionId = secondid;
                                            secondPosition.positionName = secondname;
                                            pos.positions.add(secondPosition);

                                            // 判断总职位是否已存在
                                            boolean found = false;
                                            // Linear search of the top-level positions built so
                                            // far; when a match is found only the second-level
                                            // position is added, and the new top-level pos is
                                            // discarded.
                                            for( int j=0;j<position.getSelector().size();j++ ) {
                                                Position existing = position.getSelector().get(j);
                                                if( existing.positionId.equals(pos.positionId) ) {
                                                    existing.positions.add(secondPosition);
                                                    found = true;
                                                    break;
                                                }
                                            }
                                            if( found == false ) {
                                                position.getSelector().add(pos);
                                            }

                                        }

                                        // Always true once lists is non-empty, since every entry
                                        // adds either a new top-level position or a child.
                                        if( position.getSelector().size() > 0 ) {
                                            jobSetting.setPosition(position);
                                        }
                                    }
                                }

                                // City is set only when both id and text are non-empty, and a new
                                // JobFilterJobVo replaces any cached city.
                                if( json.has("city") ) {
                                    JSONObject object = json.getJSONObject("city");
                                    String cityid = object.optString("id","");
                                    String citytext = object.optString("text","");
                                    if( StringUtils.isNotEmpty(cityid) && StringUtils.isNotEmpty(citytext) ) {
                                        JobFilterJobVo city = new JobFilterJobVo();
                                        city.setmId(cityid);
                                        city.setmName(citytext);
                                        jobSetting.setCity(city);
                                    }
                                }

                                if( json.has("districts") ) {
                                    JSONArray lists = json.getJSONArray("districts");
                                    SelectorArea list = new SelectorArea();
                                    if(lists != null && lists.length()>0 ) {
                                        for( int i=0; i<lists.length(); i++ ) {
                                            JSONObject work = lists.getJSONObject(i);
                                            JobDistrictVo vo = new JobDistrictVo();
                                            String districtid = work.optString("districtid","");
                                            String districtname = work.optString("districtname","");
                                            String areaid = work.optString("areaid","");
                                            String areaname = work.optString("areaname","");
                                            // Districts without an id are skipped; ids must be
                                            // numeric, since parseInt failure aborts the merge and
                                            // reports failure.
                                            if( StringUtils.isNotEmpty(districtid) ) {
                                                vo.setDistrictId(Integer.parseInt(districtid));
                                                vo.setDistrictName(districtname);
                                                // A district with no area stands for the whole
                                                // district: the area takes the district's id and
                                                // name with "全部" appended, e.g. district 12
                                                // "Haidian" gives area 12 "Haidian全部".
                                                if( StringUtils.isEmpty(areaid) ) {
                                                    areaid = districtid;
                                                    areaname = districtname+"全部";
                                                }
                                                vo.setCommerialGroupId(Integer.parseInt(areaid));
                                                vo.setCommerialGroupName(areaname);
                                                list.getSelector().add(vo);
                                            }

                                        }
                                        if( list.getSelector().size()>0 ) {
                                            jobSetting.setArea(list);
                                        }
                                    }
                                }
                                // Success is reported with the merged object as data; the merged
                                // result is handed to the receiver here and is not written back to
                                // SharedPreferences.
                                proxyEntity.setAction(GET_JOB_SETTING_INFO_SUCCESS);
                                proxyEntity.setData(jobSetting);
                                callback(proxyEntity);
                            } else {
                                callback(proxyEntity);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            callback(proxyEntity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback(proxyEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback(proxyEntity);
                        }
                    }

                    // Network failure delivers the pre-set entity, with FAIL_OTHER_SERVER and
                    // GET_JOB_SETTING_INFO_FAIL.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                        Logger.d(UserProxy.this.getTag(),"getJobSettingInfo  onfailure statusCode="+statusCode);
                        callback(proxyEntity);
                    }
                });
    }
}
