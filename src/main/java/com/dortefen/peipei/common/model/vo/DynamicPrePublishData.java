package com.dortefen.peipei.common.model.vo;

/**
 * 部分图片上传失败时的待发布动态，用户确认后继续发布
 */
public class DynamicPrePublishData {
}
