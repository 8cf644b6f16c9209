/*
 * Result codes for uploads and queries, with one shared table of their texts that init fills.
 * Until init runs, getMessage returns the fallback text for every code.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.util.SparseArray;

/**
 * 视频上传（查询）的结果码和它们的说明。
 */
public class UploadStatus {

    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 1;
    public static final int RESPONSE_ERROR = 2;
    public static final int NO_MEDIA_PATH = 3;
    public static final int NO_FILE = 4;

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final UploadStatus INSTANCE = new UploadStatus();

    private final SparseArray<String> messages = new SparseArray<String>();

    public static UploadStatus getInstance() {
        return INSTANCE;
    }

    /** 载入各结果码的说明 */
    public void init(Context context) {
        messages.put(SUCCESS, "成功");
        messages.put(NETWORK_ERROR, "网络错误");
        messages.put(RESPONSE_ERROR, "服务器返回错误");
        messages.put(NO_MEDIA_PATH, "没有上传路径");
        messages.put(NO_FILE, "没有要上传的文件");
    }

    public String getMessage(int status) {
        // Codes not in the table, such as a negative one, also get the fallback text.
        return messages.get(status, "未知错误");
    }
}
