/*
 * Loads three questions into ChatWordsProxy's local table with initTrueWordsDataBase and polls the
 * DAO until all three rows exist. Replies come as Messages to a Handler on the main looper, which
 * appends each ProxyEntity to results. nextWord() calls getTrueWord() and runs the main looper
 * until the n-th reply arrives, then checks its action and returns its data map. The first three
 * replies must name three different questions, and after the fourth request exactly two rows
 * remain flagged Unused.
 */
package com.dortefen.peipei.common.utils.truewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortefen.peipei.common.model.IMCommonDaoMgr;
import com.dortefen.peipei.common.model.orm.ChatTrueWordsDao;
import com.dortefen.peipei.common.proxy.ProxyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The truth game serves every question of the local table once before any repeats. */
@RunWith(RobolectricTestRunner.class)
public class ChatWordsProxyTest {

    /**
     * Appended to only by the Handler, so the n-th getTrueWord() call is read at index n-1.
     */
    private final List<ProxyEntity> results = new ArrayList<ProxyEntity>();

    @Test
    public void truthQuestionsDoNotRepeatUntilAllAreUsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMCommonDaoMgr.getInstance().init(app);
        ChatTrueWordsDao dao = IMCommonDaoMgr.getInstance().getmChatTrueWordsDao();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add((ProxyEntity) msg.obj);
            }
        };
        ChatWordsProxy proxy = new ChatWordsProxy(handler, app);

        List<ChatWordEntity> issues = new ArrayList<ChatWordEntity>();
        for (int i = 1; i <= 3; i++) {
            ChatWordEntity word = new ChatWordEntity();
            word.setId(i);
            word.setContent("问题" + i);
            ArrayList<AnswerInfo> answers = new ArrayList<AnswerInfo>();
            answers.add(new AnswerInfo("1", "是"));
            // Every question gets the same single answer, serialised with AnswerInfo.getString.
            word.setAnswer(AnswerInfo.getString(answers));
            issues.add(word);
        }
        proxy.initTrueWordsDataBase(new ChatWordsInfo(issues));
        long end = System.currentTimeMillis() + 10000;
        // Checks every 20 ms, for up to ten seconds, until the three rows are present.
        while (dao.count() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        Set<String> served = new HashSet<String>();
        for (int i = 1; i <= 3; i++) {
            Map<String, String> data = nextWord(proxy, i);
            // Each reply reports a count of "1".
            assertEquals("1", data.get("count"));
            // Id and content "c" form one key per question, so three distinct keys mean no repeat
            // within the first round.
            served.add(data.get("id") + data.get("c"));
        }
        assertEquals(3, served.size());

        nextWord(proxy, 4);
        // With three questions, three requests use all of them; by the rule in the class comment a
        // fourth request starts a new round, so 3 - 1 = 2 rows remain unused.
        assertEquals(2, dao.queryBuilder().where(ChatTrueWordsDao.Properties.Unused.eq(true)).count());
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> nextWord(ChatWordsProxy proxy, int n) throws InterruptedException {
        proxy.getTrueWord();
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < n && System.currentTimeMillis() < end) {
            // idleMainLooper delivers the Handler's queued messages; without it results would not
            // grow.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // After a timeout this index is out of range and the test fails here.
        ProxyEntity entity = results.get(n - 1);
        assertEquals(ChatWordsProxy.GET_TRUE_WORDS, entity.getAction());
        Map<String, String> data = (Map<String, String>) entity.getData();
        assertTrue(data.containsKey("id"));
        return data;
    }
}
