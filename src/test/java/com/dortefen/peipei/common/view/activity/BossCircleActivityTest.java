/*
 * Starts Stage and logs in, then registers a boss account with a company and one state, plus
 * another account with a state of its own. BossCircleActivity is built with the boss's uid and a
 * display name as extras. The test polls the list's adapter, joining the content of every
 * BossStateVo row with ';', until anything shows. The result must be the boss's single state, so
 * the other account's state must not appear.
 */
package com.dortefen.peipei.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.job.model.BossStateVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** One boss's circle, as the boss page opens it: that boss's states only. */
@RunWith(RobolectricTestRunner.class)
public class BossCircleActivityTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void listsTheBossesStates() throws Exception {
        Backend backend = Stage.start().backend();
        Stage.login(backend, "13800138000", "小配");
        long boss = backend.addAccount("13800138005", "secret").userId;
        backend.addCompany(boss, "优选商贸");
        backend.addBossState(boss, "招聘店员");
        // A state from a second account; it must not show on this boss's screen.
        backend.addBossState(backend.addAccount("13800138006", "secret").userId, "别家的招聘");
        final BossCircleActivity screen = Robolectric.buildActivity(BossCircleActivity.class,
                new Intent().putExtra("uid", boss).putExtra("name", "刘经理")).setup().get();

        // One-element array so the last snapshot taken inside the poll is visible to the assert.
        final String[] shown = new String[1];
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.job_circlelist_list);
                StringBuilder states = new StringBuilder();
                ListAdapter adapter = list.getRefreshableView().getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Rows that are not BossStateVo are skipped.
                    if (adapter.getItem(i) instanceof BossStateVo) {
                        states.append(((BossStateVo) adapter.getItem(i)).content).append(';');
                    }
                }
                shown[0] = states.toString();
                // Polling stops at the first non-empty snapshot, and that snapshot is what gets
                // compared.
                return shown[0].length() > 0;
            }
        }, 10000));
        assertEquals("招聘店员;", shown[0]);
    }
}
