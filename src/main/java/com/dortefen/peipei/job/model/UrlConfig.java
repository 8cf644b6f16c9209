/*
 * Gathers the request addresses for the friend list, adding a friend, adding a real friend and
 * recommendations as constants; all four share one host and path prefix.
 */
package com.dortefen.peipei.job.model;

public class UrlConfig {

    /**
     * 命缘一生（缘分好友）列表地址
     */
    public static final String FATE_FRIEND_LIST_URL = "http://web.service.example/peipei/anomyfriend/getlist";

    /**
     * 添加脱单机会
     */
    public static final String ADD_FATE_FRIEND_URL = "http://web.service.example/peipei/anomyfriend/add";

    
    public static final String ADD_REAL_FRIEND_URL="http://web.service.example/peipei/anomyfriend/addrealfriend";
    /**
     * 获取推荐接口地址
     */
    public static final String RECOMMEND_URL = "http://web.service.example/peipei/anomyfriend/fourpersionlist";
}
