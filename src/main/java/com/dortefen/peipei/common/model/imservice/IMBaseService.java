/*
 * Gives each IM service a log tag from its runtime class name, the shared user DAO manager and an
 * empty destroy hook.
 */
package com.dortefen.peipei.common.model.imservice;

import com.dortefen.peipei.common.model.IMUserDaoMgr;

public abstract class IMBaseService implements IIMService {
    protected final String mTag = getClass().getSimpleName();

    protected IMUserDaoMgr mUserDaoMgr = IMUserDaoMgr.getInstance();

    protected void destroy(){

    }
}
