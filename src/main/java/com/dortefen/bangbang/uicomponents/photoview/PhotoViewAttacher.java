/*
 * Routes every touch on one ImageView through a GestureDetector. A confirmed single tap becomes an
 * OnViewTapListener call, and a long press runs the view's own long-click handling. The
 * constructor makes the attacher the view's touch listener, replacing any listener set before.
 */
package com.dortefen.bangbang.uicomponents.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** 挂在图片控件上的手势处理：轻点报给 OnViewTapListener，长按交给控件的长按监听。 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /** 轻点图片时回调，x、y 为点在控件上的位置。 */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mGestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Claiming the down event makes onTouch return true, so the view keeps
                        // getting the rest of the gesture; without it no tap or long press could
                        // be seen.
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (mViewTapListener != null) {
                            mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        mImageView.performLongClick();
                    }
                });
        imageView.setOnTouchListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
