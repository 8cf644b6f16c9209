/*
 * Builds a company profile from a JSON object and copies its location fields into a JobAreaVo. The
 * JSON constructor reads keys in a fixed order with throwing getters, so a missing key stops
 * parsing at that point. Fields read earlier keep their values and later ones keep their defaults.
 * area stays null if the failure comes before it is created. As a side effect it writes companyper
 * into the shared User singleton's job user info.
 */
package com.dortefen.peipei.job.model;

import com.dortefen.peipei.common.model.bean.user.JobUserInfo;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JobCompanyInfoVo {
    public JobAreaVo area;
    public String name = "", industry = "", industryid = "", property = "", propertyid = "", 
    		   size = "", sizeid = "", welfare = "", welfareid = "", address = "", cityname = "", localname = "", sqname = "";
    public int identical, cityid, plocalid, sqid;
    
    public String latitude;
    public String longitude;
    
    public int typeid;
    public String type;
    
    public String summary = "";
    
    public String contact;
    public String phone;
    public String urls;
    
    /**
     * Defaults to "0"; the JSON constructor leaves this and mWelfareChanged untouched.
     */
    public String syncWelfare = "0";
    
    public boolean mWelfareChanged = false;
    
    /**
     * Fixed int codes 0 through 9, with OTHER at 0.
     */
    public class ShopType{
    	public static final int OTHER = 0;  
    	public static final int cg = 1; 
    	public static final int cs = 2; 
    	public static final int mr = 3; 
    	public static final int jd = 4; 
    	public static final int jb = 5; 
    	public static final int ktv = 6; 
    	public static final int jsf = 7; 
    	public static final int jz = 8; 
    	public static final int wd = 9;
    }
    
    public JobCompanyInfoVo() {}
    
    /**
     * A null argument leaves every field at its default. A JSONException from any getString or
     * getInt is caught and only printed, so the object can come back partly filled.
     */
    public JobCompanyInfoVo(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {

                address = jsonObject.optString("address");
                cityid = jsonObject.getInt("cityid");
                cityname = jsonObject.getString("cityname");
                industry = jsonObject.getString("industry");
                industryid = jsonObject.getString("industryid");
                latitude = jsonObject.getString("latitude");
                localname = jsonObject.getString("localname");
                longitude = jsonObject.getString("longitude");
                
                name = jsonObject.getString("companyName");
                plocalid= jsonObject.getInt("plocalid");
                property = jsonObject.getString("property");
                propertyid = jsonObject.getString("propertyid");
                size = jsonObject.getString("size");
                sizeid = jsonObject.getString("sizeid");
                sqid = jsonObject.getInt("sqid");
                sqname = jsonObject.getString("sqname");
                
                contact = jsonObject.getString("contact");
                phone = jsonObject.getString("phone");
                // When "type" is absent, the fixed default label is used instead of throwing.
                type = jsonObject.optString("type", "其他行业");
                if (jsonObject.has("summary")) {
                	summary = jsonObject.getString("summary");
                }
                area = new JobAreaVo();
                // Location ids and names go into area only when cityname is non-empty; for
                // cityname "" the area gets only its address.
                if (!cityname.equals("")) {
                    area.cityId = cityid;
                    area.cityName = cityname;
                    area.dispLocalName = localname;
                    area.dispLocalId = plocalid;
                    area.bussName = sqname;
                    area.bussId = sqid;
                    // Example: latitude "31.2" gives area.latitude 31.2. Double.valueOf throws
                    // NumberFormatException on non-numeric text, and the JSONException handler
                    // does not catch it.
                    if (StringUtils.isNotBlank(latitude) && StringUtils.isNotEmpty(latitude)) {
                    	area.latitude = Double.valueOf(latitude);
                    }
                    if (StringUtils.isNotBlank(longitude) && StringUtils.isNotEmpty(longitude)) {
                    	area.longitude = Double.valueOf(longitude);
                    }
                }
                
                area.address = address;
                // typeid arrives as a string and is parsed, so "5" becomes 5; non-numeric text
                // throws NumberFormatException out of this constructor.
                typeid = Integer.parseInt(jsonObject.getString("typeid"));
                welfare = jsonObject.getString("welfare");
                welfareid = jsonObject.getString("welfareid");
                urls = jsonObject.optString("urls", "");
                
                // Runs only when a job user info already exists. companyper falls back to "0" when
                // the key is missing, and the changed object is set back on the singleton.
                JobUserInfo userInfo = User.getInstance().getJobUserInfo();
                if(userInfo != null){
                	userInfo.setCompanyper(jsonObject.optString("companyper", "0"));
                    User.getInstance().setJobUserInfo(userInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
