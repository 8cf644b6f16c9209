/*
 * Keeps the IM socket alive by sending a heartbeat as soon as it starts, then again each time an
 * alarm registered under its TAG fires. Stopping unregisters that same alarm, so start and stop
 * must run on the same TAG.
 */
package com.dortefen.peipei.common.login.proxy;

import com.belnotec.imview.IMLogicManager;
import com.dortefen.peipei.common.model.alarm.Alarm;
import com.dortefen.peipei.common.utils.log.Logger;

public class SocketKeepAliveService implements IService {
    /**
     * Also used as the Alarm registration key in both startKeepAlive and stopKeepAlive.
     */
    private final String TAG = "IMSocket.SocketKeepAliveService";

    /**
     * Lazily created on first call; the public constructor still allows separate instances, which
     * all share the same alarm key.
     */
    public static SocketKeepAliveService getInstance() {
        if (instance == null) {
            instance = new SocketKeepAliveService();
        }
        return instance;
    }

    private static SocketKeepAliveService instance;
    public SocketKeepAliveService() {}

    // 心跳间隔
    private final int KEEPALIVE_INTERVAL = 120 * 1000;

    protected IMLogicManager mLogicManager = IMLogicManager.getInstance();

    @Override
    public void startService() {
        Logger.d(TAG, "启动心跳服务，心跳间隔：", KEEPALIVE_INTERVAL);
        startKeepAlive();
    }

    @Override
    public void stopService() {
        Logger.d(TAG, "停止心跳服务");
        stopKeepAlive();
    }

    /**
     * 心跳入口
     */
    private void startKeepAlive() {
        // Sent once right away, so the first heartbeat does not wait a full interval.
        mLogicManager.mKeepAliveLogic.sendKeepAlive();

        Alarm.getInstance().registerAlarm(TAG, KEEPALIVE_INTERVAL,
                new Alarm.OnTimeListener() {
                    @Override
                    public void onAlarmTiming() {
                        Logger.d(TAG, "定时器到时，发送心跳");
                        mLogicManager.mKeepAliveLogic.sendKeepAlive();
                    }
                });

    }

    /**
     * 停止心跳
     */
    private void stopKeepAlive() {
        // Only cancels future alarm ticks; it sends nothing.
        Alarm.getInstance().unregisterAlarm(TAG);
    }
}
