/*
 * Abstract base that combines BaseProxy's handler-and-context plumbing with the ISpecialProxy
 * contract, leaving the two interface methods to concrete subclasses.
 */
package com.dortefen.peipei.common.login.special;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.proxy.BaseProxy;

/**
 * 行业专属 Proxy 的基类（如 job.proxy.JobSpecialProxy）。
 */
public abstract class SpecialProxy extends BaseProxy implements ISpecialProxy {

    /**
     * Passes the handler and context through to BaseProxy unchanged.
     */
    public SpecialProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }
}
