/*
 * On a row click, looks up the row's item and, when it is a DynamicReplyItem, opens
 * FriendCircleDetailActivity for that reply's dynamicId.
 */
package com.dortefen.peipei.proguard;

import android.view.View;
import android.widget.AdapterView;

import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;
import com.dortefen.peipei.job.activity.DynamicReplyMessagesActivity;

/**
 * 点一条回复：打开被回复的（我的）动态。
 */
public class DynamicReplyItemClickListener implements AdapterView.OnItemClickListener {

    private final DynamicReplyMessagesActivity activity;

    public DynamicReplyItemClickListener(DynamicReplyMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter, so a wrapping adapter resolves the position;
        // any item that is not a reply is ignored.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof DynamicReplyItem) {
            FriendCircleDetailActivity.launchDynamicDetail(activity, ((DynamicReplyItem) item).dynamicId, false);
        }
    }
}
