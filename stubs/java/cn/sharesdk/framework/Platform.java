package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (QQ, Sina Weibo, WeChat ... as sign-in and share targets). There
 * is no platform service behind it: signing in (showUser) is answered with onError and no account,
 * a share is accepted and answered with onComplete. Answers arrive on the main thread, as ShareSDK's
 * do.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final PlatformDb db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.context = context;
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Whether an account of this platform is signed in: never, here.
     */
    public boolean isValid() {
        return false;
    }

    public void SSOSetting(boolean disable) {
    }

    public void removeAccount() {
        db.clear();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in and fetches the user's info: refused, there is no platform service.
     */
    public void showUser(String account) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR,
                            new IllegalStateException(name + " 登录服务不可用"));
                }
            }
        });
    }

    public void share(ShareParams params) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /**
     * Stand-in for Platform.ShareParams: the share content as a map.
     */
    public static class ShareParams {

        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = new HashMap<String, Object>(params);
        }

        public void setCustomFlag(String[] flags) {
            params.put("customFlag", flags);
        }
    }
}
