/*
 * Serializable wrapper around a list of FindOperateData, reachable both through the public field
 * and through the getter and setter.
 */
package com.dortefen.peipei.common.utils.findPage;

import com.dortefen.peipei.job.model.FindOperateData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindOperateInfo implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -2561308506716122275L;

    public List<FindOperateData> mFindOperateDatas;

    public FindOperateInfo() {

        // Starting with an empty list keeps getFindOperateDatas non-null until a setter call
        // replaces it.
        mFindOperateDatas = new ArrayList<FindOperateData>();
    }

    public List<FindOperateData> getFindOperateDatas() {
        return mFindOperateDatas;
    }

    /**
     * Keeps the caller's reference rather than a copy, and stores null as given.
     */
    public void setFindOperateDatas(List<FindOperateData> datas) {
        this.mFindOperateDatas = datas;
    }

}
