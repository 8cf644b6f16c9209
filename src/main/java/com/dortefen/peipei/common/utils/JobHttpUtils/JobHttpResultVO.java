package com.dortefen.peipei.common.utils.JobHttpUtils;

/**
 * Job http回调结果数据结构
 */
public class JobHttpResultVO {

    /**
     * 返回值类型
     *
     * @see JobHttpResultType
     */
    public int resultType;
    /**
     * 错误码，只有错误类型的值/
     */
    public int resultCode;
    /**
     * 请求url地址
     */
    public String url;
    /**
     * 错误信息，只有错误类型的值
     */
    public String resultMessage;
    /**
     * 结果只有成功类型时才有
     */
    public Object result;
    /**
     * 请求命令cmd
     */
    public String cmd;
}
