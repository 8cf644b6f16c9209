/*
 * Holds the detail of one matched job, with identity, position and company fields plus a list of
 * base info items, and moves between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must read and write the same fields in the same order, since a Parcel keeps no
 * field names. The static copy merges a partly filled item into another, taking only the non-empty
 * values from the source, so newer data never blanks out fields the target already holds.
 */
package com.dortefen.peipei.job.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.peipei.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * Coordinates for position and company are kept as strings, as are distance and time, so callers
 * must parse them before any arithmetic.
 */
public class MatchJobDetailItem implements Parcelable {
    private String Uid;
    private String distance;
    private String time;
    private String salary;
    private String iconUrl;
    private String walfare;

    private String Name;
    private String InfoId;
    private String CateId;
    /**
     * The only primitive field. It is marshalled with writeInt and readInt, defaults to 0, and is
     * left out by copy.
     */
    private int online;
    private String RespCode;

    private String position;
    private String position_address;
    private String position_longitude;
    private String position_latitude;
    private String position_description;
    private String position_phone;

    private String company_name;
    private String company_label;
    private String company_alias;
    private String company_size;
    private String company_nature;
    private String company_business;
    private String company_address;
    private String company_longitude;
    private String company_latitude;
    private String company_description;


    /**
     * Stays null unless it is set or read from a Parcel. copy hands the same list object to its
     * target rather than a new one.
     */
    private ArrayList<JobDetailBaseInfoItem> jobBaseinfos;

    /**
     * No-argument constructor for filling an item through its setters, for example before passing
     * it as copy's target.
     */
    public MatchJobDetailItem() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: 26 strings with the online
     * int tenth in line, then the list. Moving, adding or removing a read here without the
     * matching write shifts every later value into the wrong field.
     */
    protected MatchJobDetailItem(Parcel in) {
        Uid = in.readString();
        distance = in.readString();
        time = in.readString();
        salary = in.readString();
        iconUrl = in.readString();
        walfare = in.readString();
        Name = in.readString();
        InfoId = in.readString();
        CateId = in.readString();
        // The only readInt call, which must stay here, between CateId and RespCode, to match the
        // write side.
        online = in.readInt();
        RespCode = in.readString();
        position = in.readString();
        position_address = in.readString();
        position_longitude = in.readString();
        position_latitude = in.readString();
        position_description = in.readString();
        position_phone = in.readString();
        company_name = in.readString();
        company_label = in.readString();
        company_alias = in.readString();
        company_size = in.readString();
        company_nature = in.readString();
        company_business = in.readString();
        company_address = in.readString();
        company_longitude = in.readString();
        company_latitude = in.readString();
        company_description = in.readString();
        // Parcel.readArrayList returns an untyped list. The item class's loader lets it rebuild
        // the elements that writeList wrote, and a null list that was written comes back as null.
        jobBaseinfos = in.readArrayList(JobDetailBaseInfoItem.class.getClassLoader());
    }

    /**
     * Android looks up this static field to rebuild items from a Parcel, for example when one
     * arrives in an Intent or Bundle.
     */
    public static final Creator<MatchJobDetailItem> CREATOR = new Creator<MatchJobDetailItem>() {
        @Override
        public MatchJobDetailItem createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in write order.
            return new MatchJobDetailItem(in);
        }

        @Override
        public MatchJobDetailItem[] newArray(int size) {
            // Only allocates the array, and its slots start null.
            return new MatchJobDetailItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes each field in the order the Parcel constructor reads them back. A field added to the
     * class must be added at the same point in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Uid);
        dest.writeString(distance);
        dest.writeString(time);
        dest.writeString(salary);
        dest.writeString(iconUrl);
        dest.writeString(walfare);
        dest.writeString(Name);
        dest.writeString(InfoId);
        dest.writeString(CateId);
        // Written as an int to match readInt in the constructor. Writing it with writeString would
        // shift every later field.
        dest.writeInt(online);
        dest.writeString(RespCode);
        dest.writeString(position);
        dest.writeString(position_address);
        dest.writeString(position_longitude);
        dest.writeString(position_latitude);
        dest.writeString(position_description);
        dest.writeString(position_phone);
        dest.writeString(company_name);
        dest.writeString(company_label);
        dest.writeString(company_alias);
        dest.writeString(company_size);
        dest.writeString(company_nature);
        dest.writeString(company_business);
        dest.writeString(company_address);
        dest.writeString(company_longitude);
        dest.writeString(company_latitude);
        dest.writeString(company_description);
        // Each element goes through Parcel's value writing, so the element type must be one Parcel
        // can write. It is read back with JobDetailBaseInfoItem's class loader.
        dest.writeList(jobBaseinfos);
    }

    /**
     * Returns the same CREATOR instance the platform uses.
     */
    public static Creator<MatchJobDetailItem> getCREATOR() {
        return CREATOR;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getUid() {
        return Uid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSalary() {
        return salary;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setWalfare(String walfare) {
        this.walfare = walfare;
    }

    public String getWalfare() {
        return walfare;
    }

    public String getInfoId() {
        return InfoId;
    }

    public void setInfoId(String infoId) {
        InfoId = infoId;
    }

    public void setCateId(String cateId) {
        CateId = cateId;
    }

    public String getCateId() {
        return CateId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getRespCode() {
        return RespCode;
    }

    public void setRespCode(String respCode) {
        RespCode = respCode;
    }


    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_business(String company_business) {
        this.company_business = company_business;
    }

    public String getCompany_description() {
        return company_description;
    }

    public void setCompany_description(String company_description) {
        this.company_description = company_description;
    }

    public String getCompany_latitude() {
        return company_latitude;
    }

    public void setCompany_latitude(String company_latitude) {
        this.company_latitude = company_latitude;
    }

    public String getCompany_longitude() {
        return company_longitude;
    }

    public void setCompany_longitude(String company_longitude) {
        this.company_longitude = company_longitude;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_nature() {
        return company_nature;
    }

    public void setCompany_nature(String company_nature) {
        this.company_nature = company_nature;
    }

    public String getCompany_size() {
        return company_size;
    }

    public void setCompany_size(String company_size) {
        this.company_size = company_size;
    }

    public String getPosition_address() {
        return position_address;
    }

    public void setPosition_address(String position_address) {
        this.position_address = position_address;
    }

    public String getPosition_description() {
        return position_description;
    }

    public void setPosition_description(String position_description) {
        this.position_description = position_description;
    }

    public String getPosition_latitude() {
        return position_latitude;
    }

    public void setPosition_latitude(String position_latitude) {
        this.position_latitude = position_latitude;
    }

    public String getPosition_longitude() {
        return position_longitude;
    }

    public void setPosition_longitude(String position_longitude) {
        this.position_longitude = position_longitude;
    }

    public ArrayList<JobDetailBaseInfoItem> getJobBaseinfos() {
        return jobBaseinfos;
    }

    public void setJobBaseinfos(ArrayList<JobDetailBaseInfoItem> jobBaseinfos) {
        this.jobBaseinfos = jobBaseinfos;
    }

    public String getCompany_business() {
        return company_business;
    }

    public String getCompany_alias() {
        return company_alias;
    }

    public void setCompany_alias(String company_alias) {
        this.company_alias = company_alias;
    }

    public String getCompany_label() {
        return company_label;
    }

    public void setCompany_label(String company_label) {
        this.company_label = company_label;
    }

    public String getPosition_phone() {
        return position_phone;
    }

    public void setPosition_phone(String position_phone) {
        this.position_phone = position_phone;
    }

    /**
     * Merges src into dest and returns dest, and a null src returns dest untouched. A string field
     * is copied only when StringUtils.isEmpty reports it non-empty, and the list only when it is
     * non-null, so empty values in src never overwrite dest. For example, src with an empty salary
     * and name "A", over dest with salary "5k" and name "B", leaves salary "5k" and name "A".
     * online stays as dest had it. A null dest throws NullPointerException as soon as src has any
     * value to copy.
     */
    public static MatchJobDetailItem copy(MatchJobDetailItem src, MatchJobDetailItem dest){
        if(src == null) return dest;
        if(!StringUtils.isEmpty(src.getUid())) dest.setUid(src.getUid());
        if(!StringUtils.isEmpty(src.getDistance())) dest.setDistance(src.getDistance());
        if(!StringUtils.isEmpty(src.getTime())) dest.setTime(src.getTime());
        if(!StringUtils.isEmpty(src.getSalary())) dest.setSalary(src.getSalary());
        if(!StringUtils.isEmpty(src.getIconUrl())) dest.setIconUrl(src.getIconUrl());
        if(!StringUtils.isEmpty(src.getWalfare())) dest.setWalfare(src.getWalfare());
        if(!StringUtils.isEmpty(src.getName())) dest.setName(src.getName());
        if(!StringUtils.isEmpty(src.getInfoId())) dest.setInfoId(src.getInfoId());
        if(!StringUtils.isEmpty(src.getCateId())) dest.setCateId(src.getCateId());
        if(!StringUtils.isEmpty(src.getRespCode())) dest.setRespCode(src.getRespCode());
        if(!StringUtils.isEmpty(src.getPosition())) dest.setPosition(src.getPosition());
        if(!StringUtils.isEmpty(src.getPosition_address())) dest.setPosition_address(src.getPosition_address());
        if(!StringUtils.isEmpty(src.getPosition_longitude())) dest.setPosition_longitude(src.getPosition_longitude());
        if(!StringUtils.isEmpty(src.getPosition_latitude())) dest.setPosition_latitude(src.getPosition_latitude());
        // Skipped only when the list is null, so an empty list in src still replaces dest's list,
        // and both items then share that one list object.
        if(src.getJobBaseinfos()!=null) dest.setJobBaseinfos(src.getJobBaseinfos());
        if(!StringUtils.isEmpty(src.getPosition_description())) dest.setPosition_description(src.getPosition_description());
        if(!StringUtils.isEmpty(src.getCompany_name())) dest.setCompany_name(src.getCompany_name());
        if(!StringUtils.isEmpty(src.getCompany_alias())) dest.setCompany_alias(src.getCompany_alias());
        if(!StringUtils.isEmpty(src.getCompany_label())) dest.setCompany_label(src.getCompany_label());
        if(!StringUtils.isEmpty(src.getCompany_size())) dest.setCompany_size(src.getCompany_size());
        if(!StringUtils.isEmpty(src.getCompany_nature())) dest.setCompany_nature(src.getCompany_nature());
        if(!StringUtils.isEmpty(src.getCompany_business())) dest.setCompany_business(src.getCompany_business());
        if(!StringUtils.isEmpty(src.getCompany_address())) dest.setCompany_address(src.getCompany_address());
        if(!StringUtils.isEmpty(src.getCompany_longitude())) dest.setCompany_longitude(src.getCompany_longitude());
        if(!StringUtils.isEmpty(src.getCompany_latitude())) dest.setCompany_latitude(src.getCompany_latitude());
        if(!StringUtils.isEmpty(src.getCompany_description())) dest.setCompany_description(src.getCompany_description());
        if(!StringUtils.isEmpty(src.getPosition_phone())) dest.setPosition_phone(src.getPosition_phone());
        // Returns the same dest instance, so the call can be used inline.
        return dest;
    }
}
