/*
 * Actions an editor screen sends to its presenter: export on next, lifecycle and playback calls,
 * and the effect adapter and click listener.
 */
package com.dortefen.video;

import com.dortefen.recorder.effect.EffectAdapter;
import com.dortefen.recorder.effect.VideoEditorModel.OnEffectItemClickListener;

/**
 * VideoEditor控制器presenter
 */

public interface IWBVideoEditorPresenter {
    void onNextClick();

    void onResume();

    void onPause();

    void onDestroy();

    void startPlay();

    void controlPlay();

    EffectAdapter getEffectAdapter();

    OnEffectItemClickListener getEffectItemClickListener();
}
