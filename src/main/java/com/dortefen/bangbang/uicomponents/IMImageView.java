/*
 * ImageView of the component library that can remember the address of the picture it shows. setUrl
 * only stores the string and loads nothing, and getUrl returns null until it has been set.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 组件库的图片控件，可记下它所显示图片的地址。 */
public class IMImageView extends ImageView {

    private String mUrl;

    public IMImageView(Context context) {
        super(context);
    }

    public IMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
