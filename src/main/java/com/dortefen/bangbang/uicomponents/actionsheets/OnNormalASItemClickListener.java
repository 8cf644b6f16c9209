/*
 * Callback for NormalActionSheet, with one method that receives the text of the clicked item.
 */
package com.dortefen.bangbang.uicomponents.actionsheets;

/** NormalActionSheet 中某一项被点击，参数是该项的文字。 */
public interface OnNormalASItemClickListener {
    void onClick(String itemName);
}
