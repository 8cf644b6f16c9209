/*
 * Read-only holder for a shared web page's title, description, target link and image link. It adds
 * getters only, on top of ShareInfo.
 */
package com.dortefen.client.share.core.info;

/**
 * 网页分享内容(标题、描述、链接、配图)，类型为WEB
 */
public class WebInfo extends ShareInfo {
    private String title;
    private String description;
    private String actionUrl;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
