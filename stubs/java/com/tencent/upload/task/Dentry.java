package com.tencent.upload.task;

/**
 * Stand-in for the Tencent upload SDK's Dentry: the description of an uploaded file that
 * WBMediaUploader turns into its UploadFileInfo.
 */
public class Dentry {

    public String name;
    public String path;
    public String sha;
    public String attribute;
    public String accessUrl;
    public long fileSize;
    public long fileLength;
    public long createTime;
    public long modifyTime;

    private VideoInfo videoInfo;

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
