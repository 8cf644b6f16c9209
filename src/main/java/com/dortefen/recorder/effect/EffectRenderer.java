package com.dortefen.recorder.effect;

import android.app.Activity;
import android.media.MediaPlayer;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.recorder.ui.CustomGLSurfaceView;

/**
 * Draws the playing video, cropped by the texture coordinates and with the chosen filter, into the preview.
 * Stand-in for the GL renderer (GL rendering is not rebuilt): it keeps what it would draw with, and draws nothing.
 */
public class EffectRenderer implements MediaPlayer.OnCompletionListener {
    private final float[] mTextureCoords;
    private BaseFilter mFilter;
    private MediaPlayer mPlayer;
    private boolean mCompleted;

    public EffectRenderer(boolean preview, float[] textureCoords) {
        mTextureCoords = textureCoords;
    }

    public void setActivity(Activity activity) {
    }

    public void setSurfaceView(CustomGLSurfaceView view) {
    }

    public void bindPlayer(MediaPlayer player) {
        mPlayer = player;
    }

    public void setFilter(BaseFilter filter) {
        mFilter = filter;
    }

    public void setCompleted(boolean completed) {
        mCompleted = completed;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        mCompleted = true;
    }

    public void release() {
        mFilter = null;
        mPlayer = null;
    }
}
