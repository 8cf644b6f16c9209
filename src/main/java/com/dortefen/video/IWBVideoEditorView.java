package com.dortefen.video;

import android.content.Context;

import com.dortefen.recorder.effect.FilterResourceID;
import com.dortefen.recorder.ui.CustomGLSurfaceView;

/**
 * VideoEditor控制器view
 */

public interface IWBVideoEditorView {
    void setOnItemClick(int type, String name, String path);

    void showMediaPlayError();

    void setFilterIconAndSelectId(FilterResourceID value);

    void setPlayingViewEnable(boolean aEnable);

    void setEffectProgress(int value);

    /**
     * Receives the exported video path, despite the "get" prefix.
     */
    void getVideoEditPath(String value);

    void setGenVideoFailed();

    /**
     * Used to build the effect adapter.
     */
    Context getContext();

    CustomGLSurfaceView getPreview();
}
