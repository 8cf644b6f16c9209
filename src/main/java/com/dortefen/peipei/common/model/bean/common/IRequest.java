/*
 * Callback through which a request's result is delivered as a BaseCallbackEntity.
 */
package com.dortefen.peipei.common.model.bean.common;

import com.belnotec.bean.BaseCallbackEntity;

/**
 * 姓名：IRequest 作用：请求回调接口 使用：实现该方法实现网络及服务器处理
 *
 */
public interface IRequest {

    public void requestCallback(BaseCallbackEntity baseEntity);
}
