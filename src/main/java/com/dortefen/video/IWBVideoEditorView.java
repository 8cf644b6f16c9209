/*
 * Callbacks that update the editor screen, plus access to its context and GL preview surface for
 * the editor model.
 */
package com.dortefen.video;

import android.content.Context;

import com.dortefen.recorder.effect.FilterResourceID;
import com.dortefen.recorder.ui.CustomGLSurfaceView;

/**
 * VideoEditor控制器view
 */

public interface IWBVideoEditorView {
    void setOnItemClick(int filterId, String label, String description);

    void showMediaPlayError();

    void setFilterIconAndSelectId(FilterResourceID resourceID);

    void setPlayingViewEnable(boolean aEnable);

    void setEffectProgress(int percent);

    /**
     * Returns nothing; the path is handed in to the view.
     */
    void getVideoEditPath(String path);

    void setGenVideoFailed();

    Context getContext();

    CustomGLSurfaceView getPreview();
}
