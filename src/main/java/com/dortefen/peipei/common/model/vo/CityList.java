/*
 * Reads the bundled asset "city_list.list" as JSON and walks the array at respData.result.
 * getCityListItemVoList() builds full entries that include geocoder data, while getCityList()
 * builds lighter City objects keyed by the uppercased first letter of the pinyin. Each call parses
 * the whole file again. If opening the asset or reading the top-level JSON fails, the stack trace
 * is printed and null is returned. If a single item fails, the items added so far are returned.
 */
package com.dortefen.peipei.common.model.vo;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.utils.InputStreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityList {

    public static ArrayList<CityListItemVo> getCityListItemVoList() {
        ArrayList<CityListItemVo> arrayList = null;
        try {
            InputStream inputStream = App.getApp().getAssets().open("city_list.list");
            String json = InputStreamUtils.InputStreamTOString(inputStream);
            JSONObject jsonObject = new JSONObject(json);
            JSONObject respData = jsonObject.getJSONObject("respData");
            JSONArray jsonArray = respData.getJSONArray("result");
            arrayList = new ArrayList<CityListItemVo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String py = item.optString("py", "");
                String cityname = item.optString("cityname", "");
                String cityid = item.optString("cityid", "");

                String confidence = "";
                String precise = "";
                String level = "";
                String lng = "";
                String lat = "";
                // A geocoder that is missing, or is not a JSON object, leaves all five geocoder
                // strings as "".
                if (item.opt("geocoder") != null && item.opt("geocoder") instanceof JSONObject) {

                    JSONObject geocoder = item.getJSONObject("geocoder");

                    if (geocoder.has("precise"))
                        precise = geocoder.optString("precise", "");
                    // The confidence value is read from the key "configence".
                    if (geocoder.has("configence"))
                        confidence = geocoder.optString("configence", "");
                    if (geocoder.has("level"))
                        level = geocoder.optString("level", "");
                    if (geocoder.has("location")) {
                        // getJSONObject() throws if location is not an object, which ends the loop
                        // and returns the entries built so far.
                        JSONObject location = geocoder.getJSONObject("location");
                        // optString() without a default gives "" for a missing key.
                        lng = location.optString("lng");
                        lat = location.optString("lat");
                    }
                }
                CityListItemVo cityListItemVo =
                        new CityListItemVo(py, cityname, cityid, precise, confidence, level, lng, lat);
                arrayList.add(cityListItemVo);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        // null when the asset or its top level could not be read; otherwise all items parsed
        // before any failure.
        return arrayList;
    }

    public static ArrayList<City> getCityList() {
        ArrayList<City> arrayList = null;
        try {
            InputStream inputStream = App.getApp().getAssets().open("city_list.list");
            String json = InputStreamUtils.InputStreamTOString(inputStream);
            JSONObject jsonObject = new JSONObject(json);
            JSONObject respData = jsonObject.getJSONObject("respData");
            JSONArray jsonArray = respData.getJSONArray("result");
            arrayList = new ArrayList<City>();
            for (int i = 0; i < jsonArray.length(); i++) {
                City city = null;
                JSONObject item = jsonArray.getJSONObject(i);
                // Keeps only the first character, uppercased, so "beijing" becomes "B". An empty
                // py makes substring(0, 1) throw, which cuts the list short at that item.
                String py = item.optString("py", "").substring(0, 1).toUpperCase(new Locale("cn"));
                String cityname = item.optString("cityname", "");
                String cityid = item.optString("cityid", "");

                // Arguments are passed in the order id, name, letter.
                city = new City(cityid, cityname, py);
                arrayList.add(city);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return arrayList;
    }
}
