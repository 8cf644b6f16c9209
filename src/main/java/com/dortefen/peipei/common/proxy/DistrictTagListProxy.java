/*
 * Loads a city's districts from the server into an in-memory list, then answers name searches
 * against that list and reports location lookups. Each result goes to the inherited callback as a
 * ProxyEntity tagged with one of the action strings below. getDistrictByCityId sends no callback
 * and only replaces mData when a reply parses. So startSearch works on whatever list the last
 * successful load left, and reports an empty result before any load.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.vo.DistrictVo;
import com.dortefen.peipei.common.model.vo.LocationInfo;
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

public class DistrictTagListProxy extends BaseProxy {
	public final static String POSITION_DISTRICT_SUCCESS = "POSITION_DISTRICT_SUCCESS";
	public final static String POSITION_DISTRICT_FAIL = "POSITION_DISTRICT_FAIL";
	
	public final static String SEARCH_DISTRICT = "SEARCH_DISTRICT";
	/**
	 * Flattened districts from the most recent successful load; each load replaces the list whole,
	 * so an earlier city's districts are dropped.
	 */
	private ArrayList<DistrictVo> mData;

	public ArrayList<DistrictVo> getmData() {
		return mData;
	}
	public void setmData(ArrayList<DistrictVo> mData) {
		this.mData = mData;
	}
	/**
	 * Unlike the one-argument constructor, this one leaves mData null; getCommunity treats null
	 * like an empty list.
	 */
	public DistrictTagListProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}
	
	public DistrictTagListProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
		mData = new ArrayList<DistrictVo>();
	}

	/**
	 * An empty city id sends no request. The reply arrives asynchronously and a failure is only
	 * logged.
	 */
	public void getDistrictByCityId(String cityid) {
		if (!StringUtils.isEmpty(cityid)) {
			HttpClient httpClient = new HttpClient();
			String url = "http://web.app-server.example/peipei/dynamic/getdistricelist?cityid=" + cityid;
			httpClient.get(url, new HttpResponse() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						String respJsonStr = new String(responseBody, "utf-8");
						JSONObject json = new JSONObject(respJsonStr);
						int respCode = json.getInt("respCode");
						// Any other respCode, or a missing respData, keeps the previous list.
						// respData is read as a string and parsed a second time as JSON.
						if (respCode == 0 && json.has("respData")) {
							JSONObject dataJson = new JSONObject(json.getString("respData"));
							ArrayList<DistrictVo> districts = new ArrayList<DistrictVo>();
							
							// respData.data holds groups, each with a list of entries carrying di
							// and dn. Groups are flattened in order, so groups of 3 and 2 entries
							// give 5 items. A missing di or dn becomes an empty string.
							JSONArray arr = dataJson.getJSONArray("data");
							for (int i=0 ; i<arr.length(); i ++) {
								JSONObject object = arr.getJSONObject(i);
								JSONArray arr2 = object.getJSONArray("list");
								for (int j=0; j<arr2.length(); j++) {
									DistrictVo vo = new DistrictVo();
									vo.districtid = arr2.getJSONObject(j).optString("di", "");
									vo.districtname = arr2.getJSONObject(j).optString("dn", "");
									districts.add(vo);
								}
							}
							// Assigned only after every group has parsed, so a JSONException
							// part-way leaves the old list in place.
							mData = districts;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Logger.d(getTag(), "get district data is failure");
				}
			});
		}
	}
	
	public void startSearch(String searchStr) {
		getCommunity(searchStr, 10);
	}
	
    /**
     * Scans mData in stored order and keeps the first count names that contain searchStr,
     * case-sensitive; with 15 matches and count 10, the first 10 are kept. An empty searchStr
     * matches every name.
     */
    private void getCommunity(String searchStr, int count){
    	ProxyEntity proxyEntity = new ProxyEntity();
 	   	proxyEntity.setAction(SEARCH_DISTRICT);
 	   	ArrayList<DistrictVo> dis = new ArrayList<DistrictVo>();
 	   	if (mData == null || mData.size() == 0) {
 	   		proxyEntity.setData(dis);
 	   	} else {
 	   		for (int i=0; i<mData.size(); i++) {
 	   			if (count <=0) {
 	   				break;
 	   			}
 	   			DistrictVo vo = mData.get(i);
 	   			if (vo.districtname.contains(searchStr)) {
 	   				dis.add(vo);
 	   				count --;
 	   			}
 	   		}
 	   		proxyEntity.setData(dis);
 	   	}
        callback(proxyEntity);
    }
    
    /**
     * Success carries only the action, with no location data; failure also carries a user-facing
     * retry message as its data.
     */
    public void getNearby() {
		final ProxyEntity proxyEntity = new ProxyEntity();
		final IMLocaltionService imLocaltionService = IMLocaltionService.getInstance();
		imLocaltionService.getLocation(new IMLocaltionService.OnLocationListener(){
			
			@Override
			public void onSuccess(LocationInfo locationInfo) {
				proxyEntity.setAction(POSITION_DISTRICT_SUCCESS);
				callback(proxyEntity);

			}
			
			@Override
			public void onFailure(int code) {
				proxyEntity.setData("定位失败，请重试！");
				proxyEntity.setAction(POSITION_DISTRICT_FAIL);
				callback(proxyEntity);
			}
		});
	}
}
