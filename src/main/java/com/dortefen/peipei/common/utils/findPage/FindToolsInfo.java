/*
 * Serializable wrapper around a private list of FindToolsVo, exposed through a getter and setter.
 */
package com.dortefen.peipei.common.utils.findPage;

import com.dortefen.peipei.job.model.FindToolsVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindToolsInfo implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1480940011133742883L;

    private List<FindToolsVo> mFindToolsVos;

    public FindToolsInfo() {
        // An empty list keeps getFindToolsVos non-null until the setter replaces it.
        mFindToolsVos = new ArrayList<FindToolsVo>();
    }

    public List<FindToolsVo> getFindToolsVos() {
        return mFindToolsVos;
    }

    /**
     * Takes an ArrayList but stores it as the List the getter returns, keeping the caller's
     * reference.
     */
    public void setFindToolsVos(ArrayList<FindToolsVo> findToolsVos) {
        this.mFindToolsVos = findToolsVos;
    }
}
