/*
 * Copies one user's uid and each field and value pair of a CUserQueryResult into UserInfoValue
 * objects, in the order the server sent them.
 */
package com.belnotec.bean.user;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields found for one user.
 */
public class UserQueryResults {

    private final long mUid;
    /**
     * One entry per value in the result; a field the server left out has no entry here.
     */
    private final List<UserInfoValue> mFieldResults = new ArrayList<UserInfoValue>();

    UserQueryResults(com.belnotec.protocol.User.CUserQueryResult result) {
        mUid = result.getUid();
        for (com.belnotec.protocol.User.CUserInfoValue value : result.getValuesList()) {
            mFieldResults.add(new UserInfoValue(value.getField(), value.getValue()));
        }
    }

    public long getUid() {
        return mUid;
    }

    public List<UserInfoValue> getFieldResults() {
        return mFieldResults;
    }
}
