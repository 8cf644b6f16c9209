package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshGridView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.job.model.AllDynamicData;

import java.util.concurrent.Callable;

/** Test helper: the dynamics lists (DynamicFragment) that the dynamics screens show in their newest and hottest tabs. */
final class DynamicLists {

    private DynamicLists() {
    }

    /** The list of the screen's tab ("newest", "hottest"), once its dynamics have arrived. */
    static GridView grid(final FragmentActivity screen, final String tab) throws Exception {
        final GridView[] grid = new GridView[1];
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tab);
                grid[0] = f == null || f.getView() == null ? null
                        : ((PullToRefreshGridView) f.getView().findViewById(R.id.dynamic_list)).getRefreshableView();
                return grid[0] != null && grid[0].getAdapter().getCount() > 0;
            }
        }, 10000));
        return grid[0];
    }

    /** The ids of the dynamics a list shows, in order, comma-separated. */
    static String ids(GridView grid) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.append(i > 0 ? "," : "").append(((AllDynamicData) grid.getAdapter().getItem(i)).getmDynamicId());
        }
        return ids.toString();
    }
}
