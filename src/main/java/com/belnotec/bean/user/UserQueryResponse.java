/*
 * Wraps each CUserQueryResult of the server's answer in a UserQueryResults, keeping the order the
 * server sent them in.
 */
package com.belnotec.bean.user;

import com.belnotec.bean.BaseCallbackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a user query: one result per user found.
 */
public class UserQueryResponse extends BaseCallbackEntity {

    /**
     * Filled once by the constructor; getList returns this same list, so a caller that changes it
     * changes the response.
     */
    private final List<UserQueryResults> mList = new ArrayList<UserQueryResults>();

    public UserQueryResponse(com.belnotec.protocol.User.CUserQueryResp resp) {
        for (com.belnotec.protocol.User.CUserQueryResult result : resp.getResultsList()) {
            mList.add(new UserQueryResults(result));
        }
    }

    public List<UserQueryResults> getList() {
        return mList;
    }
}
