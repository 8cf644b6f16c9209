/*
 * Uploads a recorded video file through WBMediaUploader, building a new uploader for each call. It
 * is set up with the server, sign-server and app settings from UploadConfig plus the current
 * user's id and ppu. The file is then uploaded as a video, and the caller's listener gets the
 * result.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;

import com.dortefen.mediauploader.WBMediaUploader;
import com.dortefen.peipei.common.model.bean.user.User;

import java.io.File;

/**
 * 把录好的视频传到腾讯上传服务（WBMediaUploader）：用应用的商户号、密码和服务器地址，以当前用户的 ppu 要签名。
 */
public class VideoUploader {

    private static final String PASSWORD = "peipei-media";

    private final Context context;

    public VideoUploader(Context context) {
        this.context = context;
    }

    public void upload(File file, WBMediaUploader.UploadListener listener) {
        WBMediaUploader uploader = new WBMediaUploader();
        // The user is read on every upload, so whoever is logged in at call time signs the
        // request.
        User user = User.getInstance();
        uploader.init(UploadConfig.DEFAULT_SERVER_URL, UploadConfig.DEFAULT_BID, PASSWORD, UploadConfig.DEFAULT_SIGN_SERVER_URL,
                UploadConfig.APP_ID, UploadConfig.SECRET_ID, String.valueOf(user.getUid()), user.getPPU(), context);
        uploader.upload(file, WBMediaUploader.WBFileType.Video, listener);
    }
}
