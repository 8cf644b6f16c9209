/*
 * Holds a user's job-match settings: city, position, salary level, welfare and area, with salary
 * and welfare each kept as both IDs and display names. It is Serializable with a fixed
 * serialVersionUID, so it can be put in an Intent or stored. Java serialization of it fails unless
 * the objects held in city, position and area are Serializable too.
 */
package com.dortefen.peipei.job.model;

import com.dortefen.peipei.common.model.vo.SelectorArea;
import com.dortefen.peipei.common.model.vo.SelectorPosition;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchJobSettingVo implements Serializable{
    
    private static final long serialVersionUID = 8507355983481076194L;

    public static final String TAG = "MatchJobSettingVo";
    
    // 城市信息
    private JobFilterJobVo city;
    //职位
    private SelectorPosition position;
    //薪水水平ID
    private String salaryId;
    //薪水水平name
    private String salaryName;
    //福利ID
    private ArrayList<Integer> welfareId;
    //福利name
    private ArrayList<String> welfareName;
    //城区
    private SelectorArea area;
    
    public String getSalaryId() {
        return salaryId;
    }

    public void setSalaryId(String salaryId) {
        this.salaryId = salaryId;
    }
    
    /**
     * Returns the stored list itself, so a caller's changes alter this object. The ID list and the
     * welfareName list are set separately, and nothing here keeps them the same length or order.
     */
    public ArrayList<Integer> getWelfareId() {
        return welfareId;
    }

    public void setWelfareId(ArrayList<Integer> welfareId) {
        this.welfareId = welfareId;
    }

    public JobFilterJobVo getCity() {
        return city;
    }

    public void setCity(JobFilterJobVo city) {
        this.city = city;
    }

    public SelectorPosition getPosition() {
        return position;
    }

    public void setPosition(SelectorPosition position) {
        this.position = position;
    }

    public SelectorArea getArea() {
        return area;
    }

    public void setArea(SelectorArea area) {
        this.area = area;
    }

    public String getSalaryName() {
        return salaryName;
    }

    public void setSalaryName(String salaryName) {
        this.salaryName = salaryName;
    }

    public ArrayList<String> getWelfareName() {
        return welfareName;
    }

    public void setWelfareName(ArrayList<String> welfareName) {
        this.welfareName = welfareName;
    }
    
}
