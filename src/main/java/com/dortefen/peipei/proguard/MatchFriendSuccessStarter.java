package com.dortefen.peipei.proguard;

import com.dortefen.peipei.job.activity.MatchFriendSuccessActivity;

/**
 * Posted once the pair screen is laid out: starts its entrance animation.
 */
public class MatchFriendSuccessStarter implements Runnable {

    private final MatchFriendSuccessActivity activity;

    public MatchFriendSuccessStarter(MatchFriendSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MatchFriendSuccessActivity.playEntranceAnimation(activity);
    }
}
