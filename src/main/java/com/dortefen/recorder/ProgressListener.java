package com.dortefen.recorder;

/** Told when the progress bar's upload animation of a clip has ended. */
public interface ProgressListener {
    void onAnimationEnd();
}
