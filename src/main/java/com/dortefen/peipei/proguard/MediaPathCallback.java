/*
 * Callback for the upload path lookup; the status is compared with UploadStatus values.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.mediauploader.GetMediaPathTask;

/**
 * 上传路径（桶名与远程路径）请求的结果：UploadStatus 结果码，成功时带路径。
 */
public interface MediaPathCallback {
    void onResult(int status, GetMediaPathTask.MediaPath mediaPath);
}
