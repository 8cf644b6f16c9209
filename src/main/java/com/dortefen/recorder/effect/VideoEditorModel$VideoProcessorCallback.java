package com.dortefen.recorder.effect;

import android.util.Log;

/**
 * Forwards VideoProcessor results to the editor's handler: progress as code 1, path as code 2,
 * failure as code 3.
 */
class VideoEditorModel$VideoProcessorCallback implements VideoProcessor.ProcessorCallback {
    final VideoEditorModel editor;

    public VideoEditorModel$VideoProcessorCallback(VideoEditorModel editor) {
        this.editor = editor;
    }

    @Override
    public void onError(int errCode) {
        Log.i(VideoEditorModel.TAG, "errCode:" + errCode);
        // Code 3 is the handler's failure case, so editorView.setGenVideoFailed runs.
        editor.mHandler.sendEmptyMessage(3);
    }

    @Override
    public void onSuccess(String path) {
        Log.i(VideoEditorModel.TAG, "onSuccess:" + path);
        editor.sendVideoPath(path);
    }

    @Override
    public void onProgressChanged(int progress) {
        Log.i(VideoEditorModel.TAG, "post VideoProcessProgressChangeEvent:" + progress);
        editor.sendProgress(progress);
    }

}
