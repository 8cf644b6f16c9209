/*
 * Holds two counts, footprints (remind) and recommendations, set once by the constructor, next to
 * the response code it inherits.
 */
package com.belnotec.bean.vip;

import com.belnotec.bean.BaseCallbackEntity;

/**
 * Today's counts: visitors' footprints (remind) and recommendations.
 */
public class GetRecommendResponse extends BaseCallbackEntity {

    private final int mRemindCount;
    private final int mRecommendCount;

    public GetRecommendResponse(int remindCount, int recommendCount) {
        mRemindCount = remindCount;
        mRecommendCount = recommendCount;
    }

    public int getRemindCount() {
        return mRemindCount;
    }

    public int getRecommendCount() {
        return mRecommendCount;
    }
}
