package com.dortefen.recorder.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The editor's video preview. Stand-in for the GL preview (GL rendering is not rebuilt): no renderer runs in it, so it
 * shows nothing, and rendering, pausing and resuming do nothing.
 */
public class CustomGLSurfaceView extends GLSurfaceView {

    public CustomGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestRender() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void onDestroy() {
    }
}
