/*
 * Grid view that, once a listener is set, reports touches landing outside any item, such as gaps
 * or the area after the last cell, and lets the listener decide whether they are consumed. Touches
 * on items, or any touch without a listener, use the normal grid handling.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dortefen.bangbang.uicomponents.IMGridView;

public class CustomGridView extends IMGridView {
    
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;
    
    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public interface OnTouchInvalidPositionListener {
        /**
         * @return 返回true表示这个点击事件被消费掉
         */
        boolean onTouchInvalidPosition(int action);
    }
    
    /**
     * 设置listener.
     */
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return (isClickable() || isLongClickable());
        }
        // Turns the touch point into an adapter position, or INVALID_POSITION when no item lies
        // under it.
        int motionPosition = pointToPosition((int)event.getX(), (int)event.getY());
        if (motionPosition == INVALID_POSITION) {
            // The grid still processes the event so its own touch state stays consistent, but the
            // listener's answer replaces the return value.
            super.onTouchEvent(event);
            return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }
}
