/*
 * Opens ChatActivity with a favourite position's publisher, passing the user id as a long under
 * TOUID and the publisher's name under NICKNAME.
 */
package com.dortefen.peipei.proguard;

import android.content.Intent;

import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.job.activity.FavoritePositionActivity;
import com.dortefen.peipei.job.model.FavoritePosition;

/**
 * The favourite positions' 聊一聊: opens the chat with the position's publisher.
 */
public class FavoritePositionListener implements FavoriteAdapterListener {

    private final FavoritePositionActivity activity;

    public FavoritePositionListener(FavoritePositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatClick(FavoritePosition position) {
        Intent intent = new Intent(activity, ChatActivity.class);
        // The id is stored as a string and parsed here; an empty or non-numeric id makes
        // Long.parseLong throw NumberFormatException.
        intent.putExtra("TOUID", Long.parseLong(position.getmUserId()));
        intent.putExtra("NICKNAME", position.getmUserName());
        activity.startActivity(intent);
    }
}
