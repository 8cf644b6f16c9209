/*
 * Watches for lost connectivity and restarts the socket login. Three triggers reach startLogin:
 * status 10 or 20 through connectStatus, a connectivity broadcast showing the network came back,
 * and a periodic alarm; startLogin builds a new SocketLoginProxy only when monitoring is on, the
 * network is up and the user is offline. startService installs all three triggers and stopService
 * removes them.
 */
package com.dortefen.peipei.common.login.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.belnotec.imview.IMLogicManager;
import com.belnotec.imview.ISocketConnectStatusListener;
import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.alarm.Alarm;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.NetworkDetection;
import com.dortefen.peipei.common.utils.log.Logger;

class SocketMonitorService implements ISocketConnectStatusListener, IService {
	
	private final String TAG = "IMSocket.SocketMonitorService";
	
    /**
     * Interval given to Alarm.registerAlarm; each tick runs startLogin, and SocketLoginProxy's
     * static mIsConnecting makes ticks during a running attempt return early.
     */
    private static final int CHECK_INTERVAL = 5000;
    private boolean mIsMonitoring = false;
    protected IMLogicManager mLogicManager = null;
    private NetworkBroadcastReceiver mNetworkBroadcastReceiver;
    private static SocketMonitorService instance;

    public SocketMonitorService() {
        mLogicManager = IMLogicManager.getInstance();
    }

    @Override
    public void connectStatus(int status, String info) {
        switch (status) {
            case 10:
            case 20:
                Logger.d(TAG, "Socket连接状态变化，触发重连逻辑 status=" + status);
                // Marked offline first so the isOnline check in startLogin lets the retry through.
                User.getInstance().setOnline(false);
                // 发送socket掉线广播
                try {
                    Intent intent = new Intent(SocketLoginProxy.SOCKET_OFFLINE);
                    App.getApp().sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startLogin();
                break;
            default:
                break;
        }
    }

    private void startLogin() {
        boolean isNetConnected = NetworkDetection.getIsNetworkConnected(App.getApp());
        // All three must hold; an alarm tick while online, or after stopService cleared
        // mIsMonitoring, only logs.
        if (mIsMonitoring && isNetConnected && !User.getInstance().isOnline()) {
            SocketLoginProxy client = new SocketLoginProxy(App.getApp());
            client.startLogin();
        } else {
            Logger.d(TAG, "当前网络未连接，退出本次重连 isNetConnected=" + isNetConnected + " mIsMonitoring=" + mIsMonitoring + " isOnline=" + User.getInstance().isOnline());
        }
    }

    /**
     * Lazily creates one shared instance; objects made with new are separate, each with its own
     * flag and receiver.
     */
    public static SocketMonitorService getInstance() {
        if (instance == null) {
            instance = new SocketMonitorService();
        }
        return instance;
    }

    @Override
    public void startService() {
        Logger.d(TAG, "启动网络及TCP状态监控服务");

        mIsMonitoring = true;
        // Removes whatever status listener is current, such as the one SocketLoginProxy installs
        // during login, before registering this object.
        mLogicManager.unregisterSocketConnectStatusListener();
        mLogicManager.registerSocketConnectStatusListener(this);

        // Registered once per instance and reused across repeated startService calls until
        // stopService clears it.
        if (mNetworkBroadcastReceiver == null) {
            mNetworkBroadcastReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.setPriority(1000);
            App.getApp().registerReceiver(mNetworkBroadcastReceiver, filter);
        }

        Alarm.getInstance().unregisterAlarm(TAG);
        Alarm.getInstance().registerAlarm(TAG, CHECK_INTERVAL, new Alarm.OnTimeListener() {

            @Override
            public void onAlarmTiming() {
                startLogin();
            }
        });
    }

    @Override
    public void stopService() {
        Logger.d(TAG, "关闭网络及TCP状态监控服务");
        mIsMonitoring = false;
        mLogicManager.unregisterSocketConnectStatusListener();
        if (mNetworkBroadcastReceiver != null) {
        	App.getApp().unregisterReceiver(mNetworkBroadcastReceiver);
            mNetworkBroadcastReceiver = null;
        }
        Alarm.getInstance().unregisterAlarm(TAG);
    }

    class NetworkBroadcastReceiver extends BroadcastReceiver {

        /**
         * Starts false, so the first broadcast after registration that finds the network up counts
         * as a change.
         */
        private boolean mIsNetConnected = false;

        public NetworkBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean lastNetConnected = mIsNetConnected;
                mIsNetConnected = NetworkDetection.getIsNetworkConnected(context);
                // Only a down-to-up change retries; repeated up broadcasts or a drop do nothing
                // here.
                if (mIsNetConnected && !lastNetConnected) {
                    Logger.d(TAG, "网络变化，触发重连逻辑");
                    startLogin();
                }
            }
        }
    }

}
