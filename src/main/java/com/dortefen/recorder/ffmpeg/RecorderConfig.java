/*
 * Maps a recording type to its frame size. Frame rate and sample rate keep their field defaults of
 * 24 and 44100 for every type.
 */
package com.dortefen.recorder.ffmpeg;

import com.dortefen.recorder.controller.VideoRecordSize;

/**
 * The encoder's settings for a kind of recording: 1 for 4:3, 2 for 1:1, 3 for 16:9.
 */
public class RecorderConfig {
    public int width;
    public int height;
    public int frameRate = 24;
    public int sampleAudioRateInHz = 44100;

    public static RecorderConfig createRecorderConfig(int type) {
        RecorderConfig config = new RecorderConfig();
        // Type 2 and any other value, such as 0 or an unknown type, fall to the 1:1 size.
        switch (type) {
            case 1:
                config.width = VideoRecordSize.RECORD_4_TO_3_WIDTH;
                config.height = VideoRecordSize.RECORD_4_TO_3_HEIGHT;
                break;
            case 3:
                config.width = VideoRecordSize.RECORD_16_TO_9_WIDTH;
                config.height = VideoRecordSize.RECORD_16_TO_9_HEIGHT;
                break;
            default:
                config.width = VideoRecordSize.RECORD_1_TO_1_WIDTH;
                config.height = VideoRecordSize.RECORD_1_TO_1_HEIGHT;
                break;
        }
        return config;
    }
}
