package com.dortefen.peipei.common.view.rose;

/**
 * 聊天里点玫瑰消息打开的玫瑰动画页。它就是 RoseAnimationSurfaceActivity 的动画和分享，
 * 读同样的附加数据：user_bundle（对方的 RoseUserParcel）和 receive（1 收到，0 送出）。
 */
public class RoseAnimationActivity extends RoseAnimationSurfaceActivity {
}
