/*
 * Callback through which the dispatcher hands a parsed notify entity to a listener registered for
 * its category.
 */
package com.dortefen.peipei.common.model.notify;

/**
 * 接收解析后的notify的回调接口
 */
public interface INotify {
	void notify(NotifyEntity notifyEntity);
}
