/*
 * An immutable pair that ties a pager page's view to its index; both fields are final.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

/**
 * 大图页一页的标记（作为页面 View 的 tag）：它的位置和页面 View。
 */
public class PageHolder {

    public final int position;
    public final View view;

    public PageHolder(int position, View view) {
        this.position = position;
        this.view = view;
    }
}
