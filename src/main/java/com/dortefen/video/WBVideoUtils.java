/*
 * Holds two string keys, one for a file name argument and one for a video duration.
 */
package com.dortefen.video;

/**
 * 视频工具
 */

public class WBVideoUtils {
    public static String FileNameArg = "arg_filename";
    public static String FILE_DURATION = "video_duration";


}
