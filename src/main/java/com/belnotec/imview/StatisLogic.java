/*
 * Turns a StatisBangQueryRequest into a "statis"/"bang_query" request and sends it once. The
 * answer's protocol content is parsed into a StatisBangQueryResponse, which the listener receives
 * together with the server's code.
 */
package com.belnotec.imview;

import com.belnotec.bean.statis.StatisBangQueryRequest;
import com.belnotec.bean.statis.StatisBangQueryResponse;
import com.belnotec.imcontrol.IControlCallbackLinstener;
import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Statis;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The "statis" command: the team statistics.
 */
public class StatisLogic extends BaseLogic {

    /**
     * Any answer goes to responseCallback as a StatisBangQueryResponse with the server's code; none to
     * responseErrorCodeCallback.
     */
    public void statisBangQueryReq(StatisBangQueryRequest request, final IMLogicCallbackListener listener) {
        send(request.toProtocol().toByteString(), "statis", "bang_query", 1, new IControlCallbackLinstener() {
            @Override
            public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp) {
                // A missing header or response means no usable answer came, so only the code is
                // passed on.
                if (csHeader == null || resp == null) {
                    listener.responseErrorCodeCallback(responseCode);
                    return;
                }
                try {
                    // The body of the answer is the serialized CStatisBangQueryResp; its data is
                    // handed to the bean as is.
                    Statis.CStatisBangQueryResp pb = Statis.CStatisBangQueryResp.parseFrom(resp.getProtocolContent());
                    StatisBangQueryResponse statis = new StatisBangQueryResponse(pb.getData());
                    // Any code, including failures, is set here, so listeners must check it on the
                    // bean themselves.
                    statis.setResponseCode(responseCode);
                    listener.responseCallback(statis);
                } catch (InvalidProtocolBufferException e) {
                    // An unreadable body is reported like a missing answer, keeping the server's
                    // code.
                    listener.responseErrorCodeCallback(responseCode);
                }
            }
        });
    }
}
