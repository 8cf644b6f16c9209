package com.dortefen.mediauploader;

/**
 * 获取签名的请求响应
 */
public class AuthorRequestResponse {
    /**
     * 签名串
     */
    public String sign;

    /**
     * 错误码
     */
    public int errCode;

    /**
     * Package-private, so only code in com.dortefen.mediauploader creates instances.
     */
    AuthorRequestResponse() {
    }
}
