package com.tencent.upload.task;

/**
 * Stand-in for the Tencent upload SDK's VideoInfo (video metadata of a Dentry).
 */
public class VideoInfo {

    public VideoAttr videoAttr;
}
