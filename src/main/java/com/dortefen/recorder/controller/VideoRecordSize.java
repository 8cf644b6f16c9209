/*
 * Holds a target recording width and height in pixels, defaulting to the 480 by 480 square size,
 * with constants for three preset aspect ratios.
 */
package com.dortefen.recorder.controller;

import java.io.Serializable;

/**
 * 视频录制尺寸
 *
 */
public class VideoRecordSize implements Serializable {
    public static final int RECORD_4_TO_3_WIDTH = 640;
    public static final int RECORD_4_TO_3_HEIGHT = 480;
    public static final int RECORD_1_TO_1_WIDTH = 480;
    public static final int RECORD_1_TO_1_HEIGHT = 480;
    public static final int RECORD_16_TO_9_WIDTH = 480;
    public static final int RECORD_16_TO_9_HEIGHT = 270;
    public int   width    = -1;
    public int   height   = -1;

    public VideoRecordSize() {
        width = RECORD_1_TO_1_WIDTH;
        height = RECORD_1_TO_1_HEIGHT;
    }

    /**
     * @return 高宽比例
     */
    public float getRatio() {
        // Height over width, e.g. 270/480 = 0.5625 for the 16:9 preset; a non-positive size gives
        // 1.0, which VideoEditorModel treats as no crop.
        return isEnable() ? (height * 1.0f / width) : 1.0f;
    }

    /**
     * @return 尺寸是否有效
     */
    public boolean isEnable() {
        return width > 0 && height > 0;
    }
}
