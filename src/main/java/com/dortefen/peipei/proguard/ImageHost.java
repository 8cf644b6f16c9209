package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.model.config.Config;

/**
 * 图片服务器的地址，上传后得到的图片路径接在它后面。
 */
public class ImageHost {

    /**
     * Reads the base address from Config on every call instead of caching it.
     */
    public static String getHost() {
        return Config.DOWNLOAD_SERVER_URL();
    }
}
