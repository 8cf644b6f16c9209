/*
 * Share payload that carries a single image location. The constructor switches the inherited type
 * from WEB to PIC, so isPicType returns true.
 */
package com.dortefen.client.share.core.info;

public class PicInfo extends ShareInfo {
    private String imageUrl;

    public PicInfo() {
        type = Type.PIC;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
