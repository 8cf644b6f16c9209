/*
 * Opens the detail screen for one of the user's own dynamics, with a topic, a district and two
 * likers. The test polls until both liker views and the like count are shown, then checks the
 * topic and district labels. It then opens the likers list from the same screen and checks which
 * liker comes first.
 */
package com.dortefen.peipei.job.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.job.model.SayGoodData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The user's own dynamic, as the user's dynamics list opens it: its topic, district and likers, and the list of all likers. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void showsTheDynamicWithItsLikersAndListsThem() throws Exception {
        Backend backend = Stage.start().backend();
        long me = Stage.login(backend, "13800138000", "小配").userId;
        backend.addTopic("21", "上班路上");
        Backend.Place circle = backend.placesIn(backend.placesIn("1").get(0).id).get(0);
        Backend.Dynamic mine = backend.addDynamic(me, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        mine.topicId = "21";
        mine.districtId = circle.id;
        for (String name : new String[] {"小美", "小丽"}) {
            // The suffix is the like count plus one, so the likers get numbers ending in 1 and 2,
            // which differ from the user's own.
            long liker = backend.addAccount("1380013800" + (mine.likes.size() + 1), "secret").userId;
            backend.addProfile(liker).name = name;
            mine.likes.add(new Backend.Like(liker, me, System.currentTimeMillis()));
        }
        final DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtra("DYNAMIC_ID", String.valueOf(mine.id))).setup().get();

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both liker views and the text 赞2 must be present before the labels are read.
                return ((ViewGroup) screen.findViewById(R.id.dynamic_detail_list_ll)).getChildCount() == 2
                        && text(screen, R.id.thumb_count).equals("赞2");
            }
        }, 10000));
        // The topic name is shown wrapped in # marks.
        assertEquals("#上班路上#", text(screen, R.id.topic_name));
        assertEquals(circle.name, text(screen, R.id.business_name));

        // The "all" control starts the likers list, which is built from that intent.
        screen.findViewById(R.id.all).performClick();
        DynamicLikeListActivity likers = Robolectric.buildActivity(DynamicLikeListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        final ListView list = ((PullToRefreshListView) likers.findViewById(R.id.like_list)).getRefreshableView();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // At least two items after the headers.
                return list.getAdapter().getCount() >= list.getHeaderViewsCount() + 2;
            }
        }, 10000));
        // The first item after the headers is the second liker added.
        assertEquals("小丽", ((SayGoodData) list.getAdapter().getItem(list.getHeaderViewsCount())).getUsername());
    }
}
