/*
 * Mutable static flag, true by default, read and written process-wide.
 */
package com.dortefen.peipei.proguard;

/**
 * 业务开关：发布页的选图是否按“发布”业务（否则按默认）。
 */
public class BusinessConfig {

    public static boolean isPublishBusiness = true;
}
