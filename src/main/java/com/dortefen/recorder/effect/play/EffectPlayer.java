package com.dortefen.recorder.effect.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;

import com.dortefen.recorder.effect.EffectRenderer;
import com.dortefen.recorder.util.MP4ParserUtil;
import com.dortefen.video.IWBVideoEditorView;

/**
 * Plays the video under edit through the effect renderer. Stand-in for the effect player (a media player drawing
 * through GL, not rebuilt): it plays the video's length on the clock, shows no frame and has no MediaPlayer; its
 * listeners are called as a MediaPlayer's are (with no player).
 */
public class EffectPlayer {
    private final Handler mHandler = new Handler();
    private IWBVideoEditorView mEditorView;
    private String mPath;
    private long mDuration;
    private long mPosition;
    private long mStartedAt = -1;
    private MediaPlayer.OnCompletionListener mOnCompletion;
    private MediaPlayer.OnPreparedListener mOnPrepared;
    private MediaPlayer.OnErrorListener mOnError;

    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            mStartedAt = -1;
            mPosition = mDuration;
            if (mOnCompletion != null) {
                mOnCompletion.onCompletion(null);
            }
        }
    };

    public EffectPlayer(Context context, EffectRenderer renderer) {
    }

    public void setEditorView(IWBVideoEditorView editorView) {
        mEditorView = editorView;
    }

    public void setVideoPath(String path) {
        mPath = path;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletion = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnError = listener;
    }

    public MediaPlayer getPlayer() {
        return null;
    }

    /** Reads the video's length; a video that cannot be read is an error that the editor shows. */
    public void preparePlayer() {
        mDuration = MP4ParserUtil.getDuration(mPath);
        if (mDuration <= 0) {
            if (mOnError != null && !mOnError.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0) && mOnCompletion != null) {
                mOnCompletion.onCompletion(null);
            }
            mEditorView.showMediaPlayError();
        } else if (mOnPrepared != null) {
            mOnPrepared.onPrepared(null);
        }
    }

    public void start() {
        if (mDuration > 0 && mStartedAt < 0) {
            if (mPosition >= mDuration) {
                mPosition = 0;
            }
            mStartedAt = SystemClock.uptimeMillis();
            mHandler.postDelayed(mEnd, mDuration - mPosition);
        }
    }

    public void pause() {
        if (mStartedAt >= 0) {
            mPosition += SystemClock.uptimeMillis() - mStartedAt;
            mStartedAt = -1;
            mHandler.removeCallbacks(mEnd);
        }
    }

    public void replay() {
        pause();
        mPosition = 0;
        start();
    }

    public void release() {
        pause();
    }
}
