package com.dortefen.peipei.proguard;

/**
 * Stand-in for the QQ (Tencent open) SDK's UI listener: the answer of a QQ sign-in, share or user info request.
 */
public interface QQUiListener {

    void onComplete(Object response);

    void onError(String message);

    void onCancel();
}
