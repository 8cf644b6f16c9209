package com.dortefen.peipei.proguard;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.view.activity.LabelEditActivity;

/**
 * The label editor shows how many labels are picked, of the 10 shown as the most.
 */
public class DefaultLabelSelectListener implements LabelSelectListener {

    private final LabelEditActivity activity;

    public DefaultLabelSelectListener(LabelEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelSelected(int count) {
        LabelEditActivity.getSelectedCountText(activity).setText(activity.getString(R.string.label_selected_count, count, 10));
    }
}
