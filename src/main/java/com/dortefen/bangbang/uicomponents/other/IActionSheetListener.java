package com.dortefen.bangbang.uicomponents.other;

import android.support.v4.app.Fragment;

/** Callbacks of an ActionSheet. */
public interface IActionSheetListener {

    /**
     * The sheet has gone away; isCancel is true when it went by its cancel button or a touch
     * outside it, false after one of the other buttons.
     */
    void onDismiss(Fragment actionSheet, boolean isCancel);

    /** One of the other buttons was tapped; index is its place in the titles given. */
    void onOtherButtonClick(Fragment actionSheet, int index);
}
