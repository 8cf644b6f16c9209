/*
 * Classifies a share image source string; both checks return false for null.
 */
package com.dortefen.peipei.proguard;

/**
 * 分享配图的来源：网络地址、资源 id（十进制数字）或本地文件路径。
 */
public class ImageSourceUtils {

    public static boolean isNetworkUrl(String source) {
        return source != null && (source.startsWith("http://") || source.startsWith("https://"));
    }

    public static boolean isResourceId(String source) {
        // Digits only, so 2130837 passes but -5 or 12a do not.
        return source != null && source.matches("\\d+");
    }
}
