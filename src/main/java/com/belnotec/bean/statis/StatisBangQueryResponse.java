/*
 * Carries the team statistics answer as one JSON text, next to the response code it inherits.
 */
package com.belnotec.bean.statis;

import com.belnotec.bean.BaseCallbackEntity;

/**
 * The team statistics as JSON text.
 */
public class StatisBangQueryResponse extends BaseCallbackEntity {

    private final String mData;

    public StatisBangQueryResponse(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }
}
