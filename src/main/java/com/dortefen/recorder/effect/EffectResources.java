package com.dortefen.recorder.effect;

import android.content.Context;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.ImageProcess;
import com.dortefen.video.R;

import java.util.ArrayList;

/**
 * The effects the editor offers, from the filter library: the lens as it is first, then its tone-curve filters; their
 * names and icons.
 */
public class EffectResources {
    private static final int[] EFFECT_IDS = {1000, 1003, 1007, 1008, 1014, 1015};
    static final ArrayList<BaseFilterDes> effects = new ArrayList<BaseFilterDes>();
    static FilterResourceID resourceID;

    public static void initEffects(FilterResourceID filterResourceID) {
        resourceID = filterResourceID;
        effects.clear();
        for (int id : EFFECT_IDS) {
            BaseFilterDes effect = ImageProcess.getFilterDes(id);
            effect.iconId = filterResourceID.iconID;
            effects.add(effect);
        }
    }

    /** The effects' names, as the user reads them. */
    public static void loadResources(Context context) {
        String[] names = context.getResources().getStringArray(R.array.wbvs_effect_names);
        for (int i = 0; i < effects.size(); i++) {
            effects.get(i).label = names[i];
        }
    }
}
