/*
 * Holds fixed constants for video upload, plus a map of signatures by file type, each stored with
 * its bucket and deadline, in one lazily created instance. putSign stores a signature and hasSign
 * checks the bucket and expiry. getSign and getBucket supply TransferAgent's header and URL. Every
 * static accessor synchronizes on the class, the same lock getInstance uses, so all access to the
 * map happens one call at a time.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;

import com.tencent.upload.Const;

import java.util.EnumMap;
import java.util.Map;

/**
 * 视频上传的配置：上传路径和签名服务器的默认地址、商户与微视频的账号、腾讯上传服务的地址，以及按文件类型
 * 保存的签名（连同它的桶和到期时间）。
 */
public class UploadConfig {

    public static final String DEFAULT_SERVER_URL = "http://media.example/video/mediapath?";
    public static final String DEFAULT_SIGN_SERVER_URL = "http://media.example/video/sign?";
    public static final String DEFAULT_BID = "peipei";
    public static final String APP_ID = "10010001";
    public static final String SECRET_ID = "peipei-secret-id";
    public static final String USER_ID = "0";
    /** 腾讯上传服务：文件在 UPLOAD_URL + APP_ID + "/" + 桶 + 远程路径 */
    public static final String UPLOAD_URL = "https://video.upload.example/files/v1/";
    /** 文件上传的那一类配置 */
    public static final int FILE_CONFIG = 1;

    private static UploadConfig instance;

    /**
     * An EnumMap keyed by file type, so putting a type again replaces its earlier signature.
     */
    private final Map<Const.FileType, Sign> signs = new EnumMap<Const.FileType, Sign>(Const.FileType.class);

    public static synchronized UploadConfig getInstance() {
        if (instance == null) {
            instance = new UploadConfig();
        }
        return instance;
    }

    /** 这一版的配置是固定的（上面的常量），没有要载入、更新或停止更新的 */
    public void init(Context context) {
    }

    public void update(int config) {
    }

    public void stopUpdate() {
    }

    public static synchronized String getSign(Const.FileType type) {
        Sign sign = getInstance().signs.get(type);
        // Returns null when no signature is stored for the type.
        return sign == null ? null : sign.sign;
    }

    /** 签名所属的桶 */
    public static synchronized String getBucket(Const.FileType type) {
        Sign sign = getInstance().signs.get(type);
        return sign == null ? null : sign.bucket;
    }

    static synchronized void putSign(Const.FileType type, String sign, String bucket, int deadline) {
        getInstance().signs.put(type, new Sign(sign, bucket, deadline));
    }

    /** 这类文件已有签名，属于这个桶，且到 now（秒）仍未过期 */
    static synchronized boolean hasSign(Const.FileType type, String bucket, int now) {
        Sign sign = getInstance().signs.get(type);
        // The deadline is exclusive: with deadline 1000, now 999 passes and now 1000 fails. A
        // different bucket also fails, even if the signature has not expired.
        return sign != null && sign.bucket.equals(bucket) && sign.deadline > now;
    }

    private static class Sign {
        final String sign;
        final String bucket;
        final int deadline;

        Sign(String sign, String bucket, int deadline) {
            this.sign = sign;
            this.bucket = bucket;
            this.deadline = deadline;
        }
    }
}
