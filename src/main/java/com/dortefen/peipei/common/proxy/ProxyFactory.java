/*
 * Builds any proxy by reflection, from its class and the matching public constructor.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

/**
 * 按类创建 Proxy：调用该类的 (Handler) 或 (Handler, Context) 构造方法。
 */
public final class ProxyFactory {

    private ProxyFactory() {
    }

    public static <T extends BaseProxy> T createProxy(Class<T> clazz, Handler handler) {
        try {
            // The class needs a public (Handler) constructor. PersonalInfoProxy has only (Handler,
            // Context), so asking for it here throws IllegalArgumentException.
            return clazz.getConstructor(Handler.class).newInstance(handler);
        } catch (Exception e) {
            throw new IllegalArgumentException("无法创建 " + clazz.getName(), e);
        }
    }

    public static <T extends BaseProxy> T createProxy(Class<T> clazz, Handler handler, Context context) {
        try {
            return clazz.getConstructor(Handler.class, Context.class).newInstance(handler, context);
        } catch (Exception e) {
            throw new IllegalArgumentException("无法创建 " + clazz.getName(), e);
        }
    }
}
