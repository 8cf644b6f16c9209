package com.dortefen.peipei.proguard;

/**
 * The label editor's list: a label was picked or put back; count labels are picked now.
 */
public interface LabelSelectListener {

    void onLabelSelected(int count);
}
