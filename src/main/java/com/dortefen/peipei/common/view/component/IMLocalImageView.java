/*
 * Sets the inherited mode to LocalImagePager.VIEW_MODE in the constructor, and hands setData's
 * list to the inherited setImages unchanged.
 */
package com.dortefen.peipei.common.view.component;

import java.util.List;

/**
 * 聊天里点开图片时的全屏浏览（只看，不能删除或选择）：setData给出图片，show显示。
 */
public class IMLocalImageView extends LocalImageView {

    public IMLocalImageView() {
        setMode(LocalImagePager.VIEW_MODE);
    }

    public void setData(List<String> images) {
        setImages(images);
    }
}
