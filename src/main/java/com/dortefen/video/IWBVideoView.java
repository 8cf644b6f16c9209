/*
 * What the recording presenter needs from its screen: the camera preview, progress view, square
 * layout and activity, plus callbacks for the next button, camera errors, record size and the
 * final video path.
 */
package com.dortefen.video;

import android.app.Activity;
import android.view.SurfaceView;

import com.dortefen.recorder.controller.ProgressView;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.ui.SquareLayout;

/**
 * 最终视频view
 */

public interface IWBVideoView {
    void setNextEnable(boolean enable);

    void getVideoResultPath(String localPath, VideoRecordSize recordSize);

    void showCameraErrorToast();

    void setRecordSize(VideoRecordSize recordSize);

    SurfaceView getCameraPreview();

    ProgressView getProgressView();

    Activity getVideoActivity();

    SquareLayout getSquareLayoutView();
}
