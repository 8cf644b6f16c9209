/*
 * Touch handler for blank grid cells; it never consumes the event, so touches fall through to the
 * enclosing list item.
 */
package com.dortefen.peipei.proguard;


import com.dortefen.peipei.common.view.component.DynamicMediaPreView;

/**
 * 九宫格里没有图片的空白处的触摸不消费，交给外面的列表项（点空白处即点这条动态）。
 */
public class InvalidPositionListener implements com.dortefen.peipei.common.view.component.CustomGridView.OnTouchInvalidPositionListener {

    public InvalidPositionListener(DynamicMediaPreView view) {
    }

    @Override
    public boolean onTouchInvalidPosition(int action) {
        return false;
    }
}
