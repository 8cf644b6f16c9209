/*
 * Lookup tables that map share action names to the numeric codes 1 to 6, and login names to
 * OAuthType values. The codes for QQ (4), QZone (5) and MMS (6) are the ones the share activities
 * put in their launch intents.
 */
package com.dortefen.client.share.core;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    public static final Map<String, Integer> actionCodes = new HashMap<String, Integer>() {{
        put("WEI_BO_ACTION",            1);
        put("WEI_XIN_SESSION_ACTION",   2);
        put("WEI_XIN_TIMELINE_ACTION",  3);
        put("QQ_ACTION",                4);
        put("QQ_ZONE_ACTION",           5);
        put("MMS_ACTION",               6);
    }};

    public static final Map<String, OAuthType> oauthTypes = new HashMap<String, OAuthType>() {{
        put("OAUTH_QQ", OAuthType.QQ);
        put("OAUTH_WX", OAuthType.WX);
        put("OAUTH_WB", OAuthType.WB);
    }};

    public static enum OAuthType {
        QQ, WX, WB
    }
}
