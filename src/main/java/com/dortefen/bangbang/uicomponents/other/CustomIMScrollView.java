/*
 * Extends ScrollView only to pass each scroll offset change, new and old values in pixels, to one
 * optional listener after ScrollView's own handling.
 */
package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that tells a listener each time it scrolls. */
public class CustomIMScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    public CustomIMScrollView(Context context) {
        super(context);
    }

    public CustomIMScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling works the same with no listener set, and passing null to
        // setOnScrollChangedListener stops the reports.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
