/*
 * Read-only topic tag pair: a long id and its name, with no setters.
 */
package com.dortefen.peipei.common.model.vo;

/**
 * 动态上的话题标签
 */
public class FriendCircleTopicData {
    private long topicId;
    private String topicName;

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }
}
