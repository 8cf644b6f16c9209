/*
 * Holds one reply; DynamicReplyPresenter fills it field by field from the reply list's JSON.
 */
package com.dortefen.peipei.proguard;

/**
 * 对我的动态的一条评论或回复：哪条动态（及其图片）、谁、说了什么、何时。
 */
public class DynamicReplyItem {

    public String dynamicId;
    public String picture;
    public long uid;
    public String userName;
    public String icon;
    public String text;
    public long time;
}
