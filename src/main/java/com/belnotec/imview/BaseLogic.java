package com.belnotec.imview;

import com.belnotec.imcontrol.IControlCallbackLinstener;
import com.belnotec.imcontrol.IMControl;
import com.belnotec.protocol.ImBase;
import com.google.protobuf.ByteString;

/**
 * Base of the logics: each sends the requests of one command through the connection (mControl) of its IMLogicManager.
 */
public abstract class BaseLogic {

    protected final String mTag = getClass().getSimpleName();

    /** Set by the IMLogicManager that owns this logic. */
    protected IMControl mControl;

    protected ImBase.CProtocolClientReq getProtocolClientReq(ByteString content, String cmd, String subCmd, int seq) {
        return ImBase.CProtocolClientReq.newBuilder()
                .setCmd(cmd)
                .setSubCmd(subCmd)
                .setSeq(seq)
                .setProtocolContent(content)
                .build();
    }

    /**
     * Sends one request with a fresh seq; tries is how often it is sent before it counts as unanswered.
     */
    protected void send(ByteString content, String cmd, String subCmd, int tries, IControlCallbackLinstener callback) {
        int seq = GenerateSeq.getSeq();
        mControl.sendCommon(getProtocolClientReq(content, cmd, subCmd, seq), seq, tries, callback);
    }
}
