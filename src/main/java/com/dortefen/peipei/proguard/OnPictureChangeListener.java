/*
 * Receives picture-set changes; PictureDeleteDialog calls onPicturesChanged on its activity with
 * the remaining paths and a position.
 */
package com.dortefen.peipei.proguard;

import java.util.List;

/**
 * 删除图片的预览里图片变了：整组（剩下的和当前位置）、某一张、全部清空，或图片的话题变了。
 */
public interface OnPictureChangeListener {

    void onTopicChanged(String topicName, boolean isShow);

    void onPicturesChanged(List<String> picturePathList, int position);

    void onPictureItemChanged(String removedItem, int position);

    void onPicturesCleared();
}
