package com.dortefen.peipei.proguard;

import com.dortefen.peipei.common.utils.audio.SoundPoolWrapper;
import com.dortefen.peipei.job.activity.MatchFriendSuccessActivity;

/**
 * The match sound of the pair screen: once it is played, or failed to load, the screen is told.
 */
public class SoundCompletionListener implements SoundPoolWrapper.OnLoadCompleteCallback {

    private final MatchFriendSuccessActivity activity;
    private final SoundPoolWrapper player;

    public SoundCompletionListener(MatchFriendSuccessActivity activity, SoundPoolWrapper player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onLoadComplete(boolean status) {
        if (status) {
            activity.onAudioFinished();
        } else {
            activity.onAudioFailed();
        }
    }
}
