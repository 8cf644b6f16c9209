/*
 * Read-only publish result holding the first image URL and a Topic object, with no setters or
 * constructor.
 */
package com.dortefen.peipei.common.model.vo;

import com.dortefen.peipei.job.model.Topic;

/**
 * 发布动态的结果：首图地址和所属话题
 */
public class FriendCirclePublishVo {
    private String firstImgUrl;
    private Topic topic;

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public Topic getTopic() {
        return topic;
    }
}
