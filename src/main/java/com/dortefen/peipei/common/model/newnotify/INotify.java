/*
 * Callback contract through which a NotifyEntity is delivered to a listener.
 */
package com.dortefen.peipei.common.model.newnotify;

public interface INotify {
	public void notifyCallback(NotifyEntity entity);
}
