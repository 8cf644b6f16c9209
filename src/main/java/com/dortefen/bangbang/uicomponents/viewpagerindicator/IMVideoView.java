/*
 * VideoView that never takes focus. Each of the three constructors calls its superclass
 * constructor and then runs the same three steps: it turns off focus by key and by touch, and
 * drops any focus the view already holds.
 */
package com.dortefen.bangbang.uicomponents.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class IMVideoView extends VideoView {

    public IMVideoView(Context context) {
        super(context);
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
    }

    public IMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
    }

    public IMVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
    }

}
