/*
 * Holds a recommendation list fetched from the server, plus its current time, expiry time and
 * today's date, two display texts and a flag telling whether the server changed the data. Times
 * and dates stay the strings received and are never parsed here. Being Serializable, it only
 * serializes if each RecommendData in the list is Serializable as well.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 从后台获取的有推荐列表的数据
 */
public class RecommendListData implements Serializable {
    /**
     * Values for dataischanged. They are strings because the field is a string, so compare them
     * with equals, not ==.
     */
    public static final String DATA_CHANGED = "1";//后台是否动过数据的标示
    public static final String DATA_NOT_CHANGED = "0";
    private static final long serialVersionUID = 1908809003002300433L;
    
    private String curtime;//当前时间
    private String exptime;//过期时间
    private String curdate;//今天日期
    private String changetext;//灰色小字
    private String recommendtext;//推荐理由
    private String dataischanged;//后台是否动过数据
    
    
    
    private ArrayList<RecommendData> recommendlist;

    /**
     * Returns the stored list itself, or null if setRecommendlist was never called.
     */
    public ArrayList<RecommendData> getRecommendlist() {
        return recommendlist;
    }
    
    public void setRecommendlist(ArrayList<RecommendData> recommendlist) {
        this.recommendlist = recommendlist;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public String getExptime() {
        return exptime;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }

    public String getCurdate() {
        return curdate;
    }

    public void setCurdate(String curdate) {
        this.curdate = curdate;
    }

    public String getChangetext() {
        return changetext;
    }

    public void setChangetext(String changetext) {
        this.changetext = changetext;
    }

    public String getRecommendtext() {
        return recommendtext;
    }

    public void setRecommendtext(String recommendtext) {
        this.recommendtext = recommendtext;
    }

	public String getDataischanged() {
		return dataischanged;
	}

	public void setDataischanged(String dataischanged) {
		this.dataischanged = dataischanged;
	}

	@Override
	public String toString() {
		return "RecommendListData{" +
				"recommendlist=" + recommendlist +
				", curtime='" + curtime + '\'' +
				", exptime='" + exptime + '\'' +
				", curdate='" + curdate + '\'' +
				", changetext='" + changetext + '\'' +
				", recommendtext='" + recommendtext + '\'' +
				", dataischanged='" + dataischanged + '\'' +
				'}';
	}
}
