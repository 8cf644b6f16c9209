package com.belnotec.imcontrol;

import com.belnotec.protocol.ImBase;

/**
 * Gets the notices the server sends on its own (cmd/sub_cmd such as msg/tmp_notify or user/kickout), on the main thread.
 */
public interface IControlNotify {

    void notifyCallback(ImBase.CProtocolServerResp notify);
}
