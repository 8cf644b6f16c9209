/*
 * Robolectric tests of the friend-circle post detail screen against a stub backend. Set-up logs in
 * the current user and seeds a friend's post with a profile name, a topic, two pictures, text, one
 * like and one comment. open builds the screen with the post id and a viewer type (1 for one's own
 * post, 2 for another's) and waits until the screen has loaded its data. The tests then read the
 * header view, the picture grid and the comment list, or act through them. The list helpers skip
 * header and footer views plus one extra leading row to reach the comments.
 */
package com.dortefen.peipei.common.view.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** A friend-circle post's detail: its pictures, likes and comments; commenting, liking, and deleting one's own post. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleDetailActivityTest {

    private Backend backend;
    private Backend.Account me;
    /**
     * The friend's post; tests change this backend object and read it back to see what the app
     * sent.
     */
    private Backend.Dynamic post;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        me = Stage.login(backend, "13800138000", "小配");
        long friend = backend.addAccount("13800138001", "secret").userId;
        backend.addProfile(friend).name = "小美";
        // Topic "21" matches post.topicId, so the header shows the topic name wrapped in '#'.
        backend.addTopic("21", "上班路上");
        // One picture comes with the post and a second is added to morePictures, giving the grid's
        // count of 2.
        post = backend.addDynamic(friend, picture("#ff0000"));
        post.morePictures.add(picture("#00ff00"));
        post.text = "周末加班";
        post.topicId = "21";
        // This seeded like and comment produce the header counts "赞 1" and "评论 1".
        post.likes.add(new Backend.Like(friend, friend, post.time));
        post.comments.add(new Backend.Comment(friend, 0, "早点回家", post.time));
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void showsThePostWithItsPicturesLikesAndComments() throws Exception {
        FriendCircleDetailActivity screen = open(post, 2);
        View header = screen.detailView.view;
        assertEquals("小美", text(header, R.id.detail_name));
        assertEquals("周末加班", text(header, R.id.detail_text));
        assertEquals("#上班路上#", text(header, R.id.detail_topic));
        assertEquals("赞 1", text(header, R.id.detail_like));
        assertEquals("评论 1", text(header, R.id.detail_comment));
        GridView pictures = (GridView) screen.detailView.mediaView.findViewById(R.id.custom_pic_grid);
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals("早点回家", commentText(screen, 0));
        // The report control shows on another's post; deletesOwnPost checks that it is gone on
        // one's own.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.friend_circle_report).getVisibility());
    }

    @Test
    public void commentsOnThePost() throws Exception {
        FriendCircleDetailActivity screen = open(post, 2);
        ((EditText) screen.findViewById(R.id.make_comment_et)).setText("辛苦了");
        screen.findViewById(R.id.publish_comment).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both the backend and the rendered list must reach two comments before the
                // detailed checks run.
                return post.comments.size() == 2 && comments(screen) == 2;
            }
        }, 10000));
        // The backend appends the new comment at index 1, but the list shows newest first, so it
        // is row 0 there.
        assertEquals(me.userId, post.comments.get(1).uid);
        assertEquals("辛苦了", commentText(screen, 0));
        assertEquals("评论 2", text(screen.detailView.view, R.id.detail_comment));
    }

    @Test
    public void likesThePost() throws Exception {
        final FriendCircleDetailActivity screen = open(post, 2);
        screen.detailView.view.findViewById(R.id.detail_like).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The label switches to the liked form together with the new count, so the test
                // waits for both the backend and the text.
                return post.likes.size() == 2 && "已赞 2".equals(text(screen.detailView.view, R.id.detail_like));
            }
        }, 10000));
        assertEquals(me.userId, post.likes.get(1).from);
    }

    @Test
    public void deletesOwnPost() throws Exception {
        // An own post with one picture, opened as type 1.
        Backend.Dynamic mine = backend.addDynamic(me.userId, picture("#0000ff"));
        final FriendCircleDetailActivity screen = open(mine, 1);
        assertEquals(View.GONE, screen.findViewById(R.id.friend_circle_report).getVisibility());
        screen.detailView.view.findViewById(R.id.detail_delete).performClick();
        Stage.awaitDialogWith(R.id.im_alert_positive).findViewById(R.id.im_alert_positive).performClick();
        // After the delete is confirmed the screen finishes with result code 1000 and the post is
        // removed from the backend.
        Stage.awaitFinished(screen);
        assertFalse(backend.dynamics.containsKey(mine.id));
        assertEquals(1000, shadowOf(screen).getResultCode());
    }

    private String picture(String colour) {
        // Stores a JPEG of the given colour on the backend under that path and returns the URL the
        // app will load.
        return Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg(colour)));
    }

    /** Opens the detail as its launchers do (type 1 own, 2 another's) and waits for it. */
    private static FriendCircleDetailActivity open(Backend.Dynamic d, int type) throws Exception {
        // The post id travels as a string extra, the viewer type as an int extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendCircleDetailActivity.class)
                .putExtra("DYNAMIC_ID_KEY", String.valueOf(d.id)).putExtra("DYNAMIC_TYPE_KEY", type);
        final FriendCircleDetailActivity screen = Robolectric.buildActivity(FriendCircleDetailActivity.class, intent).setup().get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // detailView is filled in asynchronously, so it is checked for null before its
                // data.
                return screen.detailView != null && screen.detailView.getData() != null;
            }
        }, 10000));
        return screen;
    }

    private static ListView list(FriendCircleDetailActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.friend_circle_detail_comment_list)).getRefreshableView();
    }

    private static int comments(FriendCircleDetailActivity screen) {
        ListView list = list(screen);
        // The count removes the header views, the footer views and one extra row. For example, 5
        // adapter rows with 1 header and 1 footer give 5 - 1 - 1 - 1 = 2 comments.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() - 1;
    }

    /** The text of the comment row (newest first). */
    private static String commentText(FriendCircleDetailActivity screen, int index) {
        ListView list = list(screen);
        // Skips the headers and the same extra row; e.g. with 1 header, index 0 is position 2. A
        // null convertView makes the adapter build a fresh row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1 + index, null, list);
        return text(row, R.id.comment_text);
    }
}
