/*
 * Serializable city entry with pinyin, name and id, plus a geocoder object built from flat
 * strings.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

public class CityListItemVo implements Serializable {

    private static final long serialVersionUID = -2370482209370903952L;

    public String py;// 拼音

    public String cityname;// 城市名称

    public String cityid;// 城市ID

    public CityGeocoderVo geocoder;// 地址信息

    public CityListItemVo(String py, String cityname, String cityid, String precise, String confidence, String level,
            String lng, String lat) {
        this.py = py;
        this.cityname = cityname;
        this.cityid = cityid;
        // geocoder is always non-null here, even when every geocoder string is "".
        this.geocoder = new CityGeocoderVo(precise, confidence, level, lng, lat);

    }

}
