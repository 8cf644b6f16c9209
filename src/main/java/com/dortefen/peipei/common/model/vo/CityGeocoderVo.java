/*
 * Serializable geocoder result holding precision, confidence and level strings.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

public class CityGeocoderVo implements Serializable {

    private static final long serialVersionUID = 2536318703306994580L;

    public String precise;

    public String confidence;

    public String level;

    public CityGeocederLocationVo location;

    public CityGeocoderVo(String precise, String confidence, String level, String lng, String lat) {
        this.precise = precise;
        this.confidence = confidence;
        this.level = level;
        // The location object is always created from the flat lng and lat values, so location is
        // never null after construction.
        this.location = new CityGeocederLocationVo(lng, lat);
    }

}
