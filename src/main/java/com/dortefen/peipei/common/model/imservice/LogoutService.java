/*
 * Acts as a lazily created singleton that, once started, listens on the notify bus for the
 * FINISH_ALL_ACTIVITY_AND_CLEAN_DATA key and answers it by tearing down the logged-in session.
 * startService and closeService add and remove that one registration. The callback ignores the
 * entity's contents and runs the cleanup steps in a fixed order.
 */
package com.dortefen.peipei.common.model.imservice;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.peipei.App;
import com.dortefen.peipei.common.login.proxy.SocketLogoutProxy;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.binder.CornerNumberObeserver;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.utils.NotificationUtil;
import com.dortefen.peipei.common.utils.log.Logger;

/**
 * 注销service
 *
 */
public final class LogoutService extends IMBaseService implements INotify {

    private static LogoutService instance;

    private LogoutService() {
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards; nothing in
     * this class resets it.
     */
    public static LogoutService getInstance() {
        if (instance == null) {
            instance = new LogoutService();
        }
        return instance;
    }

    @Override
    public void startService() {
        Logger.d(mTag, "启动数据清理服务");
        NewNotify.getInstance().registerNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
    }

    @Override
    public void closeService() {
        Logger.d(mTag, "关闭数据清理服务");
        NewNotify.getInstance().removeNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
    }

    @Override
    public void notifyCallback(NotifyEntity entity) {
        // Every entity delivered here triggers the cleanup, because this service registers for
        // only one key.
        doClean();
    }

    /**
     * 退出方法：
     * 1、注销socket，停止通讯.
     * 2、关闭所有的IM服务，清空对通知的监听
     * 3、清空内存缓存
     * 4、清空watcher
     * 5、清空真实姓名
     * 6、立即上传日志
     * 7、清除所有通知
     */

    private void doClean() {
        //1.注销socket
        SocketLogoutProxy logoutProxy = new SocketLogoutProxy();
        // A new proxy is made for each cleanup, and the socket is logged out before any service is
        // closed.
        logoutProxy.logout();

        //2.关闭所有的IM服务，清空对通知的监听
        NewNotify.getInstance().removeAllNotify();
        // Listeners are cleared from the bus first, and only then are the IM services closed.
        IMServiceManager.getInstance().closeService();

        //3.清空内存缓存
        ImageLoader.getInstance().clearMemoryCache();

        //4.清空watcher
        CornerNumberObeserver.cleanAllWatcher();

        //5.清空真实姓名
        User.getInstance().setUserRealName("");

        //6.立即上传日志
        Logger.uploadTraceImmediately();

        //7.清除所有通知
        NotificationUtil.getInstance(App.getApp()).cleanAllNotification();
    }


}
