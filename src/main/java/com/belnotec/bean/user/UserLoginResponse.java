package com.belnotec.bean.user;

import com.belnotec.bean.BaseCallbackEntity;

/**
 * The answer to the socket login: the user's uid (0 unless the code is 200000).
 */
public class UserLoginResponse extends BaseCallbackEntity {

    private final long mUid;

    public UserLoginResponse(long uid) {
        mUid = uid;
    }

    public long getUid() {
        return mUid;
    }
}
