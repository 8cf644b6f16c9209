package com.dortefen.recorder.effect.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of effects the editor offers. */
public class EffectSelectorListView extends ListView {
    public EffectSelectorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
