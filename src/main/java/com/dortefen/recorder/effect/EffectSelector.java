/*
 * Turns the chosen effect into a filter for the preview: applyFilter hands the renderer whatever
 * the description's newFilter returns, replacing the filter it held before.
 */
package com.dortefen.recorder.effect;

import android.app.Activity;

import com.dortefen.api.filter.BaseFilterDes;

/** Puts the chosen effect on the preview's renderer. */
public class EffectSelector {
    public int effectIndex;
    private final EffectRenderer mRenderer;

    public EffectSelector(Activity activity, EffectRenderer renderer) {
        mRenderer = renderer;
    }

    public void applyFilter(BaseFilterDes filter) {
        mRenderer.setFilter(filter.newFilter());
    }
}
