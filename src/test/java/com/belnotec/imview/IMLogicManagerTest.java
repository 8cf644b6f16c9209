package com.belnotec.imview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.message.GetAllOfflineMessagesRequest;
import com.belnotec.bean.message.GetAllOfflineMessagesResponed;
import com.belnotec.bean.message.SendMessageRequest;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import stubs.im.ImServer;

/** Users log in to the IM stand-in through IMLogicManager and its logics, and chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMLogicManagerTest {

    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final List<IMLogicManager> managers = new ArrayList<IMLogicManager>();
    private ImServer server;
    private int port;

    @Before
    public void startServer() throws Exception {
        sessions.put("ppu-li", 101L);
        sessions.put("ppu-wang", 102L);
        server = new ImServer(sessions);
        port = server.start(0);
    }

    @After
    public void stopServer() throws Exception {
        for (IMLogicManager m : managers) {
            m.closeSocket();
        }
        server.stop();
    }

    @Test
    public void messageArrivesAtTheOnlineReceiverWithItsText() throws Exception {
        IMLogicManager li = login("li", "ppu-li");
        // the app sends the PPU as the passport's cookie header value
        IMLogicManager wang = login("wang", "PPU=\"ppu-wang\"; Path=/");
        List<ImBase.CProtocolServerResp> wangGets = notices(wang);

        BaseCallbackEntity[] sent = call();
        li.messageLogic.sendMessage(message(7L, 102, 101, "<msg><c>晚上好</c></msg>"), listener(sent));
        await(sent);
        await(wangGets);

        assertEquals(200000, sent[0].getResponseCode());
        assertEquals("tmp_notify", wangGets.get(0).getSubCmd());
        Msg.CMsgPBContent msg = Msg.CMsgPBContent.parseFrom(wangGets.get(0).getProtocolContent());
        assertEquals("<msg><c>晚上好</c></msg>", msg.getMsgData());
        assertEquals(101L, msg.getFromUid());

        BaseCallbackEntity[] state = call();
        wang.mUserLogic.doUserQuery(new UserQueryRequest(Arrays.asList(101L), Arrays.asList(2, 27), 2, null, null), listener(state));
        await(state);
        List<UserInfoValue> values = ((UserQueryResponse) state[0]).getList().get(0).getFieldResults();
        assertEquals("li", values.get(0).getInfoValue());
        assertEquals("1", values.get(1).getInfoValue());
    }

    @Test
    public void messageToAnOfflineUserIsDeliveredWhenHeLogsIn() throws Exception {
        IMLogicManager li = login("li", "ppu-li");
        BaseCallbackEntity[] sent = call();
        li.messageLogic.sendMessage(message(8L, 102, 101, "<msg><c>明天见</c></msg>"), listener(sent));
        await(sent);

        IMLogicManager wang = login("wang", "ppu-wang");
        List<ImBase.CProtocolServerResp> wangGets = notices(wang);
        GetAllOfflineMessagesRequest page = new GetAllOfflineMessagesRequest();
        page.setCount(10);
        BaseCallbackEntity[] pulled = call();
        wang.messageLogic.getAllOfflineMessages(page, listener(pulled));
        await(pulled);

        assertEquals(1, ((GetAllOfflineMessagesResponed) pulled[0]).getCount());
        assertEquals("<msg><c>明天见</c></msg>", Msg.CMsgPBContent.parseFrom(wangGets.get(0).getProtocolContent()).getMsgData());
    }

    private IMLogicManager login(String name, String ppu) {
        IMLogicManager m = new IMLogicManager();
        managers.add(m);
        final int[] status = {0};
        m.registerSocketConnectStatusListener(new ISocketConnectStatusListener() {
            @Override
            public void connectStatus(int s, String info) {
                status[0] = s;
            }
        });
        m.init("127.0.0.1", port);
        m.connServer();
        for (long end = System.currentTimeMillis() + 10000; status[0] == 0 && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals(1, status[0]);
        UserLoginRequest req = new UserLoginRequest(name, "", "1.0", "device", "", 1, ByteString.EMPTY, ByteString.EMPTY, 0, ByteString.EMPTY, "");
        req.setPPU(ppu);
        BaseCallbackEntity[] answer = call();
        m.mUserLogic.doLogin(req, listener(answer));
        await(answer);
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
        m.openReceiveNotifyCallback();
        return got;
    }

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
                throw new AssertionError("no answer: " + errorCode);
            }
        };
    }

    private static void await(Object[] slot) {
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
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
