/*
 * Mutable static flag, true by default, shared across the whole process.
 */
package com.dortefen.peipei.proguard;

/**
 * 应用的开关：用手机网络下载或上传视频前是否先提醒。
 */
public class AppConfig {

    public static boolean needMobileNetworkTip = true;
}
