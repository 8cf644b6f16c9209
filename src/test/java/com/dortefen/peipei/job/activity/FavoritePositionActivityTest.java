/*
 * Robolectric test of the liked-jobs screen on a 360×800 dp configuration. It seeds 16 liked jobs
 * from one company and waits for the first page of rows. It checks the top row's text, that the
 * row opens the job's detail, and that its chat button opens the chat with the publisher. It then
 * scrolls to the end and pulls up, expecting the sixteenth row to load.
 */
package com.dortefen.peipei.job.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.job.model.MatchJobItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.BackendServer;

/**
 * The favourite positions: the jobs the user liked, the newest like first, a page of 15 and the next when pulled up;
 * a row opens the job's detail, its 聊一聊 the chat with the publisher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FavoritePositionActivityTest {

    @After
    public void tearDown() {
        // Stops the server that BackendServer.start launched in the test.
        BackendServer.stopRunning();
    }

    @Test
    public void listsAndPagesTheFavourites() throws Exception {
        Backend backend = BackendServer.start().backend();
        Stage.signIn(backend, 10001L);
        Backend.Company shop = backend.addCompany(backend.addProfile(20002L).uid, "优选商贸");
        backend.profile(20002L).name = "李经理";
        // Sixteen likes with times 1 to 16, so 职位16 is the newest and should head the list.
        // Sixteen is one more than a page of 15, so the first load shows 15 rows and the pull-up
        // brings the last one.
        for (int i = 1; i <= 16; i++) {
            backend.jobLikes.add(new Backend.JobLike(10001L, backend.addJob(shop, "职位" + i, "13001").infoId, false, i));
        }
        FavoritePositionActivity screen = Robolectric.buildActivity(FavoritePositionActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.favorite_position_list);
        ListView list = pull.getRefreshableView();
        awaitRows(list, 15);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The name row joins the position, two spaces and the first entry of backend.salaries.
        assertEquals("职位16  " + backend.salaries.get(0), text(row, R.id.favorite_position_name));
        list.performItemClick(row, list.getHeaderViewsCount(), 0); // the job's detail
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MatchJobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("职位16", ((MatchJobItem) detail.getParcelableExtra("item_data")).getPosition());
        row.findViewById(R.id.favorite_position_chat).performClick(); // 聊一聊
        // 20002 is the profile that owns the company, so the chat is addressed to the publisher.
        assertEquals(20002L, shadowOf(screen).getNextStartedActivity().getLongExtra("TOUID", 0));

        // The list is scrolled to its last row and the main looper drained, so the scroll is
        // handled before the pull-up gesture.
        list.setSelection(list.getAdapter().getCount() - 1); // scrolled to the end
        shadowOf(Looper.getMainLooper()).idle();
        Stage.pullUp(pull);
        awaitRows(list, 16);
    }

    /**
     * Waits up to 5000 ms until the adapter holds exactly the given number of data rows, not
     * counting header and footer rows.
     */
    private static void awaitRows(final ListView list, final int rows) throws Exception {
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        }, 5000));
    }
}
