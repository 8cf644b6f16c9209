package com.dortefen.peipei.proguard;

/**
 * Holds the pair screen of a match, which the match sound's listener tells how the sound went.
 */
public class MatchFriendPresenter {

    private MatchFriendView view;

    public void attachView(MatchFriendView view) {
        this.view = view;
    }

    public MatchFriendView getView() {
        return view;
    }
}
