package com.dortefen.recorder;

/**
 * A recorded clip as the progress bar draws it: its length and its state (0 recording, 1 recorded, 2 marked for
 * deletion, 3 in the upload animation).
 */
public class VideoClip {
    public long duration;
    public int state;
}
