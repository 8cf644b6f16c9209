package com.dortefen.bangbang.uicomponents.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/** 汉字转拼音，用于按首字母排序的列表。 */
public class PinyinUtils {

    /**
     * Names whose first characters the converter reads the wrong way (多音字): the reading it
     * gives, then the right one.
     */
    private static final String[][] POLYPHONIC = {
            { "zhangsha", "changsha" },   // 长沙
            { "zhangchun", "changchun" }, // 长春
            { "zhangzhi", "changzhi" },   // 长治
            { "shamen", "xiamen" },       // 厦门
            { "bangbu", "bengbu" },       // 蚌埠
    };

    private static Transliterator sHanToLatin;

    /** Lower-case pinyin of the text without tones or spaces, e.g. 北京 gives "beijing". */
    public static String getPinYin(String text) {
        if (sHanToLatin == null) {
            sHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sHanToLatin.transliterate(text).replaceAll("[^A-Za-z0-9]", "")
                .toLowerCase(Locale.US);
    }

    /** Puts right the reading of a name that starts with a polyphonic character. */
    public static String filterPolyphonicCharacters(String pinyin) {
        for (String[] pair : POLYPHONIC) {
            if (pinyin.startsWith(pair[0])) {
                return pair[1] + pinyin.substring(pair[0].length());
            }
        }
        return pinyin;
    }
}
