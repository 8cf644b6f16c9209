/*
 * Image view that creates one PhotoViewAttacher bound to itself when constructed and passes
 * tap-listener registration on to it, so callers never handle the attacher directly.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dortefen.bangbang.uicomponents.photoview.PhotoViewAttacher;

/** 大图浏览用的图片控件：轻点图片时通知 OnViewTapListener。 */
public class IMPhotoView extends ImageView {

    private final PhotoViewAttacher mAttacher;

    public IMPhotoView(Context context) {
        this(context, null);
    }

    public IMPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so every instance has its attacher before any listener is
        // set.
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }
}
