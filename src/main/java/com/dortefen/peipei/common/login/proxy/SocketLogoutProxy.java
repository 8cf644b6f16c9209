/*
 * Ends the IM session: marks the User offline, stops the singleton monitor and keep-alive, drops
 * the status listener, sends a logout through the user logic, then closes notify callback and
 * socket and unregisters the notify handler.
 */
package com.dortefen.peipei.common.login.proxy;

import com.belnotec.imview.IMLogicManager;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.log.Logger;

public class SocketLogoutProxy {
	private static final String TAG = "IMSocket.LogoutProxy";
	public void logout() {
		Logger.d(TAG, "登出服务器");
		User.getInstance().setOnline(false);
		// 停止服务器监控服务
		SocketMonitorService.getInstance().stopService();
		// 关闭TCP保活线程
		SocketKeepAliveService.getInstance().stopService();
		// 取消监听TCP连接状态
		IMLogicManager.getInstance().unregisterSocketConnectStatusListener();
		IMLogicManager.getInstance().mUserLogic.doLogout();
		// 关闭消息接收回调
		IMLogicManager.getInstance().closeReceiveNotifyCallback();
		// 关闭Socket
		IMLogicManager.getInstance().closeSocket();
		// 清选消息接收回调注册
		IMLogicManager.getInstance().unregisterNotify();
	}
}
