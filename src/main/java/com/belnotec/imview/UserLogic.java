package com.belnotec.imview;

import android.util.Log;

import com.belnotec.bean.user.UserLoginRequest;
import com.belnotec.bean.user.UserLoginResponse;
import com.belnotec.bean.user.UserQueryRequest;
import com.belnotec.bean.user.UserQueryResponse;
import com.belnotec.imcontrol.IControlCallbackLinstener;
import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.User;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;
import java.util.Collections;

/**
 * The "user" command: login and logout of the socket, and queries of users' info and online state.
 */
public class UserLogic extends BaseLogic {

    /** The uid of the user, from IMLogicManager.setUid or the last successful login. */
    long mUid;

    /**
     * Any answer goes to responseCallback as a UserLoginResponse with the server's code (200000 logged in, 401017 the
     * PPU is no longer valid); no answer goes to responseErrorCodeCallback.
     */
    public void doLogin(UserLoginRequest request, final IMLogicCallbackListener listener) {
        send(request.toProtocol().toByteString(), "user", "login", 1, new IControlCallbackLinstener() {
            @Override
            public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp) {
                if (csHeader == null || resp == null) {
                    listener.responseErrorCodeCallback(responseCode);
                    return;
                }
                try {
                    User.CUserLoginResp pb = User.CUserLoginResp.parseFrom(resp.getProtocolContent());
                    if (responseCode == 200000) {
                        mUid = pb.getUid();
                    }
                    UserLoginResponse loginResp = new UserLoginResponse(pb.getUid());
                    loginResp.setResponseCode(responseCode);
                    listener.responseCallback(loginResp);
                } catch (InvalidProtocolBufferException e) {
                    listener.responseErrorCodeCallback(responseCode);
                }
            }
        });
    }

    /**
     * Tells the server the user leaves; the answer is only logged.
     */
    public void doLogout() {
        send(ByteString.EMPTY, "user", "logout", 1, new IControlCallbackLinstener() {
            @Override
            public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp) {
                Log.d(mTag, "logout 结果 " + responseCode);
            }
        });
    }

    public void doUserQuery(UserQueryRequest request, IMLogicCallbackListener listener) {
        doUserQuery(request, listener, 1);
    }

    /**
     * Any answer goes to responseCallback as a UserQueryResponse with the server's code; tries is how often the query
     * is sent before it counts as unanswered.
     */
    public void doUserQuery(UserQueryRequest request, final IMLogicCallbackListener listener, int tries) {
        send(request.toProtocol().toByteString(), "user", "query", tries, new IControlCallbackLinstener() {
            @Override
            public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp) {
                if (csHeader == null || resp == null) {
                    listener.responseErrorCodeCallback(responseCode);
                    return;
                }
                try {
                    UserQueryResponse queryResp = new UserQueryResponse(User.CUserQueryResp.parseFrom(resp.getProtocolContent()));
                    queryResp.setResponseCode(responseCode);
                    listener.responseCallback(queryResp);
                } catch (InvalidProtocolBufferException e) {
                    listener.responseErrorCodeCallback(responseCode);
                }
            }
        });
    }

    /**
     * Queries the logged-in user's own mobile and online state (fields 26 and 27).
     */
    public void getUserState(IMLogicCallbackListener listener) {
        doUserQuery(new UserQueryRequest(Collections.singletonList(mUid), Arrays.asList(26, 27), 3, null, null), listener);
    }
}
