/*
 * Logs two users in to a local IM server over real sockets through IMLogicManager and checks chat
 * between them: a message to an online user, a message waiting for an offline user, and two sends
 * in flight at once. The server and its accounts and sessions are built afresh before each test
 * and torn down after it. Each client is driven from the test thread by polling: idle() runs the
 * main looper's queued tasks until a callback has filled a one-slot array or a notice list, for at
 * most ten seconds. login must succeed before a client can send, query or pull messages, and a
 * client's notices are caught only by a list that notices() registered before they arrive.
 */
package com.belnotec.imview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.message.GetAllOfflineMessagesRequest;
import com.belnotec.bean.message.GetAllOfflineMessagesResponed;
import com.belnotec.bean.message.SendMessageRequest;
import com.belnotec.bean.message.SendMessageResponse;
import com.belnotec.bean.user.UserInfoValue;
import com.belnotec.bean.user.UserLoginRequest;
import com.belnotec.bean.user.UserQueryRequest;
import com.belnotec.bean.user.UserQueryResponse;
import com.belnotec.imcontrol.IControlNotify;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Msg;
import com.google.protobuf.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import stubs.im.ImServer;
import stubs.server.Backend;

/** Users log in to the IM stand-in through IMLogicManager and its logics, and chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMLogicManagerTest {

    /**
     * Holds the accounts and the session tokens that the IM server checks when a client logs in.
     */
    private final Backend backend = new Backend();
    private long li;
    private long wang;
    /**
     * Every client that login created, so that stopServer can close each one's socket.
     */
    private final List<IMLogicManager> managers = new ArrayList<IMLogicManager>();
    private ImServer server;
    /**
     * The port the server reported on start; login connects each client to it.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        li = backend.addAccount("li", "x").userId;
        wang = backend.addAccount("wang", "x").userId;
        // Maps each PPU token to its user id, so that logging in with "ppu-li" yields li's id.
        backend.sessions.put("ppu-li", li);
        backend.sessions.put("ppu-wang", wang);
        server = new ImServer(backend);
        // Passing 0 lets start pick the port, and the clients read it back from this field.
        port = server.start(0);
    }

    @After
    public void stopServer() throws Exception {
        // Sockets are closed before the server stops, so that no client is still talking to it
        // when it goes away.
        for (IMLogicManager m : managers) {
            m.closeSocket();
        }
        server.stop();
    }

    @Test
    public void messageArrivesAtTheOnlineReceiverWithItsText() throws Exception {
        IMLogicManager liClient = login("li", "ppu-li");
        // the app sends the PPU as the passport's cookie header value
        IMLogicManager wangClient = login("wang", "PPU=\"ppu-wang\"; Path=/");
        // Registered before li sends, so that wang's online notice is caught by the list.
        List<ImBase.CProtocolServerResp> wangGets = notices(wangClient);

        BaseCallbackEntity[] sent = call();
        liClient.messageLogic.sendMessage(message(7L, wang, li, "<msg><c>晚上好</c></msg>"), listener(sent));
        await(sent);
        // Waiting for both is needed: li's send answer and wang's notice come back on different
        // connections, in no fixed order.
        await(wangGets);

        assertEquals(200000, sent[0].getResponseCode());
        assertEquals("tmp_notify", wangGets.get(0).getSubCmd());
        // The notice carries the chat message as protobuf bytes, which are parsed back here to
        // check the text and the sender.
        Msg.CMsgPBContent msg = Msg.CMsgPBContent.parseFrom(wangGets.get(0).getProtocolContent());
        assertEquals("<msg><c>晚上好</c></msg>", msg.getMsgData());
        assertEquals(li, msg.getFromUid());

        BaseCallbackEntity[] state = call();
        // Asks for li's fields 2 and 27. The assertions below read the results at indexes 0 and 1,
        // so they rely on the server answering in the order the fields were asked.
        wangClient.mUserLogic.doUserQuery(new UserQueryRequest(Arrays.asList(li), Arrays.asList(2, 27), 2, null, null), listener(state));
        await(state);
        List<UserInfoValue> values = ((UserQueryResponse) state[0]).getList().get(0).getFieldResults();
        assertEquals("li", values.get(0).getInfoValue());
        assertEquals("1", values.get(1).getInfoValue());
    }

    @Test
    public void messageToAnOfflineUserIsDeliveredWhenHeLogsIn() throws Exception {
        IMLogicManager liClient = login("li", "ppu-li");
        BaseCallbackEntity[] sent = call();
        // wang has not logged in yet, so the server can only hold this message for him. The send
        // is still acknowledged to li.
        liClient.messageLogic.sendMessage(message(8L, wang, li, "<msg><c>明天见</c></msg>"), listener(sent));
        await(sent);

        IMLogicManager wangClient = login("wang", "ppu-wang");
        // Registered before the pull, because the pulled message reaches wang through the notify
        // callback and not in the pull's answer.
        List<ImBase.CProtocolServerResp> wangGets = notices(wangClient);
        GetAllOfflineMessagesRequest page = new GetAllOfflineMessagesRequest();
        page.setCount(10);
        BaseCallbackEntity[] pulled = call();
        wangClient.messageLogic.getAllOfflineMessages(page, listener(pulled));
        await(pulled);

        // A count of 1 shows that the one message sent while wang was away was kept, and that
        // nothing else was.
        assertEquals(1, ((GetAllOfflineMessagesResponed) pulled[0]).getCount());
        assertEquals("<msg><c>明天见</c></msg>", Msg.CMsgPBContent.parseFrom(wangGets.get(0).getProtocolContent()).getMsgData());
    }

    @Test
    public void twoMessagesSentTogetherEachHearTheirOwnAnswer() throws Exception {
        IMLogicManager liClient = login("li", "ppu-li");
        BaseCallbackEntity[] first = call();
        BaseCallbackEntity[] second = call();
        liClient.messageLogic.sendMessage(message(9L, wang, li, "<msg><c>一</c></msg>"), listener(first));
        // Both sends are issued before either answer is awaited, so both requests are on the wire
        // together.
        liClient.messageLogic.sendMessage(message(10L, wang, li, "<msg><c>二</c></msg>"), listener(second));
        await(second);
        await(first);

        // Each listener gets the answer carrying its own message id, 9 and 10. That shows answers
        // are matched to their requests and not handed out in arrival order.
        assertEquals(Long.valueOf(9L), ((SendMessageResponse) first[0]).getMessageID());
        assertEquals(Long.valueOf(10L), ((SendMessageResponse) second[0]).getMessageID());
    }

    private IMLogicManager login(String name, String ppu) {
        IMLogicManager m = new IMLogicManager();
        managers.add(m);
        // A one-element array, so that the anonymous listener can write the connect status that
        // the loop below reads. It stays 0 until a status is reported.
        final int[] status = {0};
        m.registerSocketConnectStatusListener(new ISocketConnectStatusListener() {
            @Override
            public void connectStatus(int s, String info) {
                status[0] = s;
            }
        });
        m.init("127.0.0.1", port);
        m.connServer();
        // Polls for up to 10 s until a status arrives. The status 1 asserted next is the one the
        // test takes as connected.
        for (long end = System.currentTimeMillis() + 10000; status[0] == 0 && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals(1, status[0]);
        // Only the name and the PPU set below are varied. The other arguments are fixed values
        // that every test's login shares.
        UserLoginRequest req = new UserLoginRequest(name, "", "1.0", "device", "", 1, ByteString.EMPTY, ByteString.EMPTY, 0, ByteString.EMPTY, "");
        req.setPPU(ppu);
        BaseCallbackEntity[] answer = call();
        m.mUserLogic.doLogin(req, listener(answer));
        await(answer);
        // 200000 is the response code that every successful answer in this test carries.
        assertEquals(200000, answer[0].getResponseCode());
        return m;
    }

    private static SendMessageRequest message(Long id, long to, long from, String body) {
        SendMessageRequest req = new SendMessageRequest();
        req.createCharMessageRequest(id, to, from, "text", body);
        return req;
    }

    private static List<ImBase.CProtocolServerResp> notices(IMLogicManager m) {
        final List<ImBase.CProtocolServerResp> got = new ArrayList<ImBase.CProtocolServerResp>();
        m.registerNotify(new IControlNotify() {
            @Override
            public void notifyCallback(ImBase.CProtocolServerResp notify) {
                got.add(notify);
            }
        });
        // Without this call the registered notify listener is not fed, and the returned list would
        // stay empty.
        m.openReceiveNotifyCallback();
        return got;
    }

    /**
     * A one-slot holder that a listener fills. It stays null until an answer arrives, which is
     * what await polls for.
     */
    private static BaseCallbackEntity[] call() {
        return new BaseCallbackEntity[1];
    }

    private static IMLogicCallbackListener listener(final BaseCallbackEntity[] into) {
        return new IMLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity entity) {
                into[0] = entity;
            }

            @Override
            public void responseErrorCodeCallback(int errorCode) {
                // Turns an error code into an assertion failure instead of leaving the slot empty
                // until await times out.
                throw new AssertionError("no answer: " + errorCode);
            }
        };
    }

    private static void await(Object[] slot) {
        // Polls for up to 10 s. Each idle() delivers the callbacks queued on the main looper, so
        // the slot can fill only between idles.
        for (long end = System.currentTimeMillis() + 10000; slot[0] == null && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("no answer came", slot[0] != null);
    }

    private static void await(List<?> list) {
        for (long end = System.currentTimeMillis() + 10000; list.isEmpty() && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("no notice came", !list.isEmpty());
    }

    private static void idle() {
        // Runs the tasks the clients posted to the main looper. The 5 ms sleep then leaves the
        // socket threads time to move on.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
