package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import android.text.TextUtils;

import com.dortefen.bangbang.uicomponents.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按名称的拼音首字母排序；名称取自每项的 toString()。首字母不是 A-Z 的项归入 "#"，排在最后。
 */
public class SortByName<V> implements IMLetterStrategy<V> {

    @Override
    public List<LetterSortEntity> sort(List<V> data) {
        List<LetterSortEntity> result = new ArrayList<LetterSortEntity>();
        if (data == null) {
            return result;
        }
        for (V item : data) {
            LetterSortEntity entity = new LetterSortEntity();
            String name = String.valueOf(item);
            entity.setContent(name);
            entity.setFirstLetter(firstLetter(name));
            result.add(entity);
        }
        Collections.sort(result, new Comparator<LetterSortEntity>() {
            @Override
            public int compare(LetterSortEntity lhs, LetterSortEntity rhs) {
                if (!lhs.getFirstLetter().equals(rhs.getFirstLetter())) {
                    if ("#".equals(lhs.getFirstLetter())) {
                        return 1;
                    }
                    if ("#".equals(rhs.getFirstLetter())) {
                        return -1;
                    }
                    return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                }
                return 0;
            }
        });
        return result;
    }

    private String firstLetter(String name) {
        String pinyin = TextUtils.isEmpty(name) ? "" : PinyinUtils.getPinYin(name);
        if (!TextUtils.isEmpty(pinyin)) {
            char c = Character.toUpperCase(pinyin.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }
}
