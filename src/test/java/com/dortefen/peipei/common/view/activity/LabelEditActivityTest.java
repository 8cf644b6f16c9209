/*
 * Checks the label editor against BackendServer. Profile 10001 already has label "1" when the
 * activity opens. After the groups load, tapping 旅行 raises the count to two of ten, and pressing
 * back saves. Both the backend profile and the local User singleton must then hold the two labels.
 */
package com.dortefen.peipei.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.BackendServer;

/**
 * The label editor: the label groups with the labels picked before; a label picked is counted, and going back saves
 * the labels picked to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelEditActivityTest {

    @After
    public void tearDown() {
        BackendServer.stopRunning();
    }

    @Test
    public void savesTheLabelsPicked() throws Exception {
        final Backend backend = BackendServer.start().backend();
        Stage.signIn(backend, 10001L);
        backend.addProfile(10001L).labels.add("1"); // 开朗, picked before
        final LabelEditActivity screen = Robolectric.buildActivity(LabelEditActivity.class).setup().get();
        // The pull-to-refresh view wraps the real ListView. That list's adapter count includes its
        // header and footer rows.
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.label_list)).getRefreshableView();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Data has loaded once the count exceeds the header and footer rows.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        }, 5000));

        // Asks the adapter for a fresh view of the second group row (headers count plus one) and
        // clicks its 旅行 label.
        Stage.clickText(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list), "旅行");
        assertEquals("已选2/10个", ((TextView) screen.findViewById(R.id.current_checked_label)).getText().toString());
        screen.onBackPressed();
        Stage.awaitFinished(screen);
        // Compared as sets, so the order in which the labels were saved does not matter; "5" is
        // the id that arrives for 旅行.
        assertEquals(new HashSet<String>(Arrays.asList("1", "5")), new HashSet<String>(backend.profile(10001L).labels));
        // The signed-in user's cached info is updated as well, not only the server profile.
        assertEquals(2, User.getInstance().getUserInfo().labels.size());
    }
}
