package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for ShareSDK's Platform (QQ, Sina Weibo, WeChat ... as sign-in and share targets). There
 * is no platform service behind it: signing in (showUser) signs in the identity that the system
 * property signin.&lt;platform name in lower case&gt; names ("openid,nickname", e.g. signin.qq or
 * signin.sinaweibo) and answers onComplete; without it the sign-in is refused with onError and no
 * account. A share is accepted and answered with onComplete. Answers arrive on the main thread, as
 * ShareSDK's do.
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
     * Whether an account of this platform is signed in.
     */
    public boolean isValid() {
        return db.getUserId().length() > 0;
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
     * Signs in the identity of the system property signin.&lt;name&gt; and hands on the user's
     * info; refused when the property is not set.
     */
    public void showUser(String account) {
        final String identity = System.getProperty("signin." + name.toLowerCase(Locale.ROOT), "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (identity.length() == 0) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_USER_INFOR,
                                new IllegalStateException(name + " 登录服务不可用"));
                    }
                    return;
                }
                String[] parts = identity.split(",", 2);
                db.put("userID", parts[0]);
                db.put("nickname", parts.length > 1 ? parts[1] : parts[0]);
                db.put("token", UUID.randomUUID().toString().replace("-", ""));
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("nickname", db.getUserName());
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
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
