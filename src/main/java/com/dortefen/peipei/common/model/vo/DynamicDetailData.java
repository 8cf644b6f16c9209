/*
 * Mutable holder for one dynamic's detail in which every value, including counts, flags and ids,
 * is kept as a String. Nothing is parsed or checked on the way in, so any caller needing a number
 * or boolean must convert the text itself and handle null, since fields never set stay null.
 */
package com.dortefen.peipei.common.model.vo;

/**
 * 动态详情(DynamicDetailProxy从动态详情接口填充)
 */
public class DynamicDetailData {
    /**
     * dynid and id are two separate identifiers held side by side; neither is derived from the
     * other.
     */
    private String dynid;
    private String imageurl;
    private String dyntime;
    /**
     * count is text, so arithmetic needs Integer.parseInt, which throws NumberFormatException on
     * null or non-numeric text.
     */
    private String count;
    /**
     * islike is compared as text; this class gives it no boolean meaning.
     */
    private String islike;
    /**
     * topicid with topicname, and districtid with districtname, are set independently; nothing
     * here keeps an id and its name in step.
     */
    private String topicid;
    private String topicname;
    private String districtid;
    private String districtname;
    private String id;
    private String name;
    /**
     * age can be set but this class offers no getter for it.
     */
    private String age;
    private String sex;
    private String icon;

    public String getDynid() {
        return dynid;
    }

    public void setDynid(String dynid) {
        this.dynid = dynid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getDyntime() {
        return dyntime;
    }

    public void setDyntime(String dyntime) {
        this.dyntime = dyntime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    public String getDistrictid() {
        return districtid;
    }

    public void setDistrictid(String districtid) {
        this.districtid = districtid;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
