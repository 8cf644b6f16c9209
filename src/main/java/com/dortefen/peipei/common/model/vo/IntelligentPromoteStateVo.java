/*
 * Serializable bean for the state of an intelligent promotion. It holds the advert text and state,
 * campaign, creative and subscription ids, category and region ids alongside their lists, click
 * and coupon counts, bid and budget limits, and picture data. Every field is private with a plain
 * getter and setter. None of the setters validates, converts or links fields, so single ids, id
 * strings and lists can disagree. The copy constructor copies field by field and shares the two
 * list references.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;
import java.util.List;

public class IntelligentPromoteStateVo implements Serializable {

    /**
     * Fixed so that a serialized form stays readable while the field set is unchanged. Serializing
     * this object also serializes both lists, so their elements must be Serializable too.
     */
    private static final long serialVersionUID = 3803144251215020415L;
    // 广告描述
    private String advtDesc;
    // 广告状态
    private int advtState;
    // 推广计划ID
    private long campaignId;
    // 开通推广的类目ID
    private int cateId;
    // 开通推广的类目ID列表
    private String cateIds;
    // 开通推广的类目列表
    private List<IntelligentPromoteStateCateListVo> cateList;
    // 点击数
    private int clickCount;

    // 优惠卷状态
    private int couponFlag;
    // 优惠卷个数
    private String couponNum;
    // 创意ID
    private long creativeId;

    // 默认出价
    private double defaultBid;
    // 默认金额
    private double defaultBudget;
    // 地域ID 开通推广的区域ID
    private int localId;
    // 地域ID列表
    private String localIds;
    // 地域列表
    private List<IntelligentPromoteStateLocalListVo> localList;

    // 最大出价
    private double maxBid;
    // 最大预算
    private double maxBudget;

    // 最低出价
    private double minBid;
    // 最低预算
    private double minBudget;
    // 创意图片标志
    private int picFlag;
    // 创意图片路径
    private String picUrl;

    private long subscribeId;

    public String getAdvtDesc() {
        return advtDesc;
    }

    public void setAdvtDesc(String advtDesc) {
        this.advtDesc = advtDesc;
    }

    public int getAdvtState() {
        return advtState;
    }

    public void setAdvtState(int advtState) {
        this.advtState = advtState;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getCateIds() {
        return cateIds;
    }

    public void setCateIds(String cateIds) {
        this.cateIds = cateIds;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<IntelligentPromoteStateCateListVo> getCateList() {
        return cateList;
    }

    /**
     * Stores the reference as given, with no copy and no null check.
     */
    public void setCateList(List<IntelligentPromoteStateCateListVo> cateList) {
        this.cateList = cateList;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(int couponFlag) {
        this.couponFlag = couponFlag;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public long getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(long creativeId) {
        this.creativeId = creativeId;
    }

    public double getDefaultBid() {
        return defaultBid;
    }

    public void setDefaultBid(double defaultBid) {
        this.defaultBid = defaultBid;
    }

    public double getDefaultBudget() {
        return defaultBudget;
    }

    public void setDefaultBudget(double defaultBudget) {
        this.defaultBudget = defaultBudget;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getLocalIds() {
        return localIds;
    }

    public void setLocalIds(String localIds) {
        this.localIds = localIds;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<IntelligentPromoteStateLocalListVo> getLocalList() {
        return localList;
    }

    /**
     * Stores the reference as given, with no copy.
     */
    public void setLocalList(List<IntelligentPromoteStateLocalListVo> localList) {
        this.localList = localList;
    }

    /**
     * Stored independently of minBid and defaultBid; nothing here enforces min ≤ default ≤ max,
     * and the same holds for the budgets.
     */
    public double getMaxBid() {
        return maxBid;
    }

    public void setMaxBid(double maxBid) {
        this.maxBid = maxBid;
    }

    public double getMaxBudget() {
        return maxBudget;
    }

    public void setMaxBudget(double maxBudget) {
        this.maxBudget = maxBudget;
    }

    public double getMinBid() {
        return minBid;
    }

    public void setMinBid(double minBid) {
        this.minBid = minBid;
    }

    public double getMinBudget() {
        return minBudget;
    }

    public void setMinBudget(double minBudget) {
        this.minBudget = minBudget;
    }

    public int getPicFlag() {
        return picFlag;
    }

    public void setPicFlag(int picFlag) {
        this.picFlag = picFlag;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(long subscribeId) {
        this.subscribeId = subscribeId;
    }

    /**
     * Leaves numbers at 0 or 0.0 and strings and lists at null.
     */
    public IntelligentPromoteStateVo() {
    }

    /**
     * Shallow copy through the setters. Primitives and strings are duplicated, but cateList and
     * localList are shared with the source. A null argument throws NullPointerException on the
     * first getter.
     */
    public IntelligentPromoteStateVo(IntelligentPromoteStateVo intelligentPromoteStateVo) {
        setAdvtDesc(intelligentPromoteStateVo.getAdvtDesc());
        setAdvtState(intelligentPromoteStateVo.getAdvtState());
        setCampaignId(intelligentPromoteStateVo.getCampaignId());
        setCateId(intelligentPromoteStateVo.getCateId());
        setCateIds(intelligentPromoteStateVo.getCateIds());
        // Only the reference is copied, so both objects point to one category list.
        setCateList(intelligentPromoteStateVo.getCateList());
        setClickCount(intelligentPromoteStateVo.getClickCount());
        setCouponFlag(intelligentPromoteStateVo.getCouponFlag());
        setCouponNum(intelligentPromoteStateVo.getCouponNum());
        setCreativeId(intelligentPromoteStateVo.getCreativeId());
        setDefaultBid(intelligentPromoteStateVo.getDefaultBid());
        setDefaultBudget(intelligentPromoteStateVo.getDefaultBudget());
        setLocalId(intelligentPromoteStateVo.getLocalId());
        setLocalIds(intelligentPromoteStateVo.getLocalIds());
        setLocalList(intelligentPromoteStateVo.getLocalList());
        setMaxBid(intelligentPromoteStateVo.getMaxBid());
        setMaxBudget(intelligentPromoteStateVo.getMaxBudget());
        setMinBid(intelligentPromoteStateVo.getMinBid());
        setMinBudget(intelligentPromoteStateVo.getMinBudget());
        setPicFlag(intelligentPromoteStateVo.getPicFlag());
        setPicUrl(intelligentPromoteStateVo.getPicUrl());
        setSubscribeId(intelligentPromoteStateVo.getSubscribeId());

    }

}
