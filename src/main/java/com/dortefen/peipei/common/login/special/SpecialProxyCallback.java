/*
 * Two-way result callback; success and failure each carry an untyped Object.
 */
package com.dortefen.peipei.common.login.special;

/**
 * 行业专属 Proxy（ISpecialProxy.initUserVipInfo）完成后的回调。
 */
public interface SpecialProxyCallback {

    void onSuccess(Object result);

    void onFailure(Object error);
}
