package com.belnotec.imview;

import com.belnotec.bean.BaseCallbackEntity;

/**
 * Gets the result of a logic call, on the main thread: the server's answer as a bean carrying its response code, or
 * only an error code when no usable answer came.
 */
public interface IMLogicCallbackListener {

    void responseCallback(BaseCallbackEntity callbackEntity);

    void responseErrorCodeCallback(int errorCode);
}
