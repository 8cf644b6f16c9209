/*
 * Holds the fields of one socket login and turns them into the CUserLoginReq protobuf message. The
 * constructor fixes every field but the PPU, which setPPU fills in afterwards; call setPPU before
 * toProtocol, or the login goes out with an empty PPU. The String fields are passed through text,
 * so a null one is sent as the empty string.
 */
package com.belnotec.bean.user;

import com.google.protobuf.ByteString;

/**
 * The socket login of a user: the account, the client and device, and the PPU that the HTTP login gave.
 */
public class UserLoginRequest {

    final String mUserSelf;
    final String mSign;
    final String mVersion;
    final String mInfo;
    final String mImei;
    final int mType;
    final ByteString mSession;
    final ByteString mRmSession;
    final int mSessionTimeout;
    final ByteString mVcodeSession;
    final String mVcode;
    /**
     * Empty until setPPU is called; a null given to setPPU is still sent as the empty string by
     * text.
     */
    private String mPPU = "";

    public UserLoginRequest(String userSelf, String sign, String version, String info, String imei, int type,
            ByteString session, ByteString rmSession, int sessionTimeout, ByteString vcodeSession, String vcode) {
        mUserSelf = userSelf;
        mSign = sign;
        mVersion = version;
        mInfo = info;
        mImei = imei;
        mType = type;
        mSession = session;
        mRmSession = rmSession;
        mSessionTimeout = sessionTimeout;
        mVcodeSession = vcodeSession;
        mVcode = vcode;
    }

    public void setPPU(String ppu) {
        mPPU = ppu;
    }

    /**
     * The login as it goes on the wire; a null text goes as "".
     */
    public com.belnotec.protocol.User.CUserLoginReq toProtocol() {
        // Only the String fields go through text; the three ByteString values go to the builder as
        // they are, and the protobuf builders throw NullPointerException on a null value, so
        // session, rmSession and vcodeSession must not be null here.
        return com.belnotec.protocol.User.CUserLoginReq.newBuilder()
                .setUserSelf(text(mUserSelf))
                .setSign(text(mSign))
                .setVersion(text(mVersion))
                .setInfo(text(mInfo))
                .setImei(text(mImei))
                .setType(mType)
                .setSession(mSession)
                .setRmsession(mRmSession)
                .setSessionTimeout(mSessionTimeout)
                .setVcodeSession(mVcodeSession)
                .setVcode(text(mVcode))
                .setPpu(text(mPPU))
                .build();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
