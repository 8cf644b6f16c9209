/*
 * Exercises the dynamics-and-circles screen and the friend dynamics screen against seeded backend
 * data: one post by the logged-in user, and one post by a friend tagged with topic 21. Each
 * fragment loads its list asynchronously, so the list helper polls until a fragment's
 * pull-to-refresh view has rows beyond its headers, then returns the inner AdapterView. The first
 * test follows the circle tab to a topic and on into DynamicCircleActivity via the recorded
 * intent; the second opens the friend page directly. Fragments are found either through the pager
 * adapter or by the tag Other_Dynamic_List.
 */
package com.dortefen.peipei.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshGridView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.job.model.AllDynamicData;
import com.dortefen.peipei.job.model.DynamicListItemData;
import com.dortefen.peipei.job.model.Topic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * My dynamics and circles: the dynamics tab lists my posts; the circle tab lists the topics, and a topic opens its circle
 * page (DynamicCircleActivity) with the topic's posts. A friend's dynamics page lists the friend's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDynamicAndCircleListActivityTest {

    private Backend backend;
    private Backend.Account me;
    private long friend;
    private Backend.Dynamic mine;
    private Backend.Dynamic friends;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        // login returns the account; its userId serves both as the UID extra and as the owner of
        // my post.
        me = Stage.login(backend, "13800138000", "小配");
        friend = backend.addAccount("13800138001", "secret").userId;
        backend.addProfile(friend).name = "小美";
        backend.addTopic("21", "上班路上");
        mine = backend.addDynamic(me.userId, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        friends = backend.addDynamic(friend, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#00ff00"))));
        // Only the friend's post carries topic 21, so the circle page for that topic should list
        // it alone.
        friends.topicId = "21";
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void listsMyDynamicsAndOpensACircle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDynamicAndCircleListActivity.class)
                .putExtra("UID", me.userId).putExtra("USER_NAME", "小配").putExtra("TYPE", 1);
        UserDynamicAndCircleListActivity screen = Robolectric.buildActivity(UserDynamicAndCircleListActivity.class, intent)
                .setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.id_page_dynamic_circle);
        // Page 0 is the dynamics tab, and its list must hold only my post, not the friend's.
        AdapterView<ListAdapter> dynamics = list(page(pager, 0), R.id.dynamic_list);
        assertEquals(mine.id + "", ((DynamicListItemData) dynamics.getAdapter().getItem(0)).getDynid());
        assertEquals(1, dynamics.getAdapter().getCount());

        // Clicking the circle tab header must move the pager to page 1.
        screen.findViewById(R.id.my_circle_tab_layout).performClick();
        assertEquals(1, pager.getCurrentItem());
        AdapterView<ListAdapter> circles = list(page(pager, 1), R.id.topic_category_list);
        // The circle list mixes other rows with Topic items, so the loop advances to the first
        // Topic; the click below uses that same position.
        int row = 0;
        while (!(circles.getAdapter().getItem(row) instanceof Topic)) {
            row++;
        }
        assertEquals("上班路上", ((Topic) circles.getAdapter().getItem(row)).getmName());
        circles.performItemClick(null, row, 0);

        Intent circle = shadowOf(screen).getNextStartedActivity();
        // The recorded intent carries the chosen topic into DynamicCircleActivity, and its post
        // list fragment is then found by tag.
        DynamicCircleActivity circlePage = Robolectric.buildActivity(DynamicCircleActivity.class, circle).setup().get();
        AdapterView<ListAdapter> posts = list(circlePage.getSupportFragmentManager().findFragmentByTag("Other_Dynamic_List"),
                R.id.dynamic_list);
        assertEquals(1, posts.getAdapter().getCount());
        // Items on this page are AllDynamicData with string ids, so the long id is turned into a
        // string for the comparison.
        assertEquals(friends.id + "", ((AllDynamicData) posts.getAdapter().getItem(0)).getmDynamicId());
    }

    @Test
    public void listsAFriendsDynamics() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFriendDynamicListActivity.class)
                .putExtra("UID", friend).putExtra("USER_NAME", "小美");
        UserFriendDynamicListActivity screen = Robolectric.buildActivity(UserFriendDynamicListActivity.class, intent).setup().get();
        AdapterView<ListAdapter> dynamics = list(screen.getSupportFragmentManager().findFragmentByTag("Other_Dynamic_List"),
                R.id.dynamic_list);
        assertEquals(1, dynamics.getAdapter().getCount());
        assertEquals(friends.id + "", ((DynamicListItemData) dynamics.getAdapter().getItem(0)).getDynid());
    }

    /**
     * Reads the page's fragment through the pager's FragmentPagerAdapter; the list helper then
     * waits until that fragment has a view.
     */
    private static Fragment page(ViewPager pager, int index) {
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The fragment's list (a pull-to-refresh grid or list), once it has rows beside its loading header. */
    @SuppressWarnings("unchecked")
    private static AdapterView<ListAdapter> list(final Fragment fragment, final int id) throws Exception {
        // A one-element array lets the anonymous Callable hand the found list back out to the
        // caller.
        final AdapterView<ListAdapter>[] list = new AdapterView[1];
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A null fragment, such as a failed tag lookup, or a fragment with no view yet
                // counts as not ready, so polling continues instead of throwing.
                if (fragment == null || fragment.getView() == null) {
                    return false;
                }
                Object view = fragment.getView().findViewById(id);
                // The id may name either the grid variant or the list variant; both wrap the real
                // AdapterView behind getRefreshableView.
                list[0] = view instanceof PullToRefreshGridView ? (AdapterView) ((PullToRefreshGridView) view).getRefreshableView()
                        : (AdapterView) ((PullToRefreshListView) view).getRefreshableView();
                ListAdapter rows = list[0].getAdapter();
                // HeaderViewListAdapter counts header rows, such as a loading header, in its
                // total, so readiness needs more rows than headers: one header and one post gives
                // 2 > 1. A null adapter gives 0 headers and fails the null check.
                int headers = rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getHeadersCount() : 0;
                return rows != null && rows.getCount() > headers;
            }
        }, 10000));
        return list[0];
    }
}
