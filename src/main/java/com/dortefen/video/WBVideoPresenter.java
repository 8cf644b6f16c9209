/*
 * Recording presenter that forwards each call to a RecordController created with both itself and
 * the view. The constructor already opens the camera, so building the presenter starts camera use.
 * Its only logic of its own is in switchCamera, which refuses to switch while recording and
 * reports a failed switch to the view.
 */
package com.dortefen.video;

import com.dortefen.recorder.controller.RecordController;

/**
 * 最终视频控制器presenter实现类
 */

public class WBVideoPresenter implements IWBVideoPresenter {
    private IWBVideoView mIWBVideoView;
    private RecordController mRecordController;

    public WBVideoPresenter(IWBVideoView view){
        mIWBVideoView = view;
        mRecordController = new RecordController(this,mIWBVideoView);
        // Camera 0 is opened at construction, before any onResume call.
        mRecordController.openCamera(0);
    }

    public void onRecordTimeEnd() {
        // Reaching the time limit takes the same path as pressing next.
        onNext();
    }

    public void switchCamera() {
        // 切换失败时提示
        if (!mRecordController.isRecording() && !mRecordController.switchCamera() && null != mIWBVideoView) {
            mIWBVideoView.showCameraErrorToast();
        }
    }

    public boolean getIsFrontCamera(){
        return mRecordController.isFrontCamera();
    }

    public void onNext() {
        mRecordController.onNextClick();
    }

    public void setLastClipPending(){
        mRecordController.setLastClipPending();
    }

    public void setLastClipNormal(){
        mRecordController.setLastClipNormal();
    }

    public void onDeleteRecorer() {
        mRecordController.deleteClip();
    }

    public void onStartRecord() {
        mRecordController.startRecord();
    }

    public void onEndRecord() {
        mRecordController.endRecord();
    }

    public boolean isPassMinPoint(){
        return mRecordController.isPassMinPoint();
    }

    public void openFlash(boolean isOn){
        mRecordController.openFlash(isOn);
    }

    public boolean hasClip(){
        return mRecordController.hasClip();
    }

    public void onResume(){
        mRecordController.onResume();
    }

    public void onPause(){
        mRecordController.onPause();
    }

    public void onDestroy(){
        mRecordController.onDestroy();
    }

    public boolean isRecording() { return mRecordController.isRecording();}
}
