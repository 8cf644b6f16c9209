/*
 * Keeps the single Application object, stored by the constructor, so static getters can return it
 * or its context from anywhere. onCreate hands the application context to SystemInitialiser.
 * Public static flags hold app-wide state that any screen can read or set.
 */
package com.dortefen.peipei;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;

public class App extends Application {

    private static App instance;

    private Handler mHandler;

    /**
     * 客户端是否正在直播
     */
    public static boolean isLive = false;

    public static boolean isUpdateNotificated = false;

    public static boolean isClickOperationsImage = false;

    public App() {
        instance = this;

        // Handler() binds to the Looper of the thread running the constructor, which for an
        // Application is the main thread.
        mHandler = new Handler();
    }

    public static App getApp() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before the Application constructor has run.
        return instance.getApplicationContext();
    }

    public static Platform platform;

    @Override
    public void onCreate() {
        super.onCreate();

        SystemInitialiser.getInstance().initSystemParameters(getApplicationContext());


    }

    public Handler getHandler(){return mHandler;}

}
