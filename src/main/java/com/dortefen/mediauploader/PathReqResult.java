/*
 * Plain reply holder for an upload-path request; its fields are public, and the error code also
 * has a getter.
 */
package com.dortefen.mediauploader;

/**
 * 上传路径请求的应答：错误码，成功时的桶名与远程路径。
 */
public class PathReqResult {

    public int errCode;
    public String bucketName;
    public String path;

    public int getErrCode() {
        return errCode;
    }
}
