/*
 * A Robolectric test that logs in, adds one topic with one dynamic to the stub backend and opens
 * the topic list screen. It waits until the list holds two items past its headers. It then checks
 * that the added topic comes first with a count of one, ahead of a topic named 晒工作 that the stub
 * backend is expected to hold already. Finally it clicks the first topic and checks that the
 * intent for the detail screen carries that topic.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.job.model.Topic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The topic list (from the dynamics screen's topics button): the topics with the most dynamics first; one opens its dynamics. */
@RunWith(RobolectricTestRunner.class)
public class TopicCategoryActivityTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void listsTheTopicsAndOpensOne() throws Exception {
        Backend backend = Stage.start().backend();
        long me = Stage.login(backend, "13800138000", "小配").userId;
        backend.addTopic("21", "上班路上");
        backend.addDynamic(me, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000")))).topicId = "21";
        TopicCategoryActivity screen = Robolectric.buildActivity(TopicCategoryActivity.class).setup().get();

        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.topic_category_list)).getRefreshableView();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Header views count toward the adapter, so the wait is for at least two topics
                // past the headers before both are read.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + 1;
            }
        }, 10000));
        // Headers come first in a ListView's adapter, so the first topic sits at the position
        // equal to the header count.
        int first = list.getHeaderViewsCount();
        assertEquals("上班路上", ((Topic) list.getAdapter().getItem(first)).getmName());
        assertEquals("1", ((Topic) list.getAdapter().getItem(first)).getmTopicNum());
        assertEquals("晒工作", ((Topic) list.getAdapter().getItem(first + 1)).getmName());

        // A null view and an id of 0 still reach the item click listener with this position.
        list.performItemClick(null, first, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicDynamicActivity.class.getName(), opened.getComponent().getClassName());
        // The topic travels as a Serializable extra under TOPIC_KEY, which is the same key the
        // detail test uses to open the screen.
        assertEquals("21", ((Topic) opened.getSerializableExtra("TOPIC_KEY")).getmTopicId());
    }
}
