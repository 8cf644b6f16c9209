/*
 * Callback that receives the wheel plus its previous and new current item values.
 */
package com.dortefen.bangbang.uicomponents.wheelview.listener;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;

/** 滚轮当前项变化的监听。 */
public interface IOnWheelChangedListener {
    void onChanged(IMWheelView wheel, int oldValue, int newValue);
}
