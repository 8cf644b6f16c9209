package com.dortefen.peipei.common.login.proxy;

import com.dortefen.peipei.common.login.LoginException;

/**
 * Gives SocketLoginProxy the address of the IM server. It comes from the setting (system property) "peipei.im.server"
 * as "host:port"; a missing or unreadable setting fails the login with SERVER_XML_ERROR.
 */
class SocketServerIpPortGenerator {

    static final String SETTING = "peipei.im.server";

    private String mIp;
    private int mPort;

    interface OnResultListenner {
        void onSuccess(String ip, int port);

        void onFail(LoginException e);
    }

    /**
     * Answers with the address in use, or reads the setting when there is none.
     */
    public void getIpPort(OnResultListenner listener) {
        if (mIp == null) {
            String address = System.getProperty(SETTING, "");
            int colon = address.lastIndexOf(':');
            try {
                mPort = Integer.parseInt(address.substring(colon + 1));
                mIp = address.substring(0, colon);
            } catch (RuntimeException e) {
                listener.onFail(new LoginException(LoginException.SERVER_XML_ERROR, e));
                return;
            }
        }
        listener.onSuccess(mIp, mPort);
    }

    /**
     * Forgets the address in use after a failed login, so the next attempt reads the setting again.
     */
    public void deleteCurrentIpPort() {
        mIp = null;
    }
}
