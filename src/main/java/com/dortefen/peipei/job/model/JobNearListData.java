/*
 * Carries one result of the latest-job search as plain string fields with paired getters and
 * setters. It is Serializable, so a result can be passed or stored as a whole object. Every field,
 * including distance and dateShow, is held as text, so any number or date handling is left to the
 * code that reads it.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 最新招聘——搜索功能返回的数据
 *
 */
public class JobNearListData implements Serializable {

    /**
     * Fixed so that a serialized form stays readable after compatible edits such as adding a
     * field. Changing a field's type breaks reading earlier forms, and changing this number
     * rejects them all.
     */
    private static final long serialVersionUID = 5521704058838127403L;

    /**
     * No field has a default, so any value never set stays null.
     */
    private String dispCateId;
    private String distance;
    private String local_name;
    /**
     * GTID and PGTID also appear as a pair in JobSidDict.
     */
    private String GTID;
    private String PGTID;
    private String pagetype;
    private String list_name;
    private String infoID;
    private String title;
    private String xinzi;
    private String quyu;
    private String qyname;
    private String jingzhun;
    private String huiyuan;
    private String dateShow;

    public String getDispCateId() {
        return dispCateId;
    }

    public void setDispCateId(String dispCateId) {
        this.dispCateId = dispCateId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLocal_name() {
        return local_name;
    }

    public void setLocal_name(String local_name) {
        this.local_name = local_name;
    }

    public String getGTID() {
        return GTID;
    }

    public void setGTID(String GTID) {
        this.GTID = GTID;
    }

    public String getPGTID() {
        return PGTID;
    }

    public void setPGTID(String PGTID) {
        this.PGTID = PGTID;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getInfoID() {
        return infoID;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getXinzi() {
        return xinzi;
    }

    public void setXinzi(String xinzi) {
        this.xinzi = xinzi;
    }

    public String getQuyu() {
        return quyu;
    }

    public void setQuyu(String quyu) {
        this.quyu = quyu;
    }

    public String getQyname() {
        return qyname;
    }

    public void setQyname(String qyname) {
        this.qyname = qyname;
    }

    public String getJingzhun() {
        return jingzhun;
    }

    public void setJingzhun(String jingzhun) {
        this.jingzhun = jingzhun;
    }

    public String getHuiyuan() {
        return huiyuan;
    }

    public void setHuiyuan(String huiyuan) {
        this.huiyuan = huiyuan;
    }

    public String getDateShow() {
        return dateShow;
    }

    public void setDateShow(String dateShow) {
        this.dateShow = dateShow;
    }

}
