/*
 * Static factory that maps an industry ID to its ISpecialProxy. Only INDUSTRY_JOB yields an
 * object, a JobSpecialProxy built with the given handler and context.
 */
package com.dortefen.peipei.common.login.special;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.job.proxy.JobSpecialProxy;

/**
 * 按行业 ID 创建行业专属 Proxy。本应用只有招聘行业（4）的实现；其他行业返回 null。
 */
public final class SpecialProxyFactory {

    /**
     * 招聘行业
     */
    public static final int INDUSTRY_JOB = 4;

    /**
     * The private constructor keeps the factory from being instantiated.
     */
    private SpecialProxyFactory() {
    }

    public static ISpecialProxy create(int industryId, Handler handler, Context context) {
        switch (industryId) {
            case INDUSTRY_JOB:
                return new JobSpecialProxy(handler, context);
            default:
                // Every other ID, for example 0 or 3, returns null, so callers must null-check
                // before use.
                return null;
        }
    }
}
