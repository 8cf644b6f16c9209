package com.dortefen.peipei.proguard;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's auth listener: the answer of a Weibo sign-in (the token's values in a Bundle).
 */
public interface AuthListener {

    void onOauthComplete(Bundle values);

    void onOauthError(WeiboException e);

    void onOauthCancel();
}
