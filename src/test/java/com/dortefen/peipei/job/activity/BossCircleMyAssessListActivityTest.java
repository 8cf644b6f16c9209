/*
 * Seeds one boss state that has a praise and a comment, then opens the boss's assessments list.
 * The test waits for both entries, checks their order and content, and taps the first entry to
 * check the details intent. Positions are offset by the pull-to-refresh list's header count.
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
import com.dortefen.peipei.common.model.orm.JobCircleMyAssess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The praises and comments that a boss's states received (from the boss circle's unread bar), newest first; one opens its state. */
@RunWith(RobolectricTestRunner.class)
public class BossCircleMyAssessListActivityTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void listsThePraisesAndCommentsAndOpensTheirState() throws Exception {
        Backend backend = Stage.start().backend();
        // Logs in and returns the account; its user id is then made a boss by giving it a company.
        long me = Stage.login(backend, "13800138000", "小配").userId;
        backend.addCompany(me, "优选商贸");
        long other = backend.addAccount("13800138001", "secret").userId;
        backend.addProfile(other).name = "小美";
        Backend.BossState state = backend.addBossState(me, "招聘店员");
        long now = System.currentTimeMillis();
        // The praise is 60000 ms older than the comment, so the comment should be listed first.
        state.praises.add(new Backend.Like(other, me, now - 60000));
        state.comments.add(new Backend.Comment(other, 0, "工资多少？", now));
        final BossCircleMyAssessListActivity screen = Robolectric.buildActivity(BossCircleMyAssessListActivity.class).setup().get();

        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        // Header views come before the data in the adapter, so every data position is offset by
        // this count.
        final int first = list.getHeaderViewsCount();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly the two assessments, after the headers.
                return list.getAdapter().getCount() == first + 2;
            }
        }, 10000));
        JobCircleMyAssess comment = (JobCircleMyAssess) list.getAdapter().getItem(first);
        assertEquals("小美:工资多少？", comment.getFromname() + ":" + comment.getComment());
        // The older entry, the praise, carries type 0.
        assertEquals(Integer.valueOf(0), ((JobCircleMyAssess) list.getAdapter().getItem(first + 1)).getType());

        // The listener only needs the position, so a null view is enough.
        list.performItemClick(null, first, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BossCircleStateDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The state id travels as a string extra named stateid.
        assertEquals(String.valueOf(state.id), opened.getStringExtra("stateid"));
    }
}
