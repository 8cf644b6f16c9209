/*
 * Holds plain settings that SwipeMenuLayout reads straight from the package-private fields when it
 * builds each button; nothing is drawn before then.
 */
package com.dortefen.bangbang.uicomponents.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** 侧滑菜单的一项：背景、宽度、图标和（或）文字。 */
public class SwipeMenuItem {

    final Context context;
    Drawable background;
    /**
     * Button width in pixels; left at 0 the button gets no width.
     */
    int width;
    /**
     * A value of 0 means no icon, and a null title means no text.
     */
    int icon;
    String title;
    int titleColor = Color.WHITE;
    int titleSize = 15;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** 文字大小，单位 sp */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
