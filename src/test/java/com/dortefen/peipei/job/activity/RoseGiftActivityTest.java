/*
 * Covers the rose gift shop on a BackendServer stub that setUp seeds with two gifts, a banner, and
 * fifty roses given to the signed-in user by another profile. setUp then builds RoseGiftActivity
 * and waits for the gift grid and a rose sum containing 50, so each test starts from a loaded
 * shop. The tests follow the intents the shop starts, to the banner link, a gift detail, the
 * exchange history and the roses received, building each target by hand. tearDown stops the
 * server.
 */
package com.dortefen.peipei.job.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.activity.OperationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.BackendServer;

/**
 * The rose gift shop: it lists the gifts and the roses left; a gift is exchanged on its detail and then shows in
 * the exchange history; the rose sum opens the roses received.
 */
@RunWith(RobolectricTestRunner.class)
public class RoseGiftActivityTest {

    private Backend backend;
    private RoseGiftActivity shop;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start().backend();
        // Gift 1 costs 20 roses each, so the exchange test's count of 2 uses 2 × 20 = 40 roses.
        backend.gifts.put("1", new Backend.Gift("1", "50元话费", 20));
        backend.gifts.put("2", new Backend.Gift("2", "电影票", 30));
        backend.addProfile(20002L).name = "小王";
        Backend.Advertisement banner = new Backend.Advertisement();
        banner.textTip = "玫瑰换礼品";
        banner.url = "http://app.example/mobile/static/htmlDir/giftbanner.html";
        backend.giftBanners.add(banner);
        for (int i = 1; i <= 50; i++) { // received from 小王
            // Each rose has profile 20002 as giver and 10001 as recipient, with sentTime i from 1
            // to 50, so there are 50 roses received.
            Backend.Rose rose = backend.giveRose(20002L, "1", "0");
            rose.to = 10001L;
            rose.sentTime = i;
        }
        // The signed-in user is 10001, the recipient of all the roses above.
        Stage.signIn(backend, 10001L);
        shop = Robolectric.buildActivity(RoseGiftActivity.class).setup().get();
        final GridView grid = (GridView) shop.findViewById(R.id.gift_grid);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for both the grid adapter and the sum means both the gift load and the
                // rose count have landed.
                return grid.getAdapter() != null && text(shop, R.id.sum_rose).contains("50");
            }
        }, 5000));
    }

    @After
    public void tearDown() {
        BackendServer.stopRunning();
    }

    @Test
    public void listsTheGiftsAndTheRosesLeft() throws Exception {
        GridView grid = (GridView) shop.findViewById(R.id.gift_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The second grid item is expected to be the gift that was put second.
        assertEquals("电影票", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.name)).getText().toString());
        assertEquals("剩余50朵", text(shop, R.id.sum_rose));

        final View banner = shop.findViewById(R.id.adv_viewpager);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The banner text can show later than the grid, so it is waited for on its own.
                return Stage.shows(banner, "玫瑰换礼品");
            }
        }, 5000));
        Stage.clickText(banner, "玫瑰换礼品");
        // Clicking the banner starts an activity carrying the banner's url under
        // OperationsActivity.LINK_URL.
        assertEquals("http://app.example/mobile/static/htmlDir/giftbanner.html",
                shadowOf(shop).getNextStartedActivity().getStringExtra(OperationsActivity.LINK_URL));
    }

    @Test
    public void anExchangedGiftShowsInTheHistory() throws Exception {
        GridView grid = (GridView) shop.findViewById(R.id.gift_grid);
        // Position 0 with a null view and id 0 selects the first gift; the click only records the
        // intent for the detail screen.
        grid.performItemClick(null, 0, 0);
        final RoseGiftDetailActivity detail = Robolectric.buildActivity(RoseGiftDetailActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.exchange).performClick();
        // The exchange button shows a dialog in which the count is typed.
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.alert_mumber_edit_text)).setText("2");
        count.findViewById(R.id.alert_positive).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !backend.giftExchanges.isEmpty();
            }
        }, 5000));
        assertEquals(2, backend.giftExchanges.get(0).count);
        // Two of the 20-rose gift use 40 of the 50 roses.
        assertEquals(40, backend.rosesUsed(10001L));

        shop.findViewById(R.id.gift_history_layout).performClick();
        final Activity history = Robolectric.buildActivity(RoseGiftHistoryActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        final ListView list = ((PullToRefreshListView) history.findViewById(R.id.rose_gift_history_list)).getRefreshableView();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for at least one data row beyond the header and footer views.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        }, 5000));
        TextView row = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.product);
        // The history row states the roses spent, 40, not the number of gifts.
        assertEquals("40朵红玫瑰", row.getText().toString());
    }

    @Test
    public void theRoseSumOpensTheRosesReceived() throws Exception {
        shop.findViewById(R.id.sum_rose_layout).performClick();
        Activity sum = Robolectric.buildActivity(RoseSumActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        // The sum screen shows all 50 received roses.
        assertEquals("50", text(sum, R.id.sum_rose));
        final ListView list = ((PullToRefreshListView) sum.findViewById(R.id.rose_receive_list)).getRefreshableView();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 15;
            }
        }, 5000));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("小王", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The first row shows the giver's profile name and a single rose, since each rose was
        // given separately.
        assertEquals("一朵玫瑰", ((TextView) row.findViewById(R.id.product)).getText().toString());
    }
}
