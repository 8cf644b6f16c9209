/*
 * Supplies city and province lists to the caller through callback. getCityList returns a bundled
 * list at once, while getProvinceList downloads a JSON map of province names to city arrays and
 * getProvinceListAnalyzer turns it into Province objects, optionally adding "不限" (unlimited)
 * entries. Success and failure both arrive under ACTION_PROVINCES and are told apart by the error
 * code: 0 with a list as data, or ResultCode.FAIL_CLIENT with the error message as data.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.model.vo.City;
import com.dortefen.peipei.common.model.vo.CityList;
import com.dortefen.peipei.common.model.vo.Province;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.http.PPUAsyncHttpClient;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CityProxy extends BaseProxy {
	public static final String ACTION_CITIES = "city";
	public static final String ACTION_PROVINCES = "province";
	
	/**
	 * When dataType equals this value, the parser adds the 全国 (nationwide) province and a 不限 city
	 * to each province; any other value gives plain lists.
	 */
	private static final String DATA_TYPE_WITH_UNLIMITED = "0";
	
	public CityProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	public CityProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}
	
	

	/**
	 * Synchronous and with no network call: callback is called with error code 0 before the method
	 * returns.
	 */
	public void getCityList() {
		ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(0);
		entity.setAction(ACTION_CITIES);
		entity.setData(CityList.getCityList());
		callback(entity);
	}

	/**
	 * Expects respData to be a JSON string holding resultcode and a result array. The first
	 * character of each entry's py field, upper-cased, becomes the city's letter. A non-zero
	 * resultcode gives an empty list.
	 */
	private List<City> getCityListAnalyzer(String jsonStr) throws Exception {
		List<City> cities = new ArrayList<City>();
		City city = null;
		JSONObject respJsonObject = new JSONObject(jsonStr);
		JSONObject respDataJsonObject = new JSONObject(
				respJsonObject.getString("respData"));
		int respCode = respDataJsonObject.getInt("resultcode");
		if (respCode == 0) {
			JSONArray resultJsonArray = respDataJsonObject
					.getJSONArray("result");

			int len = resultJsonArray.length();
			JSONObject jsonValue = null;
			for (int i = 0; i < len; i++) {
				jsonValue = resultJsonArray.getJSONObject(i);
				if (jsonValue != null) {
					String letter = (jsonValue.getString("py").substring(0, 1))
							.toUpperCase(new Locale("cn"));
					String id = String.valueOf(jsonValue.getInt("cityid"));
					String name = jsonValue.getString("cityname");
					city = new City(id, name, letter);
				}
				cities.add(city);
			}
		}
		return cities;
	}

	public void getProvinceList(final String dataType) {
		PPUAsyncHttpClient httpClient = new PPUAsyncHttpClient(true);
		// The request carries no parameters; dataType is used only when parsing the reply.
		httpClient.get("http://web.service.example/misc/citylist", null, new HttpResponse() {
			
			@Override
			public void onSuccess(int code, Header[] header, byte[] data) {
				try {
					String respString = new String(data);
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(ACTION_PROVINCES);
					entity.setErrorCode(0);
					List<Province> provinceList = getProvinceListAnalyzer(respString, dataType);
					entity.setData(provinceList);
					callback(entity);
				} catch (Exception e) {
					Logger.e(getTag(), "解析城市返回数据异常", e);
					// A parse failure is routed through onFailure, so callers receive the same
					// FAIL_CLIENT entity as for a network error.
					onFailure(code, header, data, e);
				}
			}
			
			@Override
			public void onFailure(int code, Header[] header, byte[] data,
					Throwable t) {
				Logger.e(getTag(), "加载城市信息失败", t != null ? t.getMessage() : "");
				ProxyEntity entity = new ProxyEntity();
				entity.setData(t != null ? t.getMessage() : "");
				entity.setErrorCode(ResultCode.FAIL_CLIENT);
				entity.setAction(ACTION_PROVINCES);
				callback(entity);
			}
		});
	}

	/**
	 * A non-zero respCode returns an empty list instead of throwing. JSON errors do throw, and
	 * getProvinceList turns them into a failure callback.
	 */
	private List<Province> getProvinceListAnalyzer(String jsonStr, String dataType) throws Exception {
		List<Province> provinces = new ArrayList<Province>();
		JSONObject respJsonObject = new JSONObject(jsonStr);
		int respCode = respJsonObject.getInt("respCode");
		if (respCode == 0) {
			JSONObject respDataJsonObject = new JSONObject(
					respJsonObject.getString("respData"));
			Iterator<String> iterator = respDataJsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// The server's own 全国 key is skipped; when requested, a 全国 entry is rebuilt and
				// placed at index 0 below.
				if (key.equals("全国")) {
					continue;
				}
				Province province = new Province("", key, "");
				JSONArray cityJsonArray = respDataJsonObject.getJSONArray(key);

				int len = cityJsonArray.length();
				// Collects the province's city ids joined by commas, for example "12,15,20", to
				// serve as the id of its 不限 entry.
				StringBuilder cityIdList = new StringBuilder();
				for (int i = 0; i < len; i++) {
					JSONObject jsonValue = cityJsonArray.getJSONObject(i);
					if (jsonValue != null) {
						String id = String.valueOf(jsonValue.getInt("id"));
						String name = jsonValue.getString("nm");
						City city = new City(id, name, "");
						if (cityIdList.length() > 0) {
							cityIdList.append(",");
						}
						cityIdList.append(id);
						province.addCity(city);
					}
				}
				// Only provinces with more than one city get the 不限 entry, inserted first. For
				// example, cities 12 and 15 produce 不限 with id "12,15", followed by the two
				// cities.
				if (dataType.equals(DATA_TYPE_WITH_UNLIMITED) && province.getCityNum() > 1) {
					City city = new City(cityIdList.toString(), "不限", "");
					province.addCity(0, city);
				}
				cityIdList.delete(0, cityIdList.length());
				provinces.add(province);
			}
			
			// With this option, a 全国 province holding a single 不限 city with an empty id is placed
			// first.
			if (dataType.equals(DATA_TYPE_WITH_UNLIMITED)) {
				Province allProvince = new Province("", "全国", "");
				City allCity = new City("", "不限", "");
				allProvince.addCity(allCity);
				provinces.add(0, allProvince);
			}
		}
		return provinces;
	}

}
