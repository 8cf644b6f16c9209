package com.belnotec.bean.statis;

/**
 * Asks for the team statistics of the given type and industry.
 */
public class StatisBangQueryRequest {

    private final int mType;
    private int mIndustryId;

    public StatisBangQueryRequest(int type) {
        mType = type;
    }

    public void setIndustryId(int industryId) {
        mIndustryId = industryId;
    }

    public com.belnotec.protocol.Statis.CStatisBangQueryReq toProtocol() {
        return com.belnotec.protocol.Statis.CStatisBangQueryReq.newBuilder().setType(mType).setIndustryId(mIndustryId).build();
    }
}
