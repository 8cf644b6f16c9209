/*
 * Tests ChatActivity end to end. setUp starts Stage, marks external storage mounted, creates the
 * user's account and a Peer friend with a profile name, and makes the two friends in the Backend.
 * Each test calls open(), which saves the account, launches the app through Stage, waits until the
 * user is online and a truth-pack version is stored, then builds ChatActivity from the given
 * extras. Actions go through views, touch events and results from SelectPictureActivity or
 * FastMsgActivity. Outcomes are read from the friend's messages with awaitMessage and attribute(),
 * from the Backend, and from the message list through count(), item(), row() and awaitShown().
 * tearDown closes the friend and stops Stage.
 */
package com.dortefen.peipei.common.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.peipei.Peer;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.common.NewMessageItem;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.vo.JobTalkAboutVO;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.MessageXMLUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.view.component.IMLocalImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.Backend;

/** The chat with a friend (a client of the IM stand-in), opened as the conversation list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * The logged-in user's account; open() saves it with the password "secret".
     */
    private static final String ME = "13800138000";

    private Backend backend;
    private long me;
    private Peer friend;
    private ActivityController<ChatActivity> controller;
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        // Set before any test writes picture or voice files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        me = backend.addAccount(ME, "secret").userId;
        friend = new Peer(backend, "13800138001");
        // addProfile returns the friend's profile object, and the name is set on it directly.
        backend.addProfile(friend.account.userId).name = "林晓雨";
        backend.makeFriends(me, friend.account.userId);
    }

    @After
    public void tearDown() throws Exception {
        friend.close();
        Stage.stop();
    }

    @Test
    public void aTextGoesToTheFriendAndHisAnswerShows() throws Exception {
        open(withFriend());
        type("你好");
        // The same button sends when the input has text and opens the more panel when it is empty,
        // as the next test checks.
        click(R.id.common_chat_show_more_button);
        // awaitMessage(1) waits for the friend's first message, which is message XML with the text
        // in the c attribute.
        assertTrue(friend.awaitMessage(1).contains("<text c=\"你好\"/>"));

        friend.say(me, "下班了吗");
        // Order matters: the own text must show before the reply.
        awaitShown("你好", "下班了吗");
    }

    @Test
    public void anEmptyTextIsNotSent() throws Exception {
        open(withFriend());
        click(R.id.common_chat_show_more_button);

        assertEquals(View.VISIBLE, chat.findViewById(R.id.common_chat_more_layout).getVisibility());
        friend.say(me, "在吗");
        awaitShown("在吗");
        // Nothing reached the friend from the empty send.
        assertEquals(0, friend.received.size());
    }

    @Test
    public void theHistoryOfAnEarlierConversationShows() throws Exception {
        // Backend message times are in seconds, hence the division.
        long now = System.currentTimeMillis() / 1000;
        // Two messages two hours old, with ids 11 and 12, stored before the chat opens, so only
        // the history load can show them.
        backend.chatMessages.add(new Backend.ChatMessage(friend.account.userId, me, 11, now - 7200, 1,
                MessageXMLUtil.createTextMessage("13800138001", "面试怎么样")));
        backend.chatMessages.add(new Backend.ChatMessage(me, friend.account.userId, 12, now - 7100, 1,
                MessageXMLUtil.createTextMessage(ME, "挺顺利的")));

        open(withFriend());
        awaitShown("面试怎么样", "挺顺利的");
    }

    @Test
    public void afterLeavingAndComingBackPullingLoadsTheOlderHistory() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Twenty-five messages with ids 100 to 124, one second apart, numbered 0 to 24 in their
        // text.
        for (int i = 0; i < 25; i++) {
            backend.chatMessages.add(new Backend.ChatMessage(friend.account.userId, me, 100 + i, now - 7200 + i, 1,
                    MessageXMLUtil.createTextMessage("13800138001", "第" + i + "条")));
        }
        open(withFriend());
        // The first load must show message 5 before message 24.
        awaitShown("第5条", "第24条");
        // Leaving and coming back: the activity is paused and resumed before the pull.
        controller.pause().resume();

        // onRefresh is called directly with null in place of a pull gesture; message 0 must then
        // appear before 5 and 24.
        chat.onRefresh(null);
        awaitShown("第0条", "第5条", "第24条");
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedAndTheFriendDownloadsIt() throws Exception {
        open(withFriend());
        // a photo in the device's gallery
        Stage.gallery(Backend.jpeg("#3366cc"));
        click(R.id.common_chat_show_more_button);
        click(R.id.common_chat_select_picture_button);
        // The picker Intent the chat started for a result; its result is passed back to the chat
        // with receiveResult.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        final SelectPictureActivity gallery = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
        final ListAdapter grid = ((android.widget.GridView) gallery.findViewById(R.id.select_picture_grid)).getAdapter();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getCount() == 1;
            }
        }, 10000));
        // Selects the single grid item, then confirms with the head bar's right button.
        grid.getView(0, null, null).findViewById(R.id.select_picture_grid_item_normal).performClick();
        gallery.findViewById(R.id.head_bar_right_button).performClick();
        shadowOf(chat).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        // The md5 in the capimg element's s attribute names the saved image file, whose bytes must
        // equal what the friend downloads.
        String md5 = attribute(friend.awaitMessage(1), "capimg", "s");
        assertArrayEquals(FileUtil.readFileToBytes(new File(Config.getDir(Config.DIR_IMAGE), md5 + ".jpg")),
                friend.download(md5, false));
        // Type 2 is the picture item.
        assertEquals(2, item(0).getType());
    }

    @Test
    public void aPictureThatCannotBeDownloadedStillShowsAndOpens() throws Exception {
        open(withFriend());
        // An image message whose md5 has no stored file, so the download cannot succeed.
        friend.send(me, MessageXMLUtil.createImageMessage("13800138001", "0123456789abcdef0123456789abcdef", 80, 60));
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count() == 1;
            }
        }, 10000));
        assertEquals(2, item(0).getType());
        row(0).findViewById(R.id.common_chat_item_content).performClick();
        // Running the looper lets the viewer's fragment transaction finish before the fragment
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the viewer opens on the picture that never came
        List<Fragment> shown = chat.getSupportFragmentManager().getFragments();
        assertTrue(shown.get(shown.size() - 1) instanceof IMLocalImageView && shown.get(shown.size() - 1).isResumed());
    }

    @Test
    public void aVoiceRecordedWithHoldToTalkGoesToTheFriendAndHisVoicePlays() throws Exception {
        open(withFriend());
        // Switches to voice input, holds the talk button for 1.2 s, then releases it to send.
        click(R.id.common_chat_change_input_button);
        View talk = chat.findViewById(R.id.common_chat_record_audio_button);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1200);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        String md5 = attribute(friend.awaitMessage(1), "voice", "s");
        // AMR files start with the "#!AMR" header.
        assertTrue(new String(friend.download(md5, true), "US-ASCII").startsWith("#!AMR"));

        // The friend's answer reuses the bytes of the user's own recording, uploaded as voice and
        // sent with a duration of 1500 ms.
        byte[] answer = FileUtil.readFileToBytes(new File(item(0).getPath()));
        String answerMd5 = friend.upload(me, answer, true);
        friend.send(me, MessageXMLUtil.createAudioMessage("13800138001", answerMd5, 1500));
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count() == 2;
            }
        }, 10000));
        assertTrue(item(1).getIsRecrived());
        // Robolectric's ShadowMediaPlayer needs media info for a data source before it can play
        // it: here 1500 ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item(1).getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        row(1).findViewById(R.id.common_chat_item_content).performClick();
        assertTrue(item(1).isPlaying());
    }

    @Test
    public void aFaceGoesToTheFriend() throws Exception {
        open(withFriend());
        click(R.id.common_chat_show_face_button);
        // the face pager lays out its pages in the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first view under the face layout whose tag is a String starting with "face"; the
        // same tag must come back in the message's n attribute.
        View face = withTagFace(chat.findViewById(R.id.common_chat_face_layout));
        face.performClick();

        assertTrue(friend.awaitMessage(1).contains("<face n=\"" + face.getTag() + "\"/>"));
        // Type 8 is the face item.
        assertEquals(8, item(0).getType());
    }

    @Test
    public void aQuickReplyWrittenInFastMsgActivityIsSent() throws Exception {
        open(withFriend());
        // Opens the quick-reply panel, then its custom button starts FastMsgActivity.
        click(R.id.common_chat_show_reply_button);
        click(R.id.chat_reply_diy);
        FastMsgActivity edit = Robolectric.buildActivity(FastMsgActivity.class, shadowOf(chat).getNextStartedActivity())
                .setup().get();
        // The chat is paused and stopped while the editor is in front, and restarted after it
        // finishes.
        controller.pause().stop();
        ListView replies = (ListView) edit.findViewById(R.id.fast_mag_list);
        // The last row is the add button; after it is clicked, the new editable row is second to
        // last.
        Stage.clickText(replies.getAdapter().getView(replies.getAdapter().getCount() - 1, null, replies), "添加新回复");
        View row = replies.getAdapter().getView(replies.getAdapter().getCount() - 2, null, replies);
        ((EditText) row.findViewById(R.id.setting_fast_message_edit_text)).setText("我马上到");
        edit.findViewById(R.id.head_bar_right_button).performClick();
        assertTrue(edit.isFinishing());
        controller.restart().resume();

        final ListView list = (ListView) chat.findViewById(R.id.chat_reply_list);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The reply just written must be the last item, and clicking it sends it.
                return list.getAdapter().getCount() > 0 && "我马上到".equals(list.getAdapter().getItem(list.getAdapter().getCount() - 1));
            }
        }, 10000));
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        assertTrue(friend.awaitMessage(1).contains("<text c=\"我马上到\"/>"));
    }

    @Test
    public void aTruthQuestionFromTheDownloadedPacksGoesToTheFriend() throws Exception {
        open(withFriend());
        final View truth = chat.findViewById(R.id.common_chat_select_trueword_button);
        // The truth button becomes visible only later, so its visibility is polled.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return truth.getVisibility() == View.VISIBLE;
            }
        }, 10000));
        truth.performClick();

        // The question sent must be one of the backend's public questions.
        String question = attribute(friend.awaitMessage(1), "truth", "c");
        boolean fromThePack = false;
        for (Backend.Question q : backend.truthPubQuestions) {
            fromThePack |= q.content.equals(question);
        }
        assertTrue(question, fromThePack);
        awaitShown(question);
    }

    @Test
    public void aDareQuestionIsSentAgainDaysAfterTheDailyLimit() throws Exception {
        open(withFriend());
        final View dare = chat.findViewById(R.id.common_chat_select_secretword_button);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return dare.getVisibility() == View.VISIBLE;
            }
        }, 10000));
        long uid = User.getInstance().getUid();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // Keys end with the uid: the new flag is off, the daily count is 20, and the last use was
        // 2 * 24 * 3600 * 1000 = 172,800,000 ms ago; the expected send is the first private
        // question.
        prefs.setBoolean("chat_secret_words_new" + uid, false);
        prefs.setInt("chat_secret_words_today_count" + uid, 20);
        prefs.setLong("chat_secret_words_today_time" + uid, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        dare.performClick();

        assertEquals(backend.truthPriQuestions.get(0).content, attribute(friend.awaitMessage(1), "truth", "c"));
    }

    @Test
    public void theJobDetailsChatSendsTheJobAsACard() throws Exception {
        // A separate Peer as the boss, with a company and a job; ACTION 5 with the job extra makes
        // the chat send the card when it opens.
        Peer boss = new Peer(backend, "13800138005");
        Backend.Job job = backend.addJob(backend.addCompany(boss.account.userId, "优选商贸"), "销售代表", "13001");
        JobTalkAboutVO about = new JobTalkAboutVO();
        about.infoId = job.infoId;
        open(new Intent().putExtra("TOUID", boss.account.userId).putExtra("NICKNAME", "刘经理").putExtra("TYPE", 3)
                .putExtra("ACTION", 5).putExtra(ChatActivity.DATA_SHOW_JOB_TALKING_ABOUT, about));

        String card = boss.awaitMessage(1);
        // Closed right away, since tearDown closes only the friend.
        boss.close();
        assertEquals("销售代表", attribute(card, "content", "c"));
        assertEquals("优选商贸", attribute(card, "content", "gs"));
        // The local list shows the job title followed by a fixed phrase.
        awaitShown("销售代表感兴趣，想进一步了解。");
    }

    @Test
    public void aPostSentWithActionSendPostGoesAsACard() throws Exception {
        // The post's picture is stored under the backend's picture path, and its URL is attached
        // to the post.
        Backend.Dynamic dynamic = backend.addDynamic(me, Backend.pictureUrl(backend.storePicture("/userauth/pp/",
                Backend.jpeg("#ff9800"))));
        dynamic.text = "今天入职了";
        open(withFriend().putExtra("ACTION", ChatActivity.ACTION_SEND_POST).putExtra("DATA", String.valueOf(dynamic.id)));

        String card = friend.awaitMessage(1);
        assertEquals("今天入职了", attribute(card, "content", "c"));
        // The card's u attribute must end with the picture's last path segment.
        assertTrue(attribute(card, "content", "u").endsWith(dynamic.picture.replaceFirst(".*/", "/")));
        // Type 7 is the post card item.
        assertEquals(7, item(0).getType());
    }

    @Test
    public void blockingTheFriendEndsThePairingAndHisMessagesNoLongerCome() throws Exception {
        open(withFriend());
        click(R.id.goto_resume_view_button);
        // Tapping the text, then confirming the dialog, blocks the friend and finishes the chat
        // with result code 1.
        Stage.clickText(chat.getWindow().getDecorView(), "取消配对");
        Stage.awaitDialogWith(R.id.im_alert_positive).findViewById(R.id.im_alert_positive).performClick();
        Stage.awaitFinished(chat);

        assertEquals(1, shadowOf(chat).getResultCode());
        assertTrue(backend.blocks(me, friend.account.userId));
        assertFalse(backend.areFriends(friend.account.userId, me));
        friend.say(me, "为什么");
        // No chat message was added in this test, so an empty list means the friend's message
        // after the block was not stored.
        assertEquals(0, backend.chatMessages.size());
    }

    /**
     * The minimal extras that open a chat: the friend's id and a display name.
     */
    private Intent withFriend() {
        return new Intent().putExtra("TOUID", friend.account.userId).putExtra("NICKNAME", "林晓雨");
    }

    /** Logs in as the start does (the question packs come with it) and opens the chat with the extras. */
    private void open(Intent extras) throws Exception {
        Stage.saveAccount(ME, "secret");
        Stage.launch();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The "-1" default means no public truth-pack version is stored yet; waiting past
                // it makes the packs available to the truth and dare tests.
                return User.getInstance().isOnline()
                        && !"-1".equals(SharedPreferencesUtil.getInstance().getString("CHAT_PUB_WORDS_VERSION", "-1"));
            }
        }, 10000));
        // setClass is needed because the extras Intents carry no component.
        controller = Robolectric.buildActivity(ChatActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), ChatActivity.class)).setup();
        chat = controller.get();
    }

    private void type(String text) {
        ((EditText) chat.findViewById(R.id.common_chat_message_input_edit_text)).setText(text);
    }

    private void click(int id) {
        chat.findViewById(id).performClick();
    }

    private ListView list() {
        return ((com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView)
                chat.findViewById(R.id.common_chat_message_list)).getRefreshableView();
    }

    private int count() {
        // The adapter counts the ListView's headers and footers as well, so they are subtracted to
        // get data rows only.
        return list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
    }

    private NewMessageItem item(int i) {
        // Index i is shifted past the headers.
        return (NewMessageItem) list().getAdapter().getItem(i + list().getHeaderViewsCount());
    }

    private View row(int i) {
        // Builds a fresh row view each call, since no convertView is passed.
        return list().getAdapter().getView(i + list().getHeaderViewsCount(), null, list());
    }

    /** Waits until the message list shows these texts, in this order. */
    private void awaitShown(final String... texts) throws Exception {
        final StringBuilder shown = new StringBuilder();
        if (!Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Cleared each poll, so the buffer holds the latest snapshot, which also fills the
                // error message.
                shown.setLength(0);
                for (int i = 0; i < count(); i++) {
                    texts(row(i), shown);
                }
                // Each text is searched from where the previous one was found; with "你好" and
                // "下班了吗" and shown "你好|下班了吗|", the first is found at 0 and the second at 3, while
                // the reverse order fails.
                int at = 0;
                for (String text : texts) {
                    at = shown.indexOf(text, at);
                    if (at < 0) {
                        return false;
                    }
                }
                return true;
            }
        }, 10000)) {
            throw new AssertionError("the chat shows " + shown);
        }
    }

    /**
     * Depth-first: each TextView's text followed by '|'; other views add nothing.
     */
    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Depth-first search that returns the first view whose String tag starts with "face", or null
     * if none matches.
     */
    private static View withTagFace(View view) {
        if (view.getTag() instanceof String && ((String) view.getTag()).startsWith("face")) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View face = withTagFace(((ViewGroup) view).getChildAt(i));
            if (face != null) {
                return face;
            }
        }
        return null;
    }

    private static String attribute(String xml, String element, String name) {
        // Matches the element, a space, then the attribute name at a word boundary and its quoted
        // value; for example, "c" in <text c="你好"/> gives 你好, and only the first match counts.
        Matcher m = Pattern.compile("<" + element + " [^>]*\\b" + name + "=\"([^\"]*)\"").matcher(xml);
        if (!m.find()) {
            throw new AssertionError("no " + element + " " + name + " in " + xml);
        }
        return m.group(1);
    }
}
