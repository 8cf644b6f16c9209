/*
 * Callbacks for taps in a post detail header; onLabelClick receives the tapped label object as it
 * is.
 */
package com.dortefen.peipei.proguard;

/**
 * 动态详情头部的操作：头像（0 为发布者，n 为第 n 条评论的作者）、删除、评论、赞、送玫瑰、话题或商圈标签。
 */
public interface ItemActionListener {

    void onHeadClick(int index);

    void onDeleteClick(int type);

    void onCommentClick(int index);

    void onLikeClick(int index);

    void onRoseClick(int index);

    void onLabelClick(Object label);
}
