package com.tencent.upload.task;

/**
 * Stand-in for the Tencent upload SDK's VideoAttr (title and description of an uploaded video).
 */
public class VideoAttr {

    public String title;
    public String desc;
}
