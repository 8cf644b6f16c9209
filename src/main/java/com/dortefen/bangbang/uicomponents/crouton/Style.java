package com.dortefen.bangbang.uicomponents.crouton;

import android.graphics.Color;

/**
 * Look and duration of a Crouton: background and text colour (ARGB) and how long it stays.
 */
public class Style {

    /** 错误、警告：红色。 */
    public static final Style ALERT = new Style(0xFFFF4444, Color.WHITE, 3000);
    /** 操作已确认：绿色。 */
    public static final Style CONFIRM = new Style(0xFF99CC00, Color.WHITE, 3000);
    /** 一般提示：蓝色。 */
    public static final Style INFO = new Style(0xFF33B5E5, Color.WHITE, 3000);
    /** 操作成功：绿色。 */
    public static final Style SUCCESS = new Style(0xFF4CAF50, Color.WHITE, 3000);
    /** 操作失败：深红色。 */
    public static final Style FAIL = new Style(0xFFCC0000, Color.WHITE, 3000);

    /** 默认提示，同 INFO。 */
    public static final Style DEFAULT = INFO;
    /** 错误，同 ALERT。 */
    public static final Style ERROR = ALERT;

    final int backgroundColor;
    final int textColor;
    final int durationInMilliseconds;

    private Style(int backgroundColor, int textColor, int durationInMilliseconds) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.durationInMilliseconds = durationInMilliseconds;
    }
}
