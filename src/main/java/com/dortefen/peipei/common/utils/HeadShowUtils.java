/*
 * Fills an IMTextView as a text avatar from a name, taking either its last or its first one or two
 * characters. It delegates the background and text colours to FootprintImgRandomUtil and cannot be
 * instantiated.
 */
package com.dortefen.peipei.common.utils;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;

public class HeadShowUtils {
    /**
     * Throwing here blocks instantiation, including through reflection.
     */
    private HeadShowUtils() {
        throw new RuntimeException("JobHeadDisplayer 是个静态工具类，无需实例化");
    }

    /** 显示头像 取名字末尾的一个汉字或两个字符 */
    public static void displayWithEnd(Context context, IMTextView iconTV, String name, boolean isOnLine) {
        String tempName = "";
        // A null or empty name leaves the label empty, which gets colour index 0 and therefore the
        // default colours when online.
        if (!StringUtils.isNullOrEmpty(name)) {
            int len = name.length();
            if (len == 1) {
                tempName = name;
            } else {
                // Keeps the last character if it is CJK, otherwise the last two, e.g. "Tom" gives
                // "om".
                tempName = name.substring(len - 1, len);
                if (!FootprintImgRandomUtil.isChinese(tempName)) {
                    tempName = name.substring(len - 2, len);
                }
            }
        }
        iconTV.setBackgroundDrawable(FootprintImgRandomUtil.getBgDrawable(context, tempName, isOnLine));
        if (isOnLine) {
            iconTV.setTextColor(FootprintImgRandomUtil.getTextColor(context, tempName));
        } else {
            iconTV.setTextColor(context.getResources().getColor(R.color.NO13_LBLCOLOR));
        }
        iconTV.setText(tempName);
    }

    /** 显示头像 取名字开头的一个汉字或两个字符 */
    public static void displayWithStart(Context context, IMTextView iconTV, String name, boolean isOnLine) {
        String tempName = "";
        if (!StringUtils.isNullOrEmpty(name)) {
            // Keeps the first character if it is CJK, otherwise the first two when there are two,
            // e.g. "Tom" gives "To" and "T" stays "T".
            tempName = name.substring(0, 1);
            if (!FootprintImgRandomUtil.isChinese(tempName)) {
                if (name.length() > 1)
                    tempName = name.substring(0, 2);
            }
        }
        iconTV.setBackgroundDrawable(FootprintImgRandomUtil.getBgDrawable(context, tempName, isOnLine));
        if (isOnLine) {
            iconTV.setTextColor(FootprintImgRandomUtil.getTextColor(context, tempName));
        } else {
            iconTV.setTextColor(context.getResources().getColor(R.color.NO13_LBLCOLOR));
        }
        iconTV.setText(tempName);
    }
}
