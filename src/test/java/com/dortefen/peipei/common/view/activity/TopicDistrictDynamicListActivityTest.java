/*
 * Checks the two modes of TopicDistrictDynamicListActivity, chosen by the TYPE extra: 1 with topic
 * extras and 2 with district extras. setUp seeds the backend with a logged-in user and a second
 * account with two posts, one tagged to topic 21 and one to the district found by name, so each
 * mode should list exactly one post. The open helper builds the activity from an intent and blocks
 * until the adapter fills. The tests then read the header text and the adapter directly through
 * the activity's fields.
 */
package com.dortefen.peipei.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.vo.CircleData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** A topic's posts under its description, and a district's posts; a post opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class TopicDistrictDynamicListActivityTest {

    private Backend backend;
    private Backend.Dynamic inTopic;
    private Backend.Dynamic inDistrict;
    private String district;

    @Before
    public void setUp() throws Exception {
        // Stage.start comes first because both the login and all the seeding below go through the
        // backend it returns.
        backend = Stage.start().backend();
        Stage.login(backend, "13800138000", "小配");
        long friend = backend.addAccount("13800138001", "secret").userId;
        backend.addProfile(friend).name = "小美";
        backend.addTopic("21", "上班路上").description = "说说路上的事";
        // The loop scans the backend's preset places and keeps the id of the one named 国贸; if none
        // matches, district stays null.
        for (Backend.Place p : backend.places.values()) {
            district = "国贸".equals(p.name) ? p.id : district;
        }
        // Each post stores its own picture, and the two colours give the two posts different image
        // content.
        inTopic = backend.addDynamic(friend, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        inTopic.topicId = "21";
        inTopic.text = "地铁好挤";
        inDistrict = backend.addDynamic(friend, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#00ff00"))));
        // Only districtId is set on the second post, which keeps it out of the topic-21 listing;
        // the count of 1 in the first test relies on that.
        inDistrict.districtId = district;
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void listsATopicsPostsUnderItsDescription() throws Exception {
        TopicDistrictDynamicListActivity screen = open(new Intent().putExtra("TOPIC_ID", "21").putExtra("TOPIC_NAME", "上班路上")
                .putExtra("TYPE", 1));
        assertEquals("说说路上的事", ((TextView) screen.findViewById(R.id.topic_info)).getText().toString());
        // A count of exactly one shows that the district post was filtered out of the topic list.
        assertEquals(1, screen.adapter.getCount());
        CircleData post = (CircleData) screen.adapter.getItem(0);
        assertEquals(inTopic.id, post.getDynamicId());
        assertEquals("地铁好挤", post.getText());

        // Item positions in the refreshable ListView include header views, so the first post sits
        // at getHeaderViewsCount(); position 0 would hit a header.
        screen.listView.getRefreshableView().performItemClick(null, screen.listView.getRefreshableView().getHeaderViewsCount(), 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendCircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the id as a string extra, not as a long.
        assertEquals(String.valueOf(inTopic.id), detail.getStringExtra("DYNAMIC_ID_KEY"));
    }

    @Test
    public void listsADistrictsPosts() throws Exception {
        TopicDistrictDynamicListActivity screen = open(new Intent().putExtra("DISTRICT_ID", district)
                .putExtra("DISTRICT_NAME", "国贸").putExtra("TYPE", 2));
        assertEquals(1, screen.adapter.getCount());
        assertEquals(inDistrict.id, ((CircleData) screen.adapter.getItem(0)).getDynamicId());
    }

    /** Opens the list with the extras of startWithTopic / startWithDistrict and waits for its first page. */
    private static TopicDistrictDynamicListActivity open(Intent extras) throws Exception {
        // setClass supplies the component that the bare extras intent lacks, so the activity is
        // built from a complete explicit intent.
        extras.setClass(RuntimeEnvironment.getApplication(), TopicDistrictDynamicListActivity.class);
        final TopicDistrictDynamicListActivity screen = Robolectric.buildActivity(TopicDistrictDynamicListActivity.class, extras)
                .setup().get();
        // Waits, up to the 10000 limit, until the first page lands in the adapter; callers then
        // assert exact counts on it.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.adapter.getCount() > 0;
            }
        }, 10000));
        return screen;
    }
}
