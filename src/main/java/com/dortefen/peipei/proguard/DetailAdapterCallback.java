/*
 * Click callbacks for a dynamic. Head, comment and like must be implemented, while content, flower
 * and extra events default to doing nothing.
 */
package com.dortefen.peipei.proguard;

/**
 * 动态列表（及详情）里一条动态上的点击：头像、内容、评论、赞、送花，及其他事件。位置是该动态在列表数据中的下标。
 */
public interface DetailAdapterCallback {

    void onHeadClick(int position);

    void onCommentClick(int position);

    void onLikeClick(int position);

    default void onContentClick(int position) {
    }

    default void onFlowerClick(int position) {
    }

    default void onExtraEvent(Object extra) {
    }
}
