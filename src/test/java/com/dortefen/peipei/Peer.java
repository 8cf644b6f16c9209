/*
 * Acts as a second chat user in tests. The constructor adds a backend account, connects an
 * IMLogicManager to the address in the peipei.im.server property, and logs in with a session the
 * backend opens. Incoming notify messages are collected into received, which awaitMessage polls.
 * say and send push messages through the same client, and upload and download post media over
 * HTTP. Every wait goes through Stage.idleUntil with a 10-second limit and fails with an
 * AssertionError.
 */
package com.dortefen.peipei;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.message.SendMessageRequest;
import com.belnotec.bean.user.UserLoginRequest;
import com.belnotec.imcontrol.IControlNotify;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;
import com.belnotec.imview.ISocketConnectStatusListener;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Msg;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.MessageXMLUtil;
import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.Backend;

/** Test helper: the other side of a chat, an account of the backend stand-in whose client is logged in at the IM stand-in. */
public final class Peer {

    public final Backend.Account account;
    /** The chat messages that reached this client. */
    public final List<Msg.CMsgPBContent> received = new CopyOnWriteArrayList<Msg.CMsgPBContent>();
    private final IMLogicManager client = new IMLogicManager();

    /**
     * Listeners are registered before connServer, so neither the first status change nor an early
     * notify can be missed.
     */
    public Peer(Backend backend, String name) throws Exception {
        account = backend.addAccount(name, "secret");
        // One-element arrays let the anonymous callbacks write results that await polls, since
        // captured locals must be final.
        final int[] status = {0};
        client.registerSocketConnectStatusListener(new ISocketConnectStatusListener() {
            @Override
            public void connectStatus(int s, String info) {
                status[0] = s;
            }
        });
        client.registerNotify(new IControlNotify() {
            @Override
            public void notifyCallback(ImBase.CProtocolServerResp notify) {
                try {
                    // Only the notify and tmp_notify subcommands are parsed as chat messages; a
                    // parse error is rethrown unchecked from the callback.
                    if (notify.getSubCmd().equals("notify") || notify.getSubCmd().equals("tmp_notify")) {
                        received.add(Msg.CMsgPBContent.parseFrom(notify.getProtocolContent()));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        client.openReceiveNotifyCallback();
        String[] at = System.getProperty("peipei.im.server").split(":");
        client.init(at[0], Integer.parseInt(at[1]));
        client.connServer();
        // Waits until the reported status is exactly 1; any other status keeps waiting until the
        // timeout.
        await(status, 1);
        UserLoginRequest login = new UserLoginRequest(name, "", "1.0", "peer", "", 1, ByteString.EMPTY, ByteString.EMPTY, 0,
                ByteString.EMPTY, "");
        // The session that the backend opens for this account is set as the login's PPU.
        login.setPPU(backend.openSession(account));
        final BaseCallbackEntity[] answer = new BaseCallbackEntity[1];
        client.mUserLogic.doLogin(login, listener(answer));
        // Any answer entity ends the wait; an error code throws from the listener instead.
        await(answer, null);
    }

    /** Sends a text message to the user, as the chat screen writes it. */
    public void say(long to, String text) throws Exception {
        send(to, MessageXMLUtil.createTextMessage(account.userName, text));
    }

    /** Sends a message body (the app's message XML) and waits for the server's answer. */
    public void send(long to, String xml) throws Exception {
        SendMessageRequest request = new SendMessageRequest();
        request.createCharMessageRequest(System.nanoTime(), to, account.userId, "", xml);
        BaseCallbackEntity[] answer = new BaseCallbackEntity[1];
        client.messageLogic.sendMessage(request, listener(answer));
        await(answer, null);
    }

    /** Waits for the n-th message (1-based) to reach this client and returns its XML body. */
    public String awaitMessage(final int n) throws Exception {
        // n counts from 1, so n = 2 waits until received holds at least two messages and returns
        // received.get(1); later arrivals do not change the result.
        if (!Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return received.size() >= n;
            }
        }, 10000)) {
            throw new AssertionError(account.userName + " got " + received.size() + " messages, not " + n);
        }
        return received.get(n - 1).getMsgData();
    }

    /** Uploads a picture or a voice recording for a message to the user, as the sender's app does, and returns its md5. */
    public String upload(long to, byte[] data, boolean voice) throws Exception {
        // The md5 doubles as the file name. For a 3-byte picture to user 42, the query carries
        // did=42, md5, name=md5.jpg and len=3; a voice upload uses voiceupload and .amr.
        String md5 = FileUtil.getMD5(data);
        HttpURLConnection c = (HttpURLConnection) new URL("http://pic.im-service.example/" + (voice ? "voiceupload" : "upload")
                + "?sid=" + account.userId + "&did=" + to + "&dtp=1&md5=" + md5 + "&name=" + md5 + (voice ? ".amr" : ".jpg")
                + "&len=" + data.length).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(data);
        // getResponseCode sends the POST body and reads the status, and anything other than 200
        // fails the test.
        if (c.getResponseCode() != 200) {
            throw new AssertionError("upload refused: " + c.getResponseCode());
        }
        return md5;
    }

    /** Downloads a picture or voice recording sent to this user, as his app does. */
    public byte[] download(String md5, boolean voice) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://media.example/" + (voice ? "voicedownload" : "download"))
                .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The form body names this user as receiver; the response bytes are read one at a time
        // until read returns -1.
        c.getOutputStream().write(("did=" + account.userId + "&dtp=1&vtp=1&md5=" + md5).getBytes("UTF-8"));
        if (c.getResponseCode() != 200) {
            throw new AssertionError("nothing to download: " + c.getResponseCode());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = c.getInputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            bytes.write(b);
        }
        return bytes.toByteArray();
    }

    public void close() {
        // Closes the IM socket opened by the constructor.
        client.closeSocket();
    }

    /**
     * A success stores the entity in slot 0 for await; an error code throws inside the callback
     * and leaves the slot empty.
     */
    private static IMLogicCallbackListener listener(final BaseCallbackEntity[] into) {
        return new IMLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity entity) {
                into[0] = entity;
            }

            @Override
            public void responseErrorCodeCallback(int errorCode) {
                throw new AssertionError("no answer from the IM stand-in: " + errorCode);
            }
        };
    }

    /**
     * An int[] slot waits for its value to equal expected, which is unboxed and so must be an
     * Integer. Any other slot waits for element 0 to be non-null, and expected is ignored.
     */
    private static void await(final Object slots, final Object expected) throws Exception {
        if (!Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return slots instanceof int[] ? ((int[]) slots)[0] == (Integer) expected : ((Object[]) slots)[0] != null;
            }
        }, 10000)) {
            throw new AssertionError("the IM stand-in does not answer");
        }
    }
}
