package com.dortefen.recorder.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview. Stand-in for the camera's preview (a device): nothing is drawn in it; the picture the camera
 * stand-in records is described in RecordController.
 */
public class VideoRecorderSurfaceView extends SurfaceView {
    public VideoRecorderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
