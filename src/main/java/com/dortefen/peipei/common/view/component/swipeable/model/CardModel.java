/*
 * Holds one card's image address, set once in the constructor and read through getImageUrl; there
 * is no setter.
 */
package com.dortefen.peipei.common.view.component.swipeable.model;

/**
 * 一张卡片的数据：卡片上显示的图片地址。
 */
public class CardModel {

    private String imageUrl;

    public CardModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
