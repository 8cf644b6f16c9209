package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import java.util.List;

/** 把调用者的数据变成按字母分组排好的列表。 */
public interface IMLetterStrategy<V> {
    List<LetterSortEntity> sort(List<V> data);
}
