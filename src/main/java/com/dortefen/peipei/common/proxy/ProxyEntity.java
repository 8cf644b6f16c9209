/*
 * Holds one result as a mutable value: proxies often build it as a failure first, then set action,
 * errorCode and data on success before posting it.
 */
package com.dortefen.peipei.common.proxy;

/**
 * Proxy 回调给界面的结果：动作名、错误码（0 为成功）和数据。BaseProxy.callback 把它放进 Message.obj
 * 发给 BaseActivity/BaseFragment 的 Handler，由 onResponse 按 action 分别处理。
 */
public class ProxyEntity {

    private String action;
    /**
     * Constructors that take no errorCode leave it at 0, so for those entities only the action
     * tells failure from success.
     */
    private int errorCode;
    private Object data;

    public ProxyEntity() {
    }

    public ProxyEntity(String action) {
        this.action = action;
    }

    public ProxyEntity(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    public ProxyEntity(String action, int errorCode, Object data) {
        this.action = action;
        this.errorCode = errorCode;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
