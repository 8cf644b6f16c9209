package com.belnotec.bean.user;

import com.google.protobuf.ByteString;

import java.util.List;

/**
 * Asks for info fields (2 account, 3 nickname, 23 real name, 26 mobile state, 27 online state) of users given by uid
 * or by account; accounts and session may be null.
 */
public class UserQueryRequest {

    final List<Long> mUids;
    final List<Integer> mFields;
    final int mType;
    final List<String> mAccounts;
    final ByteString mSession;

    public UserQueryRequest(List<Long> uids, List<Integer> fields, int type, List<String> accounts, ByteString session) {
        mUids = uids;
        mFields = fields;
        mType = type;
        mAccounts = accounts;
        mSession = session;
    }

    public com.belnotec.protocol.User.CUserQueryReq toProtocol() {
        com.belnotec.protocol.User.CUserQueryReq.Builder builder = com.belnotec.protocol.User.CUserQueryReq.newBuilder()
                .addAllUids(mUids)
                .addAllFields(mFields)
                .setType(mType);
        if (mAccounts != null) {
            builder.addAllAccounts(mAccounts);
        }
        if (mSession != null) {
            builder.setSession(mSession);
        }
        return builder.build();
    }
}
