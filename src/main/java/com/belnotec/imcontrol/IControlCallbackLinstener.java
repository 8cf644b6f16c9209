package com.belnotec.imcontrol;

import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;

/**
 * Gets the answer to one request sent through IMControl.sendCommon, on the main thread. csHeader and resp are null when
 * no answer came (timeout, connection lost, not connected); responseCode is then IMControl.RESULT_NO_ANSWER.
 */
public interface IControlCallbackLinstener {

    void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp);
}
