/*
 * ImageButton of the component library with no behaviour of its own. It offers the code and
 * XML-inflation constructors.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** 组件库的图片按钮。 */
public class IMImageButton extends ImageButton {

    public IMImageButton(Context context) {
        super(context);
    }

    public IMImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
