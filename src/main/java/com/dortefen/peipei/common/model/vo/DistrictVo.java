/*
 * Serializable district with id and name; toString() prints both quoted for logging.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

public class DistrictVo implements Serializable {

    private static final long serialVersionUID = 213379462219327427L;

    public String districtid;

    public String districtname;

    @Override
    public String toString() {
        return "DistrictVo{" + "districtid='" + districtid + '\'' + ", districtname='" + districtname + '\'' + '}';
    }
}
