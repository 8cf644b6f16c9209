package com.dortefen.recorder.controller;

/** The owner of a progress bar, which may keep its cursor shown. */
public interface ProgressParent {
    boolean shouldShowCursor();
}
