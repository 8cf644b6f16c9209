/*
 * Proxy with no behavior of its own; it only passes its handler and context to BaseProxy.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

public class WorkbenchNotificationProxy extends BaseProxy {

	public WorkbenchNotificationProxy(Handler handler, Context context) {
		super(handler, context);
	}
}
