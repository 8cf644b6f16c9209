/*
 * Filter option entity that fills its inherited id and name from one of several JSON shapes:
 * position, batch position, experience, group, education, age, city or district. It records which
 * kind it holds in type. Each parse method ignores null input and sets type before reading any
 * key. A missing key is then caught and printed, which leaves type and any fields read earlier
 * already set. cateid, p, ps, keyword and age change only through their setters.
 */
package com.dortefen.peipei.job.model;

import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选中的所有vo
 *
 */
public class JobFilterJobVo extends BaseFilterEntity {
	
	/**
	 * Holds one of the TYPE_ codes below; each parse method assigns it first.
	 */
	public int type;
	public static final int TYPE_POS = 0;
	public static final int TYPE_EXP = 1;
	public static final int TYPE_EDU = 2;
	public static final int TYPE_AGE = 3;
	public static final int TYPE_CITY = 4;
	public static final int TYPE_DISTRICT = 5;
	public static final int TYPE_GROUP = 6;
	public static final int TYPE_ROB = 7;
	
	private int cateid;
	/**
	 * -1 is the default until setExper is called.
	 */
	private int exper = -1;

    private int ps;
	private int p;
	private String keyword;
    private String level;
    private String longitude;
    private String latitude;
	private String districtid;
	private String py;
	private int age;
	private String jobsid;
	
	public JobFilterJobVo(String entityId, String entityName) {
		super(entityId, entityName);
	}
	
	public JobFilterJobVo() {
		super("", "");
	}
	
	public void parsePosition(JSONObject json){
		if(json != null){
			try {
				type = TYPE_POS;
				this.setmName(json.getString("jobname"));
				// getString already returns a String, so the toString call leaves the value
				// unchanged.
				this.setmId(json.getString("jobid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析批量抢单进入的职位数据
	 */
	public void parseBatchRobPosition(JSONObject json){
		if(json != null){
			try {
				type = TYPE_POS;
				// Unlike parsePosition, jobid goes into jobsid while cateid and catename become
				// the entity id and name; type is still TYPE_POS.
				this.setJobsID(json.getString("jobid").toString());
				this.setmName(json.getString("catename"));
				this.setmId(json.getString("cateid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void parseExperience(JSONObject jsonValue){
		if(jsonValue != null){
			try {
				type = TYPE_EXP;
				this.setmName(jsonValue.getString("expername"));
				this.setmId(jsonValue.getString("experid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void parseGroup(JSONObject jsonValue) {
		if(jsonValue != null){
			try {
				type = TYPE_GROUP;
				this.setmName(jsonValue.getString("groupname"));
				this.setmId(jsonValue.getString("groupid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void parseEducation(JSONObject jsonValue){
		if(jsonValue != null){
			try {
				type = TYPE_EDU;
				this.setmName(jsonValue.getString("eduname"));
				this.setmId(jsonValue.getString("eduid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void parseAge(JSONObject jsonValue){
		if(jsonValue != null){
			try {
				type = TYPE_AGE;
				this.setmName(jsonValue.getString("agestring"));
				this.setmId(jsonValue.getString("ageid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void parseCities(JSONObject jsonValue){
		if(jsonValue != null){
			try {
				type = TYPE_CITY;
				String py=jsonValue.getString("py");
				this.setPy(py);
				// The sort letter is the first character of py upper-cased, so "beijing" gives
				// "B". An empty py makes substring throw StringIndexOutOfBoundsException, and the
				// JSONException handler does not catch it.
				this.setSortLetter(py.substring(0, 1).toUpperCase());
				// The integer cityid becomes the string id, so 110 turns into "110".
				this.setmId(""+jsonValue.getInt("cityid"));
				this.setmName(jsonValue.getString("cityname"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void parseDistricts(JSONObject jsonValue){
		if(jsonValue != null){
			try {
				type = TYPE_DISTRICT;
				// The district id is stored in districtid, not the inherited id, which this method
				// never sets. Level and coordinates are kept as strings.
				this.setDistrictid(jsonValue.getString("districtid"));
				this.setmName(jsonValue.getString("districtname"));
				this.setLevel(jsonValue.getString("level"));
				this.setLongitude(jsonValue.getString("longitude"));
				this.setLatitude(jsonValue.getString("latitude"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}
    public String getLevel() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }


    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getP() {
		return p;
	}
	public void setP(int p) {
		this.p = p;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getCateid() {
		return cateid;
	}
	
	public void setCateid(int cateid) {
		this.cateid = cateid;
	}
	public int getExper() {
		return exper;
	}
	public void setExper(int exper) {
		this.exper = exper;
	}
	
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public int getPs() {
		return ps;
	}
	public void setPs(int ps) {
		this.ps = ps;
	}

	public String getDistrictid() {
		return districtid;
	}

	public void setDistrictid(String districtid) {
		this.districtid = districtid;
	}

	public String getJobsID() {
		return jobsid;
	}

	/**
	 * Writes the jobsid field; the getter and setter use the name JobsID.
	 */
	public void setJobsID(String jobid) {
		this.jobsid = jobid;
	}
}
