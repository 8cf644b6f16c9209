/*
 * Fetches an upload signature on a background thread. doInBackground sends a GET with bid,
 * password, bucket and deadline in the query, parses the JSON reply and, on success, stores the
 * signature for the file type in UploadConfig. onPostExecute then hands the status to the callback
 * on the main thread. setParams must be called before execute, since every request field comes
 * from it.
 */
package com.dortefen.peipei.proguard;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.dortefen.mediauploader.AuthorRequestResponse;
import com.tencent.upload.Const;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向签名服务器要上传签名（带 ppu cookie），拿到后按文件类型存进 UploadConfig，结果码交给监听。
 */
public class SignRequestTask extends AsyncTask<Void, Void, Integer> {

    private static final String TAG = "VideoUploader_SignRequestTask";

    /** 签名请求的结果 */
    public interface Callback {
        void onResult(int status);
    }

    private String serverUrl;
    private String bid;
    private String password;
    private String bucket;
    private Const.FileType fileType;
    private int deadline;
    private String cookie;
    private Callback listener;

    /** 已存的这类文件的签名属于这个桶，且还没到期 */
    public static boolean isSignValid(String signServerUrl, String bid, String password, String appId, String secretId,
            String bucket, String userId, String cookie, int now, Const.FileType fileType) {
        // Answers from the stored signature for the file type, checked against the bucket and the
        // given time.
        return UploadConfig.hasSign(fileType, bucket, now);
    }

    public void setParams(String serverUrl, String bid, String password, String bucket, Const.FileType fileType,
            int deadline, String cookie, Callback listener) {
        this.serverUrl = serverUrl;
        this.bid = bid;
        this.password = password;
        this.bucket = bucket;
        this.fileType = fileType;
        this.deadline = deadline;
        this.cookie = cookie;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            // The server URL is the prefix of the query, so it must already end in a separator
            // such as ? or &. Each text value is URL-encoded, and the deadline is appended as a
            // number.
            HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + "bid=" + URLEncoder.encode(bid, "UTF-8")
                    + "&passwd=" + URLEncoder.encode(password, "UTF-8") + "&bucket=" + URLEncoder.encode(bucket, "UTF-8")
                    + "&e=" + deadline).openConnection();
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // A reply other than 200 counts as a network error, and the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return UploadStatus.NETWORK_ERROR;
            }
            InputStream in = conn.getInputStream();
            AuthorRequestResponse response;
            try {
                response = JSON.parseObject(UploadLog.readString(in), AuthorRequestResponse.class);
            } finally {
                in.close();
            }
            // A missing body, a nonzero errCode or a null sign is a response error, and nothing is
            // stored.
            if (response == null || response.errCode != 0 || response.sign == null) {
                UploadLog.error(TAG, "sign errCode:" + (response == null ? "" : response.errCode));
                return UploadStatus.RESPONSE_ERROR;
            }
            UploadConfig.putSign(fileType, response.sign, bucket, deadline);
            return UploadStatus.SUCCESS;
        } catch (Exception e) {
            UploadLog.error(TAG, "sign request:" + e);
            return UploadStatus.NETWORK_ERROR;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (listener != null) {
            listener.onResult(status);
        }
    }
}
