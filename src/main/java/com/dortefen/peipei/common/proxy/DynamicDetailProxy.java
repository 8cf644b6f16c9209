/*
 * Fetches the detail of one dynamic by its id and turns the JSON reply into a DynamicDetailData
 * handed back through the callback. The ProxyEntity is created before the request with the FAIL
 * action and switched to SUCCESS only after respData has been read. Every path (network failure,
 * non-zero respCode, missing respData or a thrown exception) therefore ends in one callback. That
 * callback carries the FAIL action and no data unless the object was built.
 */
package com.dortefen.peipei.common.proxy;

import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.vo.DynamicDetailData;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailProxy extends BaseProxy {

    /**
     * Sent as a GET with dynid as the only query parameter.
     */
    private final String GET_DYNAMIC_DETAIL_URL = "http://web.app-server.example/peipei/dynamic/getdyndetail";
    
    public final static String GET_DYNAMIC_DETAIL_SUCCESS = "GET_DYNAMIC_DETAIL_SUCCESS";
    public final static String GET_DYNAMIC_DETAIL_FAIL = "GET_DYNAMIC_DETAIL_FAIL";
    
    public DynamicDetailProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }
    
    public void getDynamicDetail(String dynid) {
        final ProxyEntity proxyEntity = new ProxyEntity();
        // Default outcome; only the successful parse below overwrites it.
        proxyEntity.setAction(GET_DYNAMIC_DETAIL_FAIL);
        HttpClient httpClient = new HttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("dynid", dynid);
        httpClient.get(GET_DYNAMIC_DETAIL_URL, requestParams, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.d("match", "getDynamicDetail onSuccess = " + response);
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(response);
                    
                    // optString turns a numeric 0 into "0", so the check matches whether the
                    // server sends respCode as a number or a string.
                    String respCode = jsonObject.optString("respCode");
                    if ("0".equals(respCode)) {
                        // optJSONObject yields null when respData is absent or not an object; the
                        // entity then stays FAIL with no data.
                        JSONObject respJsonObject = jsonObject.optJSONObject("respData");
                        if (respJsonObject != null) {
                            DynamicDetailData dynamicDetailData = new DynamicDetailData();
                            // dynamicinfo and userinfo are each optional: a missing block leaves
                            // those fields unset, yet the result is still SUCCESS. Missing dynid
                            // or userid default to "0", other missing keys to an empty string.
                            JSONObject dynamicDetailDataJson = respJsonObject.optJSONObject("dynamicinfo");
                            if (dynamicDetailDataJson != null) {
                                dynamicDetailData.setDynid(dynamicDetailDataJson.optString("dynid", "0"));
                                dynamicDetailData.setImageurl(dynamicDetailDataJson.optString("imageurl"));
                                dynamicDetailData.setDyntime(dynamicDetailDataJson.optString("dyntime"));
                                dynamicDetailData.setCount(dynamicDetailDataJson.optString("count"));
                                dynamicDetailData.setIslike(dynamicDetailDataJson.optString("islike"));
                                dynamicDetailData.setTopicid(dynamicDetailDataJson.optString("topicid"));
                                dynamicDetailData.setTopicname(dynamicDetailDataJson.optString("topicname"));
                                dynamicDetailData.setDistrictid(dynamicDetailDataJson.optString("districtid"));
                                dynamicDetailData.setDistrictname(dynamicDetailDataJson.optString("districtname"));
                            }
                            
                            JSONObject userinfoJsonObject = respJsonObject.optJSONObject("userinfo");
                            if (userinfoJsonObject != null) {
                                dynamicDetailData.setId(userinfoJsonObject.optString("userid", "0"));
                                dynamicDetailData.setName(userinfoJsonObject.optString("username"));
                                dynamicDetailData.setAge(userinfoJsonObject.optString("userage"));
                                dynamicDetailData.setSex(userinfoJsonObject.optString("usersex"));
                                dynamicDetailData.setIcon(userinfoJsonObject.optString("usericon"));
                                
                            }
                            // Action and data are set together, so a SUCCESS entity always carries
                            // a DynamicDetailData.
                            proxyEntity.setAction(GET_DYNAMIC_DETAIL_SUCCESS);
                            proxyEntity.setData(dynamicDetailData);
                        }
                    }
                    
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback(proxyEntity);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Non-success status or network error: the status is logged and the still-FAIL
                // entity is returned with no data.
                Logger.d(getTag(), "get dynamic detail " + statusCode);
                callback(proxyEntity);
            }
        });
    }
}
