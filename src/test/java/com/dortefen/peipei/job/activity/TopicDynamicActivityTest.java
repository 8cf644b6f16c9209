/*
 * A Robolectric test that seeds a topic with two dynamics, one older and liked and one newer, plus
 * a third dynamic outside the topic. It opens the topic screen with a Topic that holds only an id
 * and a name. It waits for the reward link to become visible as the sign that the detail has
 * loaded. It then checks the description, a join count of two, the newest tab ordered by time and
 * the hottest tab ordered by likes, and that the reward link opens a static web page of the
 * topic's rules.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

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

/** A topic, as the topic list opens it: its detail, its newest and hottest dynamics and its rules page. */
@RunWith(RobolectricTestRunner.class)
public class TopicDynamicActivityTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void showsTheTopicWithItsNewestAndHottestDynamicsAndItsRules() throws Exception {
        Backend backend = Stage.start().backend();
        long me = Stage.login(backend, "13800138000", "小配").userId;
        Backend.Topic topic = backend.addTopic("21", "上班路上");
        topic.description = "拍下你上班路上的风景";
        Backend.Dynamic liked = backend.addDynamic(me, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        liked.topicId = "21";
        // Moving this dynamic a minute back makes the next one the newer, so the newest tab is
        // expected to list this one second.
        liked.time -= 60000;
        // One like, given by the user to their own dynamic, is enough to rank it first in the
        // hottest tab.
        liked.likes.add(new Backend.Like(me, me, liked.time));
        Backend.Dynamic newer = backend.addDynamic(me, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#00ff00"))));
        newer.topicId = "21";
        // Same picture but no topicId, so it is expected in neither tab and is left out of the
        // join count of two.
        backend.addDynamic(me, liked.picture);
        Topic listed = new Topic();
        listed.setmTopicId("21");
        listed.setmName("上班路上");
        final TopicDynamicActivity screen = Robolectric.buildActivity(TopicDynamicActivity.class,
                new Intent().putExtra("TOPIC_KEY", listed)).setup().get();

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.reward_tv).getVisibility() == View.VISIBLE;
            }
        }, 10000));
        assertEquals("拍下你上班路上的风景", ((TextView) screen.findViewById(R.id.topic_info)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.join_num)).getText().toString());
        // ids joins the grid's dynamic ids with commas, and the newest grid is expected in time
        // order, newer first.
        assertEquals(newer.id + "," + liked.id, DynamicLists.ids(DynamicLists.grid(screen, "newest")));
        ((TabHost) screen.findViewById(R.id.topic_dynamic_tabhost)).setCurrentTab(1);
        assertEquals(liked.id + "," + newer.id, DynamicLists.ids(DynamicLists.grid(screen, "hottest")));

        screen.findViewById(R.id.reward_tv).performClick();
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertEquals(StaticWebViewActivity.class.getName(), rules.getComponent().getClassName());
        String page = Stage.page(Robolectric.buildActivity(StaticWebViewActivity.class, rules).setup().get(), R.id.static_webview);
        assertTrue(page, page.contains("<h1>上班路上评奖细则</h1>"));
    }
}
