package com.dortefen.peipei.common.utils.JobHttpUtils;

/**
 * job http结果类型
 */
public class JobHttpResultType {

    /**
     * 结果成功
     */
    public static int SUCCESS = 0;
    /**
     * 服务器错误
     */
    public static int BB_SERVER_ERROR = -1000;
    /**
     * 第三方服务器错误
     */
    public static int OTHER_SERVER_ERROR = -2000;
    /**
     * http通讯错误
     */
    public static int HTTP_ERROR = -3000;
    /**
     * json转换错误
     */
    public static int JSON_CONVERT_ERROR = -4000;

}
