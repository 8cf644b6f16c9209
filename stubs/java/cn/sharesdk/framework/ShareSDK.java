package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry point: init and the platforms by name.
 */
public final class ShareSDK {

    private static Context sContext;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void stopSDK(Context context) {
    }

    public static int getSDKVersionCode() {
        return 1;
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /**
     * The platform of that name, or null for a name ShareSDK does not know.
     */
    public static Platform getPlatform(String name) {
        if ("QQ".equals(name) || "QZone".equals(name) || "SinaWeibo".equals(name)
                || "TencentWeibo".equals(name) || "Wechat".equals(name)
                || "WechatMoments".equals(name) || "ShortMessage".equals(name)) {
            return new Platform(sContext, name);
        }
        return null;
    }
}
