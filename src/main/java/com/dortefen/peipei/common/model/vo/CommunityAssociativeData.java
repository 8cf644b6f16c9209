package com.dortefen.peipei.common.model.vo;

/**
 * 小区联想词类型
 * 
 */
public class CommunityAssociativeData {
    /**
     * 小区
     */
    public static final String COMMUNITY = "1";// 小区
    /**
     * 出租房
     */
    public static final String HOUSES = "2";// 出租房
    /**
     * 全部
     */
    public static final String ALL = "3";// 全部
}
