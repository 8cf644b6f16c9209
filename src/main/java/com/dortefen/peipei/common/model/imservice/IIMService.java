/*
 * Start and close lifecycle that each IM-side service implements.
 */
package com.dortefen.peipei.common.model.imservice;

public interface IIMService {


    void startService();
    void closeService();
}
