/*
 * Sends the "keepalive" subcommand of the "user" command with an empty body, and only logs the
 * response code that comes back.
 */
package com.belnotec.imview;

import android.util.Log;

import com.belnotec.imcontrol.IControlCallbackLinstener;
import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;
import com.google.protobuf.ByteString;

/**
 * The heartbeat that keeps the socket's session alive.
 */
public class KeepAliveLogic extends BaseLogic {

    public void sendKeepAlive() {
        // A single try, so a lost heartbeat is not resent here, and no caller hears how it went.
        send(ByteString.EMPTY, "user", "keepalive", 1, new IControlCallbackLinstener() {
            @Override
            public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp) {
                Log.d(mTag, "心跳结果 " + responseCode);
            }
        });
    }
}
