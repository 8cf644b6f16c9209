/*
 * Logs in through Stage with a Peer as the sender, lets the peer send a text while no ChatActivity
 * exists, and waits on Robolectric's ShadowNotificationManager until exactly one notification is
 * posted. It then checks the notification's content text and the Intent saved in its content
 * PendingIntent, which must carry the sender's id as TOUID. Building ChatActivity from that Intent
 * must end with the same text as the list's last NewMessageItem. tearDown closes the peer and
 * stops Stage.
 */
package com.dortefen.peipei.common.model.imservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.Peer;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.common.NewMessageItem;
import com.dortefen.peipei.common.view.activity.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** A chat message that comes while no chat is open is announced in the notification bar, which opens that chat. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private Peer friend;

    @After
    public void tearDown() throws Exception {
        friend.close();
        Stage.stop();
    }

    @Test
    public void aMessageWhileNoChatIsOpenPostsANotificationThatOpensTheChat() throws Exception {
        Backend backend = Stage.start().backend();
        long me = backend.addAccount("13800138000", "secret").userId;
        friend = new Peer(backend, "13800138001");
        Stage.login("13800138000", "secret");

        friend.say(me, "在吗");
        // Shadow of the app's notification manager; every poll reads its list of posted
        // notifications.
        final ShadowNotificationManager bar = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return bar.getAllNotifications().size() == 1;
            }
        }, 10000));
        Notification notification = bar.getAllNotifications().get(0);
        // Only the suffix is checked: a colon and a space, then the message.
        assertTrue(shadowOf(notification).getContentText().toString().endsWith(": 在吗"));

        // getSavedIntent gives the Intent the PendingIntent was built from without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // With a default of 0, a missing TOUID extra fails the check.
        assertEquals(friend.account.userId, open.getLongExtra("TOUID", 0));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        final ListView list = ((PullToRefreshListView) chat.findViewById(R.id.common_chat_message_list)).getRefreshableView();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Index of the last data row is the count minus one minus the footers; a list with
                // no data rows gives a negative index, which the next check rejects.
                int last = list.getAdapter().getCount() - 1 - list.getFooterViewsCount();
                return last >= 0 && list.getAdapter().getItem(last) instanceof NewMessageItem
                        && "在吗".equals(((NewMessageItem) list.getAdapter().getItem(last)).getText());
            }
        }, 10000));
    }
}
