package com.belnotec.imview;

import com.belnotec.imcontrol.IControlNotify;
import com.belnotec.imcontrol.IMControl;

/**
 * Entry to the IM client: one socket connection and the logics that send over it. The app uses the shared instance
 * (getInstance); each further instance is a connection of its own.
 */
public class IMLogicManager {

    private static IMLogicManager instance;

    private final IMControl mControl = new IMControl();

    public final MessageLogic messageLogic = bind(new MessageLogic());
    public final UserLogic mUserLogic = bind(new UserLogic());
    public final VipLogic mVipLogic = bind(new VipLogic());
    public final StatisLogic mStatisLogic = bind(new StatisLogic());
    public final KeepAliveLogic mKeepAliveLogic = bind(new KeepAliveLogic());

    public static synchronized IMLogicManager getInstance() {
        if (instance == null) {
            instance = new IMLogicManager();
        }
        return instance;
    }

    private <T extends BaseLogic> T bind(T logic) {
        logic.mControl = mControl;
        return logic;
    }

    /**
     * The uid of the user this client acts for, known from the HTTP login.
     */
    public void setUid(long uid) {
        mUserLogic.mUid = uid;
    }

    /**
     * Sets the server the next connServer connects to.
     */
    public void init(String ip, int port) {
        mControl.init(ip, port);
    }

    /**
     * Connects in the background; the connection state listener hears how it went.
     */
    public void connServer() {
        mControl.connect();
    }

    public void closeSocket() {
        mControl.close();
    }

    /**
     * There is one state listener at a time; registering replaces the one before.
     */
    public void registerSocketConnectStatusListener(ISocketConnectStatusListener listener) {
        mControl.setStatusListener(listener);
    }

    public void unregisterSocketConnectStatusListener() {
        mControl.setStatusListener(null);
    }

    /**
     * Sets the target of the server's notices (one at a time).
     */
    public void registerNotify(IControlNotify notify) {
        mControl.setNotify(notify);
    }

    public void unregisterNotify() {
        mControl.setNotify(null);
    }

    /**
     * Starts handing notices to the target, first those held back while receiving was closed.
     */
    public void openReceiveNotifyCallback() {
        mControl.setReceiveOpen(true);
    }

    public void closeReceiveNotifyCallback() {
        mControl.setReceiveOpen(false);
    }
}
