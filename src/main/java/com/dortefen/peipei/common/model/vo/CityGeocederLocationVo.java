/*
 * Serializable holder for one longitude and latitude, both kept as strings just as read from the
 * city list.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

public class CityGeocederLocationVo implements Serializable {

    private static final long serialVersionUID = -857871507874954205L;

    public String lng;

    public String lat;

    public CityGeocederLocationVo(String lng, String lat) {
        this.lng = lng;
        this.lat = lat;
    }

}
