/*
 * Robolectric tests of the boss circle list on the main screen, run on a screen 1200dp high.
 * openAndShowMore seeds 22 states of one boss one minute apart and sets the location to Beijing.
 * It then opens the list and pulls up once, expecting twenty states and then twenty-one. The tests
 * go on to pull down for a refresh, or to switch the city by hand. openAndShowMore sets the fields
 * backend, boss and main for the test that called it; count and first read only BossStateVo items,
 * and pull and drag fake a finger with touch events.
 */
package com.dortefen.peipei.job.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.job.model.BossStateVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The boss circle (找工作 tab, page 2): the states of the located city, newest first, twenty at a time; more, and a refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BossListFragmentTest {
    private Backend backend;
    private long boss;
    private JobMainInterfaceActivity main;

    @After
    public void tearDown() throws Exception {
        // The property was set in openAndShowMore and is cleared here, so the next test starts
        // without it.
        System.clearProperty("baidu.location");
        Stage.stop();
    }

    @Test
    public void listsTheCitysStatesWithMoreAndRefresh() throws Exception {
        PullToRefreshListView list = openAndShowMore();
        final ListView view = list.getRefreshableView();

        // Posted after the list has loaded, at the Beijing coordinates, so only a refresh can
        // bring it in.
        Backend.BossState posted = backend.addBossState(boss, "新的招聘");
        posted.lat = 39.9088;
        posted.lon = 116.4590;
        // Back to the top, so the pull-down starts at the head of the list.
        view.setSelection(0);
        pull(list, 1);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "新的招聘".equals(first(view).content);
            }
        }, 10000));
        // The refresh replaces the 21 rows with a first page of 20: the new state followed by the
        // nineteen newest of the older Beijing ones.
        assertEquals(20, count(view));
    }

    /** Logs in, opens the boss circle of Beijing with 22 states of one boss (the newest in Shanghai) and pulls up for more. */
    private PullToRefreshListView openAndShowMore() throws Exception {
        // Set before the stage starts; the wait below then confirms that the location service
        // holds a latitude before the main screen opens.
        System.setProperty("baidu.location", "39.9147,116.4108");
        backend = Stage.start().backend();
        Stage.login(backend, "13800138000", "小配");
        boss = backend.addAccount("13800138005", "secret").userId;
        backend.addProfile(boss).name = "刘经理";
        backend.addCompany(boss, "优选商贸").address = "北京市朝阳区建国门外大街1号";
        long now = System.currentTimeMillis();
        // i counts down, so states are added oldest first, and state i is i minutes old: i=21 is
        // 21 minutes back and i=0 is now.
        for (int i = 21; i >= 0; i--) {
            Backend.BossState state = backend.addBossState(boss, "招聘第" + i + "条");
            state.time = now - i * 60000L;
            state.lat = i == 0 ? 31.2304 : 39.9088; // the newest one is in Shanghai
            state.lon = i == 0 ? 121.4737 : 116.4590;
        }
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return IMLocaltionService.getInstance().getmLatitude() != 0;
            }
        }, 10000));
        main = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.zp_main_interface_tab)).setCurrentTab(1);
        // This wait is not asserted: if the boss tab never appears, the click below fails with a
        // NullPointerException instead.
        Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.boss_tab_layout) != null;
            }
        }, 10000);
        main.findViewById(R.id.boss_tab_layout).performClick();
        // A one-element array lets the anonymous Callable store the list it finds, since it can
        // capture only effectively final locals.
        final PullToRefreshListView[] list = new PullToRefreshListView[1];
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                list[0] = (PullToRefreshListView) main.findViewById(R.id.job_circlelist_list);
                return list[0] != null && count(list[0].getRefreshableView()) > 0;
            }
        }, 10000));
        final ListView view = list[0].getRefreshableView();
        // Twenty of the 21 Beijing states; the Shanghai one is left out, so 招聘第1条, one minute old,
        // leads.
        assertEquals(20, count(view));
        assertEquals("招聘第1条", first(view).content);

        // Scrolls to the last row, so the pull-up happens at the bottom edge.
        view.setSelection(view.getCount() - 1);
        pull(list[0], -1);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // 21 means every Beijing state is shown after the second page.
                return count(view) == 21;
            }
        }, 10000));

        return list[0];
    }

    /**
     * Counts BossStateVo items only, skipping headers, footers or any other kind of row in the
     * adapter.
     */
    private static int count(ListView view) {
        ListAdapter adapter = view.getAdapter();
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            n += adapter.getItem(i) instanceof BossStateVo ? 1 : 0;
        }
        return n;
    }

    private static BossStateVo first(ListView view) {
        // Returns the first BossStateVo in adapter order, skipping any items before it.
        for (int i = 0; ; i++) {
            if (view.getAdapter().getItem(i) instanceof BossStateVo) {
                return (BossStateVo) view.getAdapter().getItem(i);
            }
        }
    }

    /** A finger pulling the list down (1, a refresh) or up (-1, more), again while the list's edge was not yet in view. */
    private static void pull(PullToRefreshListView list, int direction) {
        // At most three drags; each try first checks isRefreshing, so no drag follows one that has
        // already started loading.
        for (int i = 0; i < 3 && !list.isRefreshing(); i++) {
            drag(list, direction);
        }
    }

    private static void drag(PullToRefreshListView list, int direction) {
        // Idles the main looper for 100 ms first, so work posted by an earlier gesture runs before
        // a new one begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Seven moves in 50 px steps from y=300: direction 1 goes to 350 and on to 650, a pull
        // down, while -1 goes to 250 and on to -50, a pull up; the up event lands at the last
        // point, 400 ms after the down.
        for (int d = 50; d <= 350; d += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + d, MotionEvent.ACTION_MOVE, 100, 300 + direction * d, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 100, 300 + direction * 350, 0));
    }

    @Test
    public void aCityChangeAfterMoreListsOnlyTheNewCitysStates() throws Exception {
        final ListView view = openAndShowMore().getRefreshableView();

        LocationInfo shanghai = new LocationInfo();
        shanghai.setLatitude(31.2304);
        shanghai.setLongtitude(121.4737);
        // The manual city is set, flagged as manual for this user in the preferences under
        // IS_MANUALLY_SET_CITY plus the uid, and then announced to the screen.
        IMLocaltionService.getInstance().setManuallyLocationInfo(shanghai);
        SharedPreferencesUtil.getInstance(main).setBoolean(IMLocaltionService.IS_MANUALLY_SET_CITY + User.getInstance().getUid(), true);
        IMLocaltionService.getInstance().notifyCityChanged(main);

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "招聘第0条".equals(first(view).content);
            }
        }, 10000));
        // Only the one Shanghai state remains; the 21 Beijing rows loaded before are expected to
        // be gone.
        assertEquals(1, count(view));
    }
}
