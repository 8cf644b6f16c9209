/*
 * Asks the "vip" command for the recommend counts with a request that sets no field, and sends it
 * once. Only a 200000 answer whose body parses becomes a GetRecommendResponse; everything else
 * reaches the listener as a bare code.
 */
package com.belnotec.imview;

import com.belnotec.bean.vip.GetRecommendResponse;
import com.belnotec.imcontrol.IControlCallbackLinstener;
import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Vip;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The "vip" command: today's footprint and recommendation counts.
 */
public class VipLogic extends BaseLogic {

    /**
     * A 200000 answer goes to responseCallback as a GetRecommendResponse; any other answer, or none, to
     * responseErrorCodeCallback.
     */
    public void getRecommondCount(final IMLogicCallbackListener listener) {
        // No field of the request is set, so the server gets only the message's defaults; one try,
        // with no resend.
        send(Vip.CGetRecommendCountReq.newBuilder().build().toByteString(), "vip", "get_recommend_count", 1, new IControlCallbackLinstener() {
            @Override
            public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp) {
                // Unlike the statis and user queries, a non-200000 code counts as an error here,
                // so responseCallback only ever sees successes.
                if (csHeader == null || resp == null || responseCode != 200000) {
                    listener.responseErrorCodeCallback(responseCode);
                    return;
                }
                try {
                    Vip.CGetRecommendCountResp pb = Vip.CGetRecommendCountResp.parseFrom(resp.getProtocolContent());
                    // The remind count goes first and the recommend count second, matching the
                    // GetRecommendResponse constructor.
                    GetRecommendResponse recommend = new GetRecommendResponse(pb.getRemindCount(), pb.getRecommendCount());
                    recommend.setResponseCode(responseCode);
                    listener.responseCallback(recommend);
                } catch (InvalidProtocolBufferException e) {
                    // A body that fails to parse gives the same callback as a failure code, so
                    // listeners cannot tell these apart.
                    listener.responseErrorCodeCallback(responseCode);
                }
            }
        });
    }
}
