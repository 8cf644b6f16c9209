/*
 * Checks the conversation list on the main screen against the backend, from login through a new
 * message to opening a chat. The test seeds two past chats and logs in while holding the IM
 * object's lock. It also builds the main activity inside that lock, so the HTTP recent-contacts
 * notification has to arrive on its own. It then checks row order, the job flag and the unread
 * badge. A live message from the friend must move that row to the top with a count of 1, and
 * opening the row must clear the badge. The helpers rebuild rows from the adapter each time, so
 * every check reads the adapter's current data rather than views attached to the list.
 */
package com.dortefen.peipei.common.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.peipei.Peer;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.utils.MessageXMLUtil;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The 消息 tab: the conversations that the server lists and those that come, with the friends' names and unread counts. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

    /**
     * Fields rather than locals so that tearDown can close both peers after the test.
     */
    private Peer friend;
    private Peer boss;

    @After
    public void tearDown() throws Exception {
        friend.close();
        boss.close();
        Stage.stop();
    }

    @Test
    public void listsConversationsWithFriendsNamesAndANewMessageComesFirstUnreadUntilOpened() throws Exception {
        Backend backend = Stage.start().backend();
        long me = backend.addAccount("13800138000", "secret").userId;
        friend = new Peer(backend, "13800138001");
        backend.addProfile(friend.account.userId).name = "林晓雨";
        backend.makeFriends(me, friend.account.userId);
        boss = new Peer(backend, "13800138005");
        backend.addProfile(boss.account.userId).name = "刘经理";
        backend.addCompany(boss.account.userId, "优选商贸");
        // an earlier conversation: the user wrote to the boss, and the friend wrote before that
        long hourAgo = System.currentTimeMillis() / 1000 - 3600;
        // Timestamps are in seconds, matching hourAgo; the friend's message sits 60 s before the
        // boss's, so the boss row starts out on top.
        backend.chatMessages.add(new Backend.ChatMessage(friend.account.userId, me, 1, hourAgo - 60, 1,
                MessageXMLUtil.createTextMessage("13800138001", "周末见")));
        backend.chatMessages.add(new Backend.ChatMessage(me, boss.account.userId, 2, hourAgo, 1,
                MessageXMLUtil.createTextMessage("13800138000", "我想应聘销售")));

        // the recent contacts come over HTTP and are handed on before the IM login: the IM stand-in answers nothing
        // while its lock is held
        final boolean[] handedOn = new boolean[1];
        // Records that the conversation-update notification fired; the one-element array lets the
        // anonymous callback set a flag the test can read.
        NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_UPDATE", new INotify() {
            public void notifyCallback(NotifyEntity entity) {
                handedOn[0] = true;
            }
        });
        // Declared outside the synchronized block so the activity stays usable after the lock is
        // released.
        JobMainInterfaceActivity main;
        synchronized (Stage.im()) {
            Stage.startLogin("13800138000", "secret");
            // Waits until login has set a uid; this can only come from the HTTP path, since the IM
            // side is still blocked.
            assertTrue(Stage.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return User.getInstance().getUid() != 0;
                }
            }, 10000));
            // Built inside the lock, so anything the screen shows before the lock is released came
            // over HTTP.
            main = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
            assertTrue(Stage.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return handedOn[0];
                }
            }, 10000));
        }
        final ListView list = (ListView) main.findViewById(R.id.common_conversation_listview);
        // Boss first because its message is newer (hourAgo against hourAgo - 60).
        await(list, "刘经理", "我想应聘销售", "林晓雨", "周末见");
        // The job flag is shown for the boss's row, whose account has a company.
        assertEquals(View.VISIBLE, row(list, "刘经理").findViewById(R.id.job_flag).getVisibility());
        // Past messages from the server count as read, so the friend's row has no unread badge.
        assertEquals(View.GONE, row(list, "林晓雨").findViewById(R.id.common_conversation_list_unread_group).getVisibility());

        friend.say(me, "在吗");
        // The new message makes the friend's conversation the newest, so it moves above the
        // boss's.
        await(list, "林晓雨", "在吗", "刘经理", "我想应聘销售");
        View unread = row(list, "林晓雨");
        assertEquals(View.VISIBLE, unread.findViewById(R.id.common_conversation_list_unread_group).getVisibility());
        assertEquals("1", ((TextView) unread.findViewById(R.id.common_conversation_list_unread)).getText().toString());

        // Opening the row should both start the chat and mark the conversation read.
        list.performItemClick(unread, position(list, "林晓雨"), 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the friend's user id in the TOUID extra; 0 is the default when
        // the extra is missing.
        assertEquals(friend.account.userId, chat.getLongExtra("TOUID", 0));
        // The badge clears asynchronously, so the test polls instead of asserting at once.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return row(list, "林晓雨").findViewById(R.id.common_conversation_list_unread_group).getVisibility() == View.GONE;
            }
        }, 10000));
    }

    /** Waits until the chat rows show these titles and contents, in this order. */
    private static void await(final ListView list, final String... titlesAndContents) throws Exception {
        // Outside the callable so the last snapshot can go into the failure message.
        final StringBuilder shown = new StringBuilder();
        if (!Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                shown.setLength(0);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // A null convertView makes the adapter build a fresh row, so each pass reads
                    // current data.
                    View row = list.getAdapter().getView(i, null, list);
                    // Only rows containing a job_flag view are conversation rows; other rows are
                    // skipped.
                    if (row.findViewById(R.id.job_flag) != null) {
                        shown.append(text(row, R.id.common_conversation_list_nickname)).append('|')
                                .append(text(row, R.id.common_conversation_list_content)).append('|');
                    }
                }
                // Each row adds "title|content|", so the expected text is the args joined by "|"
                // plus a closing bar. For example, ("A","x","B","y") must appear as "A|x|B|y|".
                // Other rows may come before or after, but these must be adjacent and in order.
                return shown.toString().contains(String.join("|", titlesAndContents) + "|");
            }
        }, 10000)) {
            // Reports what the list last showed, which explains a wrong order or missing rows.
            throw new AssertionError("the list shows " + shown);
        }
    }

    /**
     * Returns the adapter index of the first row whose nickname equals the title, and fails the
     * test if no row matches.
     */
    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(text(list.getAdapter().getView(i, null, list), R.id.common_conversation_list_nickname))) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Builds a fresh view for that row so visibility checks see the current state.
     */
    private static View row(ListView list, String title) {
        return list.getAdapter().getView(position(list, title), null, list);
    }

    /**
     * Returns null when the row has no such view, so position's equals check simply skips that
     * row.
     */
    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
