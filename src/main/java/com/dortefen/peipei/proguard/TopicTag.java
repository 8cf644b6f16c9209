/*
 * A plain holder for the topic and the business district attached to one picture while it is
 * edited, each kept as an id and a name. All access goes through static getters and setters that
 * take the tag as their first argument, so passing a null tag throws NullPointerException.
 */
package com.dortefen.peipei.proguard;

/**
 * 一张图片在编辑时贴上的话题和商圈（id 与名称）。
 */
public class TopicTag {

    private String topicId;
    private String topicName;
    private String districtId;
    private String districtName;

    public static void setTopicId(TopicTag tag, String topicId) {
        tag.topicId = topicId;
    }

    public static String getTopicId(TopicTag tag) {
        return tag.topicId;
    }

    public static void setTopicName(TopicTag tag, String topicName) {
        tag.topicName = topicName;
    }

    public static String getTopicName(TopicTag tag) {
        return tag.topicName;
    }

    public static void setDistrictId(TopicTag tag, String districtId) {
        tag.districtId = districtId;
    }

    public static String getDistrictId(TopicTag tag) {
        return tag.districtId;
    }

    public static void setDistrictName(TopicTag tag, String districtName) {
        tag.districtName = districtName;
    }

    public static String getDistrictName(TopicTag tag) {
        return tag.districtName;
    }
}
