package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import java.util.ArrayList;
import java.util.List;

/** 不排序：数据已是带首字母的 LetterSortEntity，按给定的顺序显示。 */
public class NoneSort implements IMLetterStrategy<LetterSortEntity> {

    @Override
    public List<LetterSortEntity> sort(List<LetterSortEntity> data) {
        return data == null ? new ArrayList<LetterSortEntity>() : new ArrayList<LetterSortEntity>(data);
    }
}
