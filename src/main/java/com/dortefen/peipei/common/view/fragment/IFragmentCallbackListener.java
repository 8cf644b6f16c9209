package com.dortefen.peipei.common.view.fragment;

import android.content.Intent;

/**
 * Fragment 向宿主 Activity 回传事件的接口；宿主 Activity 实现它，BaseFragment 在 onAttach 时取得。
 */
public interface IFragmentCallbackListener {

    void onFragmentCallback(Intent info);
}
