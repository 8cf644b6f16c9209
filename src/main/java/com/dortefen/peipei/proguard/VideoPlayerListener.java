/*
 * Callbacks for the start, success, failure and progress of a video download, each given the
 * video's address.
 */
package com.dortefen.peipei.proguard;

/**
 * 视频下载（VideoPathUtil）的进展，按视频地址。
 */
public interface VideoPlayerListener {

    void onDownloadStart(String videoPath);

    void onDownloadSuccess(String videoPath);

    void onDownloadFail(String videoPath);

    void onDownloadProgress(String videoPath, int progress);
}
