/*
 * Handles the dialog button shown after publishing. Whichever button is pressed, it opens the
 * dynamic list of the given topic and closes the publish screen.
 */
package com.dortefen.peipei.proguard;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.peipei.common.view.activity.FriendCirclePublishActivity;
import com.dortefen.peipei.common.view.activity.TopicDistrictDynamicListActivity;

/**
 * 发布后的“去看看”：打开动态所属话题的动态页，关掉发布页。
 */
public class TopicClickListener implements IMAlert.IOnClickListener {

    private final FriendCirclePublishActivity activity;
    private final String topicId;
    private final String topicName;

    public TopicClickListener(FriendCirclePublishActivity activity, String topicId, String topicName) {
        this.activity = activity;
        this.topicId = topicId;
        this.topicName = topicName;
    }

    @Override
    public void onClick(View v, int which) {
        TopicDistrictDynamicListActivity.startWithTopic(activity, topicId, topicName);
        // Finishing after the new screen starts removes the publish screen from the back stack, so
        // pressing back on the topic list does not return to it.
        activity.finish();
    }
}
