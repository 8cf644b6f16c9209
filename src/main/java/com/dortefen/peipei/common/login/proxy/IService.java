/*
 * Declares a start and stop pair for a service lifecycle.
 */
package com.dortefen.peipei.common.login.proxy;

public interface IService {

    void startService();
    void stopService();
}
