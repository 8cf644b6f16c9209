package com.dortefen.recorder;

/** A recorded video file and how it was recorded. */
public class VideoClipFile {
    public String mPath;
    public int mRotation;
    public int mWidth;
    public int mHeight;
    public int mFrameRate;
    public int mSampleRate;
    public String mSourceInfo;
}
