package stubs.im;

import static stubs.server.LaunchEndpoints.escape;

import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Msg;
import com.belnotec.protocol.User;
import com.belnotec.protocol.Web;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import stubs.server.Backend;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's IM server, which cannot be had here. It speaks the app's socket protocol (CSHeader frames
 * carrying ImBase messages) on 127.0.0.1 and shares its data with the backend stand-in ({@link Backend}): it logs users
 * in by the PPU the passport gave (Backend.sessions), relays chat messages (kept in Backend.chatMessages, where the
 * conversation list reads them) at once or keeps them as offline messages until they are pulled and acknowledged,
 * drops those to a user who blocked the sender, answers sends, history pulls and user queries (names from the accounts
 * and profiles), hands each user his system and helper notices (Backend.notices) as push_notify and the footprints of
 * the visitors of his jobs (Backend.footprints) as web/remind_notify once he is online, and sends the kick-out notice
 * to the older connection when an account logs in twice. Commands it does not know are answered with 404000.
 */
public class ImServer {

    static final int OK = 200000;
    static final int PPU_INVALID = 401017;
    static final int NOT_LOGGED_IN = 401000;
    static final int UNKNOWN_COMMAND = 404000;

    private final Backend mBackend;
    private final Map<Long, Conn> mOnline = new HashMap<Long, Conn>();
    private final Map<Long, List<Msg.CMsgPBContent>> mOffline = new HashMap<Long, List<Msg.CMsgPBContent>>();
    private long mNextNoticeId = 1;
    private ServerSocket mServerSocket;

    public ImServer(Backend backend) {
        mBackend = backend;
        backend.im = this;
    }

    /**
     * Listens on 127.0.0.1 at the port (0 takes a free one) and returns the port.
     */
    public int start(int port) throws IOException {
        mServerSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Conn conn = new Conn(mServerSocket.accept());
                        Thread reader = new Thread(conn, "ImServer-conn");
                        reader.setDaemon(true);
                        reader.start();
                    }
                } catch (IOException e) {
                    // the server socket was closed
                }
            }
        }, "ImServer-accept");
        accept.setDaemon(true);
        accept.start();
        return mServerSocket.getLocalPort();
    }

    public void stop() throws IOException {
        mServerSocket.close();
        dropConnections();
    }

    /** Closes every client connection (a network that goes away); the clients log in again. */
    public synchronized void dropConnections() {
        for (Conn conn : new ArrayList<Conn>(mOnline.values())) {
            conn.close();
        }
    }

    /** Hands the notice to its user: at once if he is online, else at his next login. */
    public synchronized void send(Backend.Notice notice) {
        mBackend.notices.add(notice);
        deliverNotices(notice.uid);
    }

    /** Hands the footprint to the job's publisher: at once if he is online, else at his next login. */
    public synchronized void send(Backend.Footprint footprint) {
        mBackend.footprints.add(footprint);
        deliverNotices(footprint.job.company.bossUid);
    }

    /**
     * The user's notices as push_notify: a system message (kind 1) as a push of type 1, a helper message (kind 3) as
     * a personal push of type 2; both carry the system-message XML with tid 001. The footprints on his jobs as
     * web/remind_notify: the visitor, his name, the time and the remind XML (recinfo with the job's category as tid,
     * the job as postID, title, postTime and its detail url), its text left raw as the app escapes '&' itself.
     */
    private void deliverNotices(long uid) {
        Conn conn = mOnline.get(uid);
        for (Backend.Notice n : mBackend.notices) {
            if (n.uid == uid && conn != null) {
                String xml = "<msg tid=\"001\" type=\"" + n.kind + "\"><title>" + escape(n.title) + "</title><pic>" + escape(n.pic)
                        + "</pic><body>" + escape(n.body) + "</body><url>" + escape(n.url) + "</url><isShare>"
                        + (n.share ? "1" : "0") + "</isShare></msg>";
                conn.notice("msg", "push_notify", Msg.CPushMsgPBContent.newBuilder().setMsgid(mNextNoticeId++)
                        .setTime(System.currentTimeMillis() / 1000).setMsgType(n.kind == 1 ? 1 : 2).setMsgData(xml).build()
                        .toByteString());
                mBackend.notices.remove(n);
            }
        }
        for (Backend.Footprint f : mBackend.footprints) {
            if (f.job.company.bossUid == uid && conn != null) {
                String xml = "<recinfo tid=\"" + f.job.cateId + "\"><postID>" + f.job.infoId + "</postID><title>" + f.job.title
                        + "</title><postTime>" + f.job.time / 1000 + "</postTime><url>http://app.example/api/detail/"
                        + mBackend.listNameOf(f.job) + "/" + f.job.infoId + "</url></recinfo>";
                conn.notice("web", "remind_notify", Web.CWebRemindContent.newBuilder().setFromUid(f.visitor).setToUid(uid)
                        .setNickname(mBackend.displayName(f.visitor)).setCateInfo(f.job.cateId).setRemindData(xml)
                        .setTime(f.time).build().toByteString());
                mBackend.footprints.remove(f);
            }
        }
    }

    /** Whether the user is logged in on a connection. */
    public synchronized boolean isOnline(long uid) {
        return mOnline.containsKey(uid);
    }

    /** Answers one request; returns the answer's code and fills its content. */
    private synchronized int handle(Conn conn, ImBase.CProtocolClientReq req, ByteString[] content) throws InvalidProtocolBufferException {
        String command = req.getCmd() + "/" + req.getSubCmd();
        ByteString body = req.getProtocolContent();
        if (command.equals("user/login")) {
            return login(conn, User.CUserLoginReq.parseFrom(body), content);
        }
        if (command.equals("user/keepalive")) {
            return OK;
        }
        if (conn.mUid == 0) {
            return NOT_LOGGED_IN;
        }
        if (command.equals("user/logout")) {
            if (mOnline.get(conn.mUid) == conn) {
                mOnline.remove(conn.mUid);
            }
            return OK;
        } else if (command.equals("user/query")) {
            content[0] = query(User.CUserQueryReq.parseFrom(body)).toByteString();
        } else if (command.equals("msg/send_tmp") || command.equals("msg/send")) {
            content[0] = send(conn, Msg.CMsgPBContent.parseFrom(body), command.equals("msg/send") ? "notify" : "tmp_notify").toByteString();
        } else if (command.equals("msg/ack") || command.equals("msg/ack_tmp")) {
            ack(conn, Msg.CMsgAckContent.parseFrom(body), command.equals("msg/ack_tmp"));
        } else if (command.equals("msg/get_offline_msg")) {
            content[0] = offline(conn, Msg.CMsgGetOfflineMsgReq.parseFrom(body)).toByteString();
        } else if (command.equals("msg/get_online_msg_new")) {
            content[0] = history(conn, Msg.CMsgGetOnlineNewReq.parseFrom(body)).toByteString();
        } else {
            return UNKNOWN_COMMAND;
        }
        return OK;
    }

    private int login(Conn conn, User.CUserLoginReq req, ByteString[] content) {
        Long uid = mBackend.sessions.get(ppuOf(req.getPpu()));
        if (uid == null) {
            return PPU_INVALID;
        }
        Conn older = mOnline.get(uid);
        if (older != null && older != conn) {
            older.notice("user", "kickout", User.CUserKickoutNotifyReq.newBuilder()
                    .setReason(1).setFromSourceType(req.getType()).build().toByteString());
            older.mUid = 0;
            older.close();
        }
        conn.mUid = uid;
        mOnline.put(uid, conn);
        content[0] = User.CUserLoginResp.newBuilder().setUid(uid).build().toByteString();
        deliverNotices(uid);
        return OK;
    }

    /** The client sends the PPU bare or as the passport's cookie header value: PPU="..."; Path=/ */
    private static String ppuOf(String sent) {
        int at = sent.indexOf("PPU=");
        if (at < 0) {
            return sent;
        }
        String value = sent.substring(at + 4);
        int end = value.indexOf(';');
        return (end < 0 ? value : value.substring(0, end)).replace("\"", "");
    }

    /**
     * Fields known here: 2 the account name, 3 the nickname (the profile's name), 26 and 27 the mobile and the user
     * status: 1 while connected, else 5, which the app reads as offline (status 4 or 5 with mobile status above 3).
     */
    private User.CUserQueryResp query(User.CUserQueryReq req) {
        List<Long> uids = new ArrayList<Long>(req.getUidsList());
        for (String name : req.getAccountsList()) {
            Backend.Account account = mBackend.accounts.get(name);
            if (account != null) {
                uids.add(account.userId);
            }
        }
        User.CUserQueryResp.Builder resp = User.CUserQueryResp.newBuilder();
        for (long uid : uids) {
            User.CUserQueryResult.Builder result = User.CUserQueryResult.newBuilder().setUid(uid);
            for (int field : req.getFieldsList()) {
                String value = null;
                Backend.Account account = mBackend.accountOf(uid);
                if (field == 2 && account != null) {
                    value = account.userName;
                } else if (field == 3 && account != null) {
                    value = mBackend.displayName(uid);
                } else if (field == 26 || field == 27) {
                    value = mOnline.containsKey(uid) ? "1" : "5";
                }
                if (value != null) {
                    result.addValues(User.CUserInfoValue.newBuilder().setField(field).setValue(value).build());
                }
            }
            resp.addResults(result.build());
        }
        return resp.build();
    }

    /**
     * Stamps the message with the server time, relays or keeps it; a message sent again is only answered again, one
     * to a user who blocked the sender only answered.
     */
    private Msg.CMsgSendResp send(Conn conn, Msg.CMsgPBContent msg, String notice) {
        for (Backend.ChatMessage held : mBackend.chatMessages) {
            if (held.from == conn.mUid && held.msgId == msg.getMsgid()) {
                return Msg.CMsgSendResp.newBuilder().setMsgTimestamp((int) held.time).build();
            }
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        if (mBackend.blocks(msg.getToUid(), conn.mUid)) {
            return Msg.CMsgSendResp.newBuilder().setMsgTimestamp(now).build();
        }
        Msg.CMsgPBContent stamped = msg.toBuilder().setFromUid(conn.mUid).setTime32(now).build();
        mBackend.chatMessages.add(new Backend.ChatMessage(conn.mUid, msg.getToUid(), msg.getMsgid(), now, msg.getMsgType(),
                msg.getMsgData()));
        Conn to = mOnline.get(stamped.getToUid());
        if (to != null) {
            to.notice("msg", notice, stamped.toByteString());
        } else {
            offlineOf(stamped.getToUid()).add(stamped);
        }
        return Msg.CMsgSendResp.newBuilder().setMsgTimestamp(now).build();
    }

    /** The receiver has the message: it leaves the offline store; for ack_tmp the sender hears of it. */
    private void ack(Conn conn, Msg.CMsgAckContent ack, boolean tmp) {
        List<Msg.CMsgPBContent> held = offlineOf(conn.mUid);
        for (int i = 0; i < held.size(); i++) {
            if (held.get(i).getMsgid() == ack.getAckMsgid() && held.get(i).getFromUid() == ack.getToUid()) {
                held.remove(i);
                break;
            }
        }
        Conn sender = mOnline.get(ack.getToUid());
        if (tmp && sender != null) {
            sender.notice("msg", "ack_tmp_notify", ack.toByteString());
        }
    }

    /** The next page after the cursor (time32, msgid) of the user's offline messages, oldest first. */
    private Msg.CMsgGetOfflineMsgResp offline(Conn conn, Msg.CMsgGetOfflineMsgReq req) {
        Msg.CMsgGetOfflineMsgResp.Builder resp = Msg.CMsgGetOfflineMsgResp.newBuilder()
                .setLastMsgId(req.getStartId()).setLastMsgTime(req.getStartTime());
        for (Msg.CMsgPBContent msg : offlineOf(conn.mUid)) {
            boolean after = msg.getTime32() > req.getStartTime()
                    || (msg.getTime32() == req.getStartTime() && msg.getMsgid() > req.getStartId());
            if (resp.getMsgsCount() < req.getCount() && after && (req.getMsgType() == 0 || req.getMsgType() == msg.getMsgType())) {
                resp.addMsgs(msg).setLastMsgId(msg.getMsgid()).setLastMsgTime(msg.getTime32());
            }
        }
        return resp.build();
    }

    /** The newest messages between the user and to_uid, older than start_timestamp if set, less those the client has. */
    private Msg.CMsgGetOnlineNewResp history(Conn conn, Msg.CMsgGetOnlineNewReq req) {
        Set<String> known = new HashSet<String>(req.getMsgTimeMsgidList());
        Msg.CMsgGetOnlineNewResp.Builder resp = Msg.CMsgGetOnlineNewResp.newBuilder();
        List<Backend.ChatMessage> all = mBackend.chatMessages;
        for (int i = all.size() - 1; i >= 0 && resp.getMsgDataCount() < req.getMsgCount(); i--) {
            Backend.ChatMessage msg = all.get(i);
            boolean between = (msg.from == conn.mUid && msg.to == req.getToUid())
                    || (msg.from == req.getToUid() && msg.to == conn.mUid);
            boolean older = req.getStartTimestamp() == 0 || msg.time < req.getStartTimestamp();
            if (between && older && !known.contains(msg.time + "_" + msg.msgId)) {
                resp.addMsgData(Msg.COnlineMsgDataNew.newBuilder().setMsgId(msg.msgId).setFromUid(msg.from)
                        .setMsgContent(msg.data).setTimestamp((int) msg.time).build());
            }
        }
        return resp.build();
    }

    private List<Msg.CMsgPBContent> offlineOf(long uid) {
        List<Msg.CMsgPBContent> list = mOffline.get(uid);
        if (list == null) {
            list = new ArrayList<Msg.CMsgPBContent>();
            mOffline.put(uid, list);
        }
        return list;
    }

    /** One client connection; its uid is 0 until it logs in. */
    private class Conn implements Runnable {
        private final Socket mSocket;
        private final OutputStream mOut;
        long mUid;

        Conn(Socket socket) throws IOException {
            mSocket = socket;
            mOut = new BufferedOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try {
                InputStream in = new BufferedInputStream(mSocket.getInputStream());
                CSHeader header;
                while ((header = CSHeader.read(in)) != null) {
                    ImBase.CProtocolClientReq req = ImBase.CProtocolClientReq.parseFrom(ByteString.copyFrom(header.readBody(in)));
                    ByteString[] content = {ByteString.EMPTY};
                    int code = handle(this, req, content);
                    write(CSHeader.TYPE_RESPONSE, ImBase.CProtocolServerResp.newBuilder().setCmd(req.getCmd()).setSubCmd(req.getSubCmd())
                            .setSeq(req.getSeq()).setResultCode(code).setProtocolContent(content[0]).build());
                }
            } catch (IOException e) {
                // the client went away or sent garbage
            }
            synchronized (ImServer.this) {
                if (mUid != 0 && mOnline.get(mUid) == this) {
                    mOnline.remove(mUid);
                }
            }
            close();
        }

        void notice(String cmd, String subCmd, ByteString content) {
            try {
                write(CSHeader.TYPE_NOTIFY, ImBase.CProtocolServerResp.newBuilder().setCmd(cmd).setSubCmd(subCmd)
                        .setResultCode(OK).setProtocolContent(content).build());
            } catch (IOException e) {
                close();
            }
        }

        private synchronized void write(int type, ImBase.CProtocolServerResp resp) throws IOException {
            CSHeader.writeFrame(mOut, type, resp.toByteArray());
        }

        void close() {
            try {
                mSocket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }
}
