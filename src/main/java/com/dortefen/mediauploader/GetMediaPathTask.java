/*
 * Asks a server for the bucket name and remote path to upload to, as an Android AsyncTask. Call
 * setParams before execute, since the background step reads the fields it sets. The background
 * step builds a GET URL from the server URL, bid, password and a numeric file type, parses a JSON
 * reply, and records a status code in a field. onPostExecute then hands that status and the path
 * (null on any failure) to the callback on the main thread.
 */
package com.dortefen.mediauploader;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tencent.upload.Const;
import com.dortefen.peipei.proguard.MediaPathCallback;
import com.dortefen.peipei.proguard.UploadStatus;
import com.dortefen.peipei.proguard.UploadLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 请求上传所需的mediaPath（bucketName与remotePath）
 */
public class GetMediaPathTask extends AsyncTask<Void, Integer, GetMediaPathTask.MediaPath> {

    private String tag = "VideoUploader_GetMediaPathTask";

    /**
     * mediaPath请求url
     */
    private String serverUrl;
    /**
     * 区别商户id
     */
    private String bid;
    /**
     * 与bid对应的密匙
     */
    private String password;

    /**
     * 上传的文件的类型
     */
    private Const.FileType fileType;

    /**
     * Gets both the status and the path; if it is null, the result is dropped.
     */
    private MediaPathCallback listener;

    /**
     * UploadStatus错误码，请求mediaPath的作用域有效
     */
    private int resultCode;

    public GetMediaPathTask() {
        super();
    }

    @Override
    protected MediaPath doInBackground(Void... voids) {
        return requestMediaPath(voids);
    }

    @Override
    protected void onPostExecute(MediaPath mediaPath) {
        notifyResult(mediaPath);
    }

    /**
     * Only stores values; no request runs until execute is called.
     */
    public void setParams(String serverUrl, String bid, String password, Const.FileType fileType,
                          MediaPathCallback listener) {
        this.serverUrl = serverUrl;
        this.bid = bid;
        this.password = password;
        this.fileType = fileType;
        this.listener = listener;
    }

    /**
     * Sets resultCode on every path that returns, and onPostExecute reads it afterwards, so the
     * field carries the status from the worker thread to the callback.
     */
    protected MediaPath requestMediaPath(Void... voids) {
        MediaPath mediaPath = null;
        // Maps the type to the m parameter: File keeps 1, Photo 0, Audio 1, Video 2, and any other
        // type 2. For example, Video ends as "&m=2".
        int type = 1;
        if (fileType != Const.FileType.File) {
            if (fileType == Const.FileType.Photo) {
                type = 0;
            } else if (fileType == Const.FileType.Audio) {
                type = 1;
            } else if (fileType == Const.FileType.Video) {
                type = 2;
            } else {
                type = 2;
            }
        }
        // No separator is added before "bid=", so serverUrl has to end with its own "?" or "&".
        String reqUrl = (serverUrl + "bid=" + bid + "&passwd=" + password
                + "&m=" + type);
        try {
            URL url = new URL(reqUrl);
            // Logs the request without the passwd value.
            UploadLog.debug(tag, "getMediaPath reqUrl:" + serverUrl + "bid=" + bid + "&m=" + type);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            UploadLog.debug(tag, "getMediaPath conn:" + conn);
            // The timeout is 5000 ms, 5 seconds, for both connect and read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            UploadLog.debug(tag, "getMediaPath status begin");
            // This call sends the request, so the timeouts above must be set before it.
            int responseCode = conn.getResponseCode();
            UploadLog.debug(tag, "getMediaPath status:" + responseCode);
            // Only HTTP 200 is read; any other code disconnects and reports NETWORK_ERROR with a
            // null path.
            if (responseCode == 200) {
                InputStream is = conn.getInputStream();
                String respStr = null;
                try {
                    respStr = UploadLog.readString(is);
                    UploadLog.debug(tag, "getMediaPath respStr:" + respStr);
                    PathReqResult result = JSON.parseObject(respStr,
                            PathReqResult.class);
                    // A zero errCode in the reply is the only case that builds a MediaPath; any
                    // other value gives RESPONSE_ERROR.
                    if (result.errCode == 0) {
                        MediaPath media = new MediaPath();
                        media.bucketName = result.bucketName;
                        media.remotePath = result.path;
                        resultCode = UploadStatus.SUCCESS;
                        UploadLog.debug(tag, "getMediaPath bucketName:"
                                + result.bucketName + " remotePath:"
                                + result.path);
                        mediaPath = media;
                    } else {
                        UploadLog.error(tag, "parseObject :" + result.getErrCode());
                        resultCode = UploadStatus.RESPONSE_ERROR;
                    }
                } finally {
                    // Closes the stream even when reading or parsing throws; the exception still
                    // reaches the outer catch blocks.
                    is.close();
                }

            } else {
                conn.disconnect();
                resultCode = UploadStatus.NETWORK_ERROR;
            }
        } catch (JSONException e) {
            UploadLog.error(tag, "MalformedURLException :" + e.toString());
            resultCode = UploadStatus.RESPONSE_ERROR;
        } catch (MalformedURLException e) {
            UploadLog.error(tag, "MalformedURLException :" + e.toString());
            e.printStackTrace();
            resultCode = UploadStatus.NETWORK_ERROR;
        } catch (IOException e) {
            UploadLog.error(tag, "IOException :" + e.toString());
            e.printStackTrace();
            resultCode = UploadStatus.NETWORK_ERROR;
        }
        // Null unless resultCode was set to SUCCESS.
        return mediaPath;
    }

    protected void notifyResult(MediaPath mediaPath) {
        if (listener != null) {
            listener.onResult(resultCode, mediaPath);
        }
    }

    /**
     * mediaPath请求结果：桶名称与远程路径
     */
    public static class MediaPath {
        /**
         * 微视频的桶的名称
         */
        public String bucketName;
        /**
         * 微视频文件上传的远程路径
         */
        String remotePath;

    }
}
