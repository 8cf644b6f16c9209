/*
 * Keeps one socket connection to the IM server and the requests waiting on it. connect starts a
 * Connection thread that opens the socket and reads frames; an answer frame is matched by seq to
 * the Request that sendCommon put in mRequests, while notice frames are queued in mHeldNotifies.
 * Writes, resends and timeouts all run on the single worker thread, and answers, notices and state
 * changes are posted to the main thread through one Handler. init must come before connect; close
 * or a lost connection ends every pending request with RESULT_NO_ANSWER.
 */
package com.belnotec.imcontrol;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belnotec.imsocket.CSHeader;
import com.belnotec.imview.ISocketConnectStatusListener;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Msg;
import com.google.protobuf.ByteString;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One connection to the IM server. It connects and reads on its own thread, writes and times requests out on a worker
 * thread, matches each answer to its request by seq, and hands answers, notices and state changes to the main thread.
 */
public class IMControl {

    /** The response code of a request that got no answer. */
    public static final int RESULT_NO_ANSWER = -1;

    private static final String TAG = "IMControl";
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /** How long one try of a request waits for its answer before it is sent again or given up. */
    private static final int TRY_TIMEOUT = 10 * 1000;

    /**
     * The worker and each Connection thread are daemon threads, so they do not keep the process
     * alive on their own.
     */
    private static final ThreadFactory DAEMONS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "IMControl");
            t.setDaemon(true);
            return t;
        }
    };

    /**
     * One thread means frames go out in the order transmit queued them, and each timeout runs
     * after the write that scheduled it.
     */
    private final ScheduledExecutorService mWorker = Executors.newSingleThreadScheduledExecutor(DAEMONS);
    /**
     * Guarded by its own lock because the calling thread, the worker and the reader thread all
     * reach it.
     */
    private final Map<Integer, Request> mRequests = new HashMap<Integer, Request>();
    private Handler mMainHandler;
    private String mIp;
    private int mPort;
    /**
     * Volatile because the worker and reader threads read it to find the current connection while
     * connect and close replace it from the caller's thread.
     */
    private volatile Connection mConnection;

    // Touched on the main thread only.
    private ISocketConnectStatusListener mStatusListener;
    private IControlNotify mNotify;
    private boolean mReceiveOpen;
    /**
     * Notices wait here in arrival order until receiving is open and a target is set.
     */
    private final List<ImBase.CProtocolServerResp> mHeldNotifies = new ArrayList<ImBase.CProtocolServerResp>();

    public void init(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    /**
     * Opens the connection in the background; the state listener then hears 1 or 2.
     */
    public void connect() {
        // The field is replaced at once, so a transmit or close after this acts on the new
        // connection even before its socket is open; an earlier connection is not closed here, so
        // call close first.
        Connection connection = new Connection(mIp, mPort);
        mConnection = connection;
        DAEMONS.newThread(connection).start();
    }

    /**
     * Closes the connection after the writes already queued; its pending requests end unanswered and no state is
     * reported for it. Notices held back are dropped.
     */
    public void close() {
        final Connection connection = mConnection;
        mConnection = null;
        if (connection != null) {
            // Set before the socket closes so the reader thread, when its read fails, returns
            // without reporting a state or failing requests a second time.
            connection.mClosedByClient = true;
            // Closing on the worker lets frames already queued there be written first.
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    connection.closeSocket();
                }
            });
        }
        // Runs at once on the calling thread, so the callbacks of the pending requests are posted
        // before the socket actually closes.
        failAll();
        mHeldNotifies.clear();
    }

    public void setStatusListener(ISocketConnectStatusListener listener) {
        mStatusListener = listener;
    }

    public void setNotify(IControlNotify notify) {
        mNotify = notify;
        // Notices held while no target was set are delivered now if receiving is open.
        flushNotifies();
    }

    /**
     * While closed, notices are held back; opening hands them over in their order.
     */
    public void setReceiveOpen(boolean open) {
        mReceiveOpen = open;
        flushNotifies();
    }

    /**
     * Sends a request; tries is how many times it is sent, each waiting TRY_TIMEOUT, before the callback hears
     * RESULT_NO_ANSWER.
     */
    public void sendCommon(ImBase.CProtocolClientReq req, int seq, int tries, IControlCallbackLinstener callback) {
        // Serialized once here; every try resends these same bytes.
        Request request = new Request(req.toByteArray(), seq, tries, callback);
        synchronized (mRequests) {
            // Registered before the first send so an answer that comes back quickly still finds
            // its request.
            mRequests.put(seq, request);
        }
        transmit(request);
    }

    /**
     * Offline messages that were pulled go to the notice target like messages that arrive as msg/notify.
     */
    public void onReceiveOfflineMessages(List<Msg.CMsgPBContent> msgs) {
        for (Msg.CMsgPBContent msg : msgs) {
            mHeldNotifies.add(ImBase.CProtocolServerResp.newBuilder().setCmd("msg").setSubCmd("notify")
                    .setProtocolContent(msg.toByteString()).build());
        }
        flushNotifies();
    }

    private void transmit(final Request request) {
        // Counted when a send is queued: with tries 3 the sends leave 2, then 1, then 0, and the
        // timeout after the third finds 0 and ends the request, about 30 seconds after the first
        // send; tries 0 still sends once.
        request.mTriesLeft--;
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                Connection connection = mConnection;
                try {
                    // mOut stays null until the socket is open, so a send while connecting fails
                    // at once instead of waiting.
                    if (connection == null || connection.mOut == null) {
                        throw new IOException("not connected");
                    }
                    CSHeader.writeFrame(connection.mOut, CSHeader.TYPE_REQUEST, request.mBody);
                } catch (IOException e) {
                    Log.d(TAG, "send failed, seq=" + request.mSeq + ": " + e);
                    // A failed write ends the request at once, whatever tries it had left.
                    finish(request.mSeq, RESULT_NO_ANSWER, null, null);
                    return;
                }
                // Kept on the request so finish can cancel the wait when the answer comes first.
                request.mTimeout = mWorker.schedule(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mRequests) {
                            // The request may already have been finished, or replaced by another
                            // with the same seq; then this timeout does nothing.
                            if (mRequests.get(request.mSeq) != request) {
                                return;
                            }
                        }
                        if (request.mTriesLeft > 0) {
                            transmit(request);
                        } else {
                            finish(request.mSeq, RESULT_NO_ANSWER, null, null);
                        }
                    }
                }, TRY_TIMEOUT, TimeUnit.MILLISECONDS);
            }
        });
    }

    private void finish(final int seq, final int code, final CSHeader header, final ImBase.CProtocolServerResp resp) {
        final Request request;
        synchronized (mRequests) {
            // Removing under the lock lets only one of an answer, a timeout and failAll end the
            // request; the others find nothing and return below.
            request = mRequests.remove(seq);
        }
        if (request == null) {
            return;
        }
        ScheduledFuture<?> timeout = request.mTimeout;
        if (timeout != null) {
            // false leaves a timeout that is already running alone; its own lookup in mRequests
            // then finds the request gone.
            timeout.cancel(false);
        }
        post(new Runnable() {
            @Override
            public void run() {
                request.mCallback.responseCallback(code, seq, header, resp);
            }
        });
    }

    private void failAll() {
        List<Integer> seqs;
        synchronized (mRequests) {
            seqs = new ArrayList<Integer>(mRequests.keySet());
        }
        for (int seq : seqs) {
            finish(seq, RESULT_NO_ANSWER, null, null);
        }
    }

    private void flushNotifies() {
        // Stops as soon as receiving is closed or no target is set, even from inside a callback,
        // leaving the rest queued in order.
        while (mReceiveOpen && mNotify != null && !mHeldNotifies.isEmpty()) {
            mNotify.notifyCallback(mHeldNotifies.remove(0));
        }
    }

    private void status(final int status, final String info) {
        post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "socket status " + status + " " + info);
                if (mStatusListener != null) {
                    mStatusListener.connectStatus(status, info);
                }
            }
        });
    }

    /**
     * Synchronized because the reader and worker threads call it and the Handler is created on
     * first use.
     */
    private synchronized void post(Runnable r) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(r);
    }

    private static class Request {
        final byte[] mBody;
        final int mSeq;
        final IControlCallbackLinstener mCallback;
        /**
         * Decremented on the calling thread for the first send and on the worker for resends, and
         * read by the worker.
         */
        volatile int mTriesLeft;
        volatile ScheduledFuture<?> mTimeout;

        Request(byte[] body, int seq, int tries, IControlCallbackLinstener callback) {
            mBody = body;
            mSeq = seq;
            mTriesLeft = tries;
            mCallback = callback;
        }
    }

    private class Connection implements Runnable {
        private final Socket mSocket = new Socket();
        private final String mHost;
        private final int mPortNumber;
        volatile OutputStream mOut;
        volatile boolean mClosedByClient;
        private boolean mKickedOut;

        Connection(String host, int port) {
            mHost = host;
            mPortNumber = port;
        }

        @Override
        public void run() {
            InputStream in;
            try {
                mSocket.connect(new InetSocketAddress(mHost, mPortNumber), CONNECT_TIMEOUT);
                mSocket.setKeepAlive(true);
                in = new BufferedInputStream(mSocket.getInputStream());
                // Set only after both streams exist, so a transmit that sees it non-null can
                // write.
                mOut = new BufferedOutputStream(mSocket.getOutputStream());
            } catch (Exception e) {
                // an I/O failure, or an address that is no address
                closeSocket();
                // A close while connecting makes the failure silent.
                if (!mClosedByClient) {
                    status(2, "连接服务器失败：" + e.getMessage());
                }
                return;
            }
            status(1, "连接成功");
            // The state reported when the loop ends: 10 when CSHeader.read returns null, 20 when a
            // read or parse throws.
            int lost = 10;
            try {
                CSHeader header;
                while ((header = CSHeader.read(in)) != null) {
                    // A body that does not parse throws InvalidProtocolBufferException, an
                    // IOException, so it ends the connection as broken with 20.
                    ImBase.CProtocolServerResp resp = ImBase.CProtocolServerResp.parseFrom(ByteString.copyFrom(header.readBody(in)));
                    if (header.mType == CSHeader.TYPE_NOTIFY) {
                        if ("user".equals(resp.getCmd()) && "kickout".equals(resp.getSubCmd())) {
                            // Remembered so the loss that follows a kickout notice reports no
                            // state; the notice itself still goes to the target.
                            mKickedOut = true;
                        }
                        received(resp);
                    } else {
                        // Every frame that is not a notice is taken as an answer, and the server's
                        // result code becomes the callback's response code.
                        finish(resp.getSeq(), resp.getResultCode(), header, resp);
                    }
                }
            } catch (IOException e) {
                lost = 20;
            }
            closeSocket();
            if (mClosedByClient) {
                return;
            }
            // Only the current connection clears the field and fails the pending requests; one
            // that connect has already replaced leaves them to the new one.
            if (mConnection == this) {
                mConnection = null;
                failAll();
            }
            if (!mKickedOut) {
                status(lost, lost == 10 ? "服务器关闭了连接" : "连接中断");
            }
        }

        private void received(final ImBase.CProtocolServerResp notify) {
            if (mClosedByClient) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread because close may come between posting and
                    // running.
                    if (mClosedByClient) {
                        return;
                    }
                    mHeldNotifies.add(notify);
                    flushNotifies();
                }
            });
        }

        void closeSocket() {
            try {
                // Closing the socket also makes a read blocked on it throw, which ends the reader
                // loop.
                mSocket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }
}
