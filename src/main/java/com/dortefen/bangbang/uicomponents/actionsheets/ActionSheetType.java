/*
 * Lists the four kinds of selection sheet the package offers, with one constant for each kind.
 */
package com.dortefen.bangbang.uicomponents.actionsheets;

/** 选择弹层的种类：自定义内容、二级联动、单选列表、多选列表。 */
public enum ActionSheetType {
    Custom, TwoList, SingleList, MultipleChoice
}
