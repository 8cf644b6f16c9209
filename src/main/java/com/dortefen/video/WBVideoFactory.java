/*
 * Builds the two presenters from their views and returns them only through the IWBVideoPresenter
 * and IWBVideoEditorPresenter interfaces.
 */
package com.dortefen.video;

import com.dortefen.recorder.controller.VideoRecordSize;

/**
 * 视频相关工厂
 */

public class WBVideoFactory {
    public static IWBVideoPresenter createVideoPresenter(IWBVideoView videoView){
        return new WBVideoPresenter(videoView);
    }
    public static IWBVideoEditorPresenter createVideoEditorPresenter(IWBVideoEditorView videoEditorView, String aVideoPath, VideoRecordSize aRecordSize){
        return new WBVideoEditorPresenter(videoEditorView,aVideoPath,aRecordSize);
    }
}
