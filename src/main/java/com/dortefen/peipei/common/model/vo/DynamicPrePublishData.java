/*
 * Immutable set of values for a dynamic waiting to be published. The picture list is stored and
 * returned by reference without copying, so changes made through getPictureUrls or through the
 * list passed in are seen by both sides.
 */
package com.dortefen.peipei.common.model.vo;

import java.util.ArrayList;

/**
 * 部分图片上传失败时的待发布动态，用户确认后继续发布
 */
public class DynamicPrePublishData {
    private final String text;
    private final ArrayList<String> pictureUrls;
    private final String districtId;
    private final String topicId;

    public DynamicPrePublishData(String text, ArrayList<String> pictureUrls, String districtId, String topicId) {
        this.text = text;
        this.pictureUrls = pictureUrls;
        this.districtId = districtId;
        this.topicId = topicId;
    }

    public String getText() {
        return text;
    }

    /** 已传上去的图片地址 */
    public ArrayList<String> getPictureUrls() {
        return pictureUrls;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getTopicId() {
        return topicId;
    }
}
