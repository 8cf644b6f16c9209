/*
 * Runs SocketLoginProxy against a local ImServer built on an in-memory Backend, with extra
 * IMLogicManager clients acting as other devices. start() registers two accounts with session
 * values and puts the server's host:port in the system property peipei.im.server, which loggedIn()
 * reads to connect. Each test first rebuilds the state an HTTP login leaves (afterHttpLogin),
 * starts the socket login, then calls idle() in loops until the expected effect shows or ten
 * seconds pass. stop() logs out, closes the IM service and every extra client, stops the server
 * and clears the property.
 */
package com.dortefen.peipei.common.login.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.message.SendMessageRequest;
import com.belnotec.bean.user.UserLoginRequest;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;
import com.belnotec.imview.ISocketConnectStatusListener;
import com.dortefen.peipei.App;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.model.IMCommonDaoMgr;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.alarm.Alarm;
import com.dortefen.peipei.common.model.imservice.IMServiceManager;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.orm.Conversation;
import com.dortefen.peipei.common.model.orm.ConversationDao;
import com.dortefen.peipei.common.utils.MessageXMLUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.google.protobuf.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.im.ImServer;
import stubs.server.Backend;

/**
 * After the HTTP login the app logs in to the IM stand-in; a chat message that comes lands in the conversation list; a
 * login of the same account elsewhere kicks the app out.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketLoginProxyTest {

    /**
     * Passed to the ImServer in start(); the accounts and sessions are added to it before the
     * server starts.
     */
    private final Backend backend = new Backend();
    private long zhang;
    private long li;
    private ImServer server;
    /**
     * Every client made by loggedIn(), kept so stop() can close its socket.
     */
    private final List<IMLogicManager> others = new ArrayList<IMLogicManager>();

    @Before
    public void start() throws Exception {
        zhang = backend.addAccount("zhang", "x").userId;
        li = backend.addAccount("li", "x").userId;
        // Maps each PPU value to a user id; afterHttpLogin puts the same value into the user's
        // cookie, while "ppu-stale" has no entry here.
        backend.sessions.put("ppu-zhang", zhang);
        backend.sessions.put("ppu-li", li);
        server = new ImServer(backend);
        // start(0) gets a free port, and the port it returns is written into the property after
        // the loopback host.
        System.setProperty("peipei.im.server", "127.0.0.1:" + server.start(0));
    }

    @After
    public void stop() throws Exception {
        // Order is app logout, IM service, extra clients, then the server; the property is cleared
        // last so the next test sets its own port.
        new SocketLogoutProxy().logout();
        IMServiceManager.getInstance().closeService();
        for (IMLogicManager m : others) {
            m.closeSocket();
        }
        server.stop();
        System.clearProperty("peipei.im.server");
    }

    /** What the launch and the HTTP login leave behind: alarms, databases, uid, the PPU cookie. */
    private User afterHttpLogin(String ppu) {
        // Called only so the singleton is initialised; the returned instance is not used.
        SharedPreferencesUtil.getInstance(App.getApp());
        Alarm.getInstance().init(App.getApp());
        IMCommonDaoMgr.getInstance().init(App.getApp());
        User user = User.getInstance();
        user.setUid(zhang);
        user.setUserName("zhang");
        // The PPU is stored in cookie form, PPU="value"; Path=/.
        user.setPPU("PPU=\"" + ppu + "\"; Path=/");
        // The per-user database is named from zhang's uid, and the conversation rows are read from
        // it later.
        IMUserDaoMgr.getInstance().init(zhang + "-db");
        return user;
    }

    @Test
    public void socketLoginAfterTheHttpLoginThenAChatMessageShowsAsUnreadThenALoginElsewhereKicksOut() throws Exception {
        User user = afterHttpLogin("ppu-zhang");

        new SocketLoginProxy(App.getApp()).startLogin();
        // Each round runs the main looper and sleeps 5 ms; the assert after the loop reports a
        // timeout.
        for (long end = System.currentTimeMillis() + 10000; !user.isOnline() && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("IM login failed", user.isOnline());

        // A second device logs in as li and sends a text message between the two user ids.
        IMLogicManager other = loggedIn("li", "ppu-li");
        SendMessageRequest message = new SendMessageRequest();
        message.createCharMessageRequest(System.currentTimeMillis(), zhang, li, "下午面试", MessageXMLUtil.createTextMessage("小李", "下午面试"));
        other.messageLogic.sendMessage(message, ignore());

        ConversationDao conversations = IMUserDaoMgr.getInstance().getConversationDao();
        List<Conversation> rows = null;
        // Stops at the first round that finds a row for li's uid; after ten seconds without one,
        // rows holds the last empty result and the size check fails.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            rows = conversations.queryBuilder().where(ConversationDao.Properties.Uid.eq(li)).list();
            if (!rows.isEmpty()) {
                break;
            }
        }
        assertEquals(1, rows.size());
        // One incoming text gives one conversation row of type 1 with that text and an unread
        // count of 1.
        assertEquals(Integer.valueOf(1), rows.get(0).getType());
        assertEquals("下午面试", rows.get(0).getContent());
        assertEquals(Integer.valueOf(1), rows.get(0).getUnread());

        // the same account logs in on another device: the app (in the background here) hears it was kicked out
        LoginActivity.aHasKickOut = false;
        // A second login of zhang with the same PPU; aHasKickOut is reset first so a value left by
        // an earlier run cannot pass the check.
        loggedIn("zhang", "ppu-zhang");
        for (long end = System.currentTimeMillis() + 10000; !LoginActivity.aHasKickOut && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("no kick-out", LoginActivity.aHasKickOut);
    }

    @Test
    public void aThirdPartyAccountWithAStalePpuAndNoStoredSignInFailsSoTheNextLoginGoesThrough() throws Exception {
        // "ppu-stale" has no session in the backend, and a third-party id is set, so this login is
        // expected to end with the SOCKET_LOGIN_FAIL broadcast.
        User user = afterHttpLogin("ppu-stale");
        user.setmThirdUserId("qq-openid-zhang");

        new SocketLoginProxy(App.getApp()).startLogin();
        boolean failed = false;
        for (long end = System.currentTimeMillis() + 10000; !failed && System.currentTimeMillis() < end; ) {
            idle();
            // All broadcasts sent so far are scanned each round; |= keeps failed true once the
            // action has been seen.
            for (Intent i : shadowOf(App.getApp()).getBroadcastIntents()) {
                failed |= SocketLoginProxy.SOCKET_LOGIN_FAIL.equals(i.getAction());
            }
        }
        assertTrue("the stale login never ended", failed);

        // Switches to a PPU the backend knows; the test passes only if a new login after the
        // failed one reaches online.
        user.setPPU("PPU=\"ppu-zhang\"; Path=/");
        new SocketLoginProxy(App.getApp()).startLogin();
        for (long end = System.currentTimeMillis() + 10000; !user.isOnline() && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("IM login failed", user.isOnline());
    }

    /**
     * Connects a bare client to the address in the property, waits for any nonzero connect status,
     * then sends a login with the given name and PPU and returns without waiting for the login
     * reply.
     */
    private IMLogicManager loggedIn(String name, String ppu) {
        IMLogicManager m = new IMLogicManager();
        others.add(m);
        // One-element array so the anonymous listener can write the status the loop reads.
        final int[] status = {0};
        m.registerSocketConnectStatusListener(new ISocketConnectStatusListener() {
            @Override
            public void connectStatus(int s, String info) {
                status[0] = s;
            }
        });
        m.init(System.getProperty("peipei.im.server").split(":")[0], Integer.parseInt(System.getProperty("peipei.im.server").split(":")[1]));
        m.connServer();
        // This wait has no time limit; it ends as soon as the listener reports a nonzero status.
        while (status[0] == 0) {
            idle();
        }
        // Only the name and the PPU set below vary; the other fields are empty or fixed.
        UserLoginRequest req = new UserLoginRequest(name, "", "1.0", "device", "", 1, ByteString.EMPTY, ByteString.EMPTY, 0, ByteString.EMPTY, "");
        req.setPPU(ppu);
        m.mUserLogic.doLogin(req, ignore());
        return m;
    }

    /**
     * A listener that drops both responses and error codes, for calls whose result the test reads
     * elsewhere.
     */
    private static IMLogicCallbackListener ignore() {
        return new IMLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity entity) {
            }

            @Override
            public void responseErrorCodeCallback(int errorCode) {
            }
        };
    }

    /**
     * Runs the main looper's pending tasks, then sleeps 5 ms so the socket threads can progress;
     * an interrupt becomes a test failure.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
