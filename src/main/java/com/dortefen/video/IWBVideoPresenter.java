/*
 * Operations the recording screen calls on its presenter: camera and flash control, starting,
 * ending and deleting clips, marking the last clip, moving on, and lifecycle events.
 */
package com.dortefen.video;

/**
 * 最终视频presenter
 */

public interface IWBVideoPresenter {
    void onRecordTimeEnd();

    void switchCamera();

    boolean getIsFrontCamera();

    void onNext();

    void setLastClipPending();

    void setLastClipNormal();

    boolean isPassMinPoint();

    void onStartRecord();

    void onEndRecord();

    void onDeleteRecorer();

    void openFlash(boolean isOn);

    boolean hasClip();

    void onResume();

    boolean isRecording();

    void onPause();

    void onDestroy();
}
