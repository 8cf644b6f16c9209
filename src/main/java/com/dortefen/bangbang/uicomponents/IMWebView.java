/*
 * WebView subclass that only passes its code and XML-inflation constructors through to the
 * platform class.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** 组件库的网页控件。 */
public class IMWebView extends WebView {

    public IMWebView(Context context) {
        super(context);
    }

    public IMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
