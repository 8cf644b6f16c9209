package com.tencent.upload;

/**
 * Stand-in for the Tencent upload SDK's Const (only the file types that mediauploader passes).
 */
public final class Const {

    private Const() {
    }

    public enum FileType {
        Photo, Audio, Video, File
    }
}
