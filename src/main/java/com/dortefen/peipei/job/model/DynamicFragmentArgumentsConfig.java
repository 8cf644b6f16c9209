/*
 * Names the argument keys passed to a dynamic-feed fragment and the int values each key may carry.
 */
package com.dortefen.peipei.job.model;

//您获取的界面参数关键字
public class DynamicFragmentArgumentsConfig {
    public static final String TYPE = "TYPE";
    public static final String FROM = "FROM";
    public static final int FROM_ALL_DYNAMIC = 1;
    public static final int FROM_TOPIC_DYNAMIC = 2;
    public static final int FROM_BUSINESS_DYNAMIC = 3;
    //pull to refresh 两种，上拉加载更多，下拉刷新
    public static final String PULL_DIRECTION = "PULL_DIRECTION";
    /**
     * The pull values reuse 1 and 2, and so do TYPE_NEWEST and TYPE_HOTTEST. A value means
     * something only together with its key.
     */
    public static final int TYPE_PULL_UP = 1;
    public static final int TYPE_PULL_DOWN = 2;
    public static final int TYPE_NEWEST = 1;
    public static final int TYPE_HOTTEST = 2;
}
