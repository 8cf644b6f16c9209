/*
 * Editor presenter that forwards each action to a VideoEditorModel built in the constructor from
 * the view, video path and record size. The model holds the view itself, so screen updates come
 * from the model and not through this class.
 */
package com.dortefen.video;

import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.effect.EffectAdapter;
import com.dortefen.recorder.effect.VideoEditorModel;
import com.dortefen.recorder.effect.VideoEditorModel.OnEffectItemClickListener;

/**
 * VideoEditor控制器presenter实现类
 */

public class WBVideoEditorPresenter implements IWBVideoEditorPresenter {
    private IWBVideoEditorView mIWBVideoEditorView;
    private VideoEditorModel mVideolModel;
    private VideoRecordSize mRecorderSize;

    public WBVideoEditorPresenter(IWBVideoEditorView aIWBVideoEditorView, String aVideoPath, VideoRecordSize aRecordSize) {
        mIWBVideoEditorView = aIWBVideoEditorView;
        mRecorderSize = aRecordSize;
        mVideolModel = new VideoEditorModel (mIWBVideoEditorView,aVideoPath,mRecorderSize);
    }

    @Override
    public void onNextClick() {
        mVideolModel.exportVideo();
    }

    @Override
    public void onResume() {
        mVideolModel.onResume();
    }

    @Override
    public void onPause() {
        mVideolModel.onPause();
    }

    @Override
    public void onDestroy() {
        mVideolModel.onDestroy();
    }

    @Override
    public void startPlay() {
        mVideolModel.startPlay();
    }

    @Override
    public void controlPlay() {
        mVideolModel.controlPlay();
    }

    @Override
    public EffectAdapter getEffectAdapter() {
        // Each call builds a separate adapter from the view's context.
        return new EffectAdapter(mIWBVideoEditorView.getContext());
    }

    @Override
    public OnEffectItemClickListener getEffectItemClickListener() {
        // Creates an instance of the model's inner listener class bound to this presenter's model;
        // each call makes a new one.
        return mVideolModel.new OnEffectItemClickListener();
    }
}
