package com.dortefen.recorder;

/** A recorded video file and how it was recorded. */
public class VideoClip2 {
    public String mPath;
    public int mRotation;
    public int mWidth;
    public int mHeight;
    public int mFrameRate;
    public int mSampleRate;
    public String mSourceInfo;
}
