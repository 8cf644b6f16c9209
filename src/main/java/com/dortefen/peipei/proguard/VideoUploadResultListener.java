/*
 * Handles the result of a video upload for the publish screen. On success it closes the loading
 * dialog, marks the activity busy, and asks the publish presenter to post the video. The post
 * carries the uploaded address, the cover address, the entered text, the topic id and the
 * duration. On failure it closes the dialog, traces a failed publish and shows an error Crouton
 * with the uploader's message. Progress updates are ignored.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.mediauploader.WBMediaUploader;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;

import java.io.File;

/**
 * 视频传好了：发布这条视频动态（视频地址、封面、文字、话题、时长）；传不上去则提示失败。
 */
public class VideoUploadResultListener implements WBMediaUploader.UploadListener {

    private final FriendCirclePublishActivity activity;
    private final String coverUrl;

    public VideoUploadResultListener(FriendCirclePublishActivity activity, File file, String coverUrl) {
        this.activity = activity;
        this.coverUrl = coverUrl;
    }

    @Override
    public void onUploadSucceed(WBMediaUploader.UploadFileInfo fileInfo) {
        FriendCirclePublishActivity.getLoadingDialog(activity).dismiss();
        activity.setOnBusy(true);
        // fileInfo.accessUrl is the address the upload service gives the stored video; the cover
        // address was fixed when this listener was built.
        FriendCirclePublishActivity.getPublishPresenter(activity).publishVideo(FriendCirclePublishActivity.getContent(activity),
                fileInfo.accessUrl, coverUrl, activity.topicId, FriendCirclePublishActivity.getVideoDuration(activity));
    }

    @Override
    public void onUploadProgress(long upSize, long totalSize) {
    }

    @Override
    public void onUploadFailed(int status, String message) {
        FriendCirclePublishActivity.getLoadingDialog(activity).dismiss();
        // Traced under the failed-publish event, with result "2".
        Logger.trace("pp_videopublish_failed", "", "result", "2");
        Crouton.makeText(activity, "视频上传失败：" + message, Style.ERROR).show();
    }
}
