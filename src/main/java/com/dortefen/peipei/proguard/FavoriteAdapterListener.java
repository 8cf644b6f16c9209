package com.dortefen.peipei.proguard;

import com.dortefen.peipei.job.model.FavoritePosition;

/**
 * A row of the favourite positions: its 聊一聊 is clicked.
 */
public interface FavoriteAdapterListener {

    void onChatClick(FavoritePosition position);
}
