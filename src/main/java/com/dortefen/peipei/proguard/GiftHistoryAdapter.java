package com.dortefen.peipei.proguard;

import android.content.Context;

import com.dortefen.peipei.job.model.RoseGiftVo;

import java.util.ArrayList;

/**
 * The list of the user's gift exchanges: each gift with the roses it took.
 */
public class GiftHistoryAdapter extends RoseGiftAdapter {

    public GiftHistoryAdapter(Context context, ArrayList<RoseGiftVo> data) {
        super(context);
        setData(data);
    }

    public void clearData() {
        setData(null);
    }

    public void addData(ArrayList<RoseGiftVo> data) {
        super.addData(data);
    }
}
