/*
 * Exercises the village tag activity against BackendServer. Three villages are stored under two
 * level-3 places, and the position is set next to one of them. setUp waits until the located
 * village fills its row, so each test starts from a loaded screen. The test picks from a name
 * search, then builds a fresh activity and picks the same village from its history. assertPicked
 * checks the result code, the name extra and that the activity finishes.
 */
package com.dortefen.peipei.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.BackendServer;

/**
 * The picture editor's village tag: the villages of the user's city are found by their name, and the villages picked
 * before are offered again; the one picked goes back to the editor (the village located: HouseEditPictureActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class HouseVillageTagActivityTest {

    /**
     * Reassigned inside the test, so assertPicked always reads the instance currently on screen.
     */
    private HouseVillageTagActivity screen;

    @Before
    public void setUp() throws Exception {
        Backend backend = BackendServer.start().backend();
        Stage.signIn(backend, 10001L);
        String wangfujing = circle(backend, "王府井");
        backend.addVillage("金鱼胡同小区", wangfujing, 39.9150, 116.4110);
        backend.addVillage("王府花园", wangfujing, 39.9300, 116.4300);
        backend.addVillage("外滩花园", circle(backend, "外滩"), 31.2400, 121.4900);
        // The position is about 0.0003 degrees from 金鱼胡同小区 and much farther from the other two
        // villages.
        Stage.locate(39.9147, 116.4108);
        screen = Robolectric.buildActivity(HouseVillageTagActivity.class).setup().get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "金鱼胡同小区".equals(((TextView) screen.findViewById(R.id.position_village)).getText().toString());
            }
        }, 5000));
    }

    @After
    public void tearDown() {
        BackendServer.stopRunning();
        System.clearProperty("baidu.location");
    }

    @Test
    public void picksAVillageFoundByNameThenFromTheHistory() throws Exception {
        // Tapping the header opens the search box that the text is typed into.
        screen.findViewById(R.id.village_search_before_header).performClick();
        ((EditText) screen.findViewById(R.id.village_search_edit)).setText("花园");
        final ListView found = (ListView) screen.findViewById(R.id.village_search_list);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return found.getAdapter().getCount() > 0;
            }
        }, 5000));
        // Both 王府花园 and 外滩花园 contain "花园", so a count of exactly one shows that the search is
        // limited.
        assertEquals(1, found.getAdapter().getCount()); // 外滩花园 is in another city
        // A null view, position 0 and id 0 are enough to fire the list's item-click listener on
        // the first result.
        found.performItemClick(null, 0, 0);
        assertPicked("王府花园");

        screen = Robolectric.buildActivity(HouseVillageTagActivity.class).setup().get(); // the next tag
        // The fresh instance must offer the village picked by the previous one, so the history
        // outlives the activity that wrote it.
        Stage.clickRow(screen.findViewById(R.id.village_history_layout), "王府花园");
        assertPicked("王府花园");
    }

    /**
     * Reads the result through the shadow, which holds what setResult stored even though the
     * activity is finishing.
     */
    private void assertPicked(String village) {
        assertEquals(HouseVillageTagActivity.GET_VILLAGE_RESULT_CODE, shadowOf(screen).getResultCode());
        assertEquals(village, shadowOf(screen).getResultIntent().getStringExtra("villageName"));
        assertTrue(screen.isFinishing());
    }

    /**
     * Scans every stored place for level 3 with an exactly equal name and returns the first id
     * found. An unknown name throws with that name, so a misspelt fixture fails at once.
     */
    static String circle(Backend backend, String name) {
        for (Backend.Place p : backend.places.values()) {
            if (p.level == 3 && p.name.equals(name)) {
                return p.id;
            }
        }
        throw new IllegalArgumentException(name);
    }
}
