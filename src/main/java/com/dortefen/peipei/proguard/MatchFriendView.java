package com.dortefen.peipei.proguard;

/**
 * The pair screen of a match (MatchFriendSuccessActivity): told how its sound went.
 */
public interface MatchFriendView {

    void onAudioFinished();

    void onAudioFailed();
}
