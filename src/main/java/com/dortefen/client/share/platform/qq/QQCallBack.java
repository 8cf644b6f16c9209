/*
 * Activity that handles QQ and QZone sharing and QQ login through a QQShareApi, created in
 * onCreateShare and released in onDestroy. The static starters launch it with action code 4 or 5
 * plus a payload, or with a LOGIN_OP extra, and doShare dispatches on the inherited shareAction.
 * Share parameters are collected in a Bundle and sent with shareListener, except QQ network
 * pictures, which are handed to QQImageCallback after download. The listener classes reach the
 * API, the token fields and the action through the static accessors, and onActivityResult forwards
 * SDK results to the matching listener.
 */
package com.dortefen.client.share.platform.qq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.client.share.core.info.PicInfo;
import com.dortefen.client.share.core.info.ShareInfo;
import com.dortefen.client.share.core.info.WebInfo;
import com.dortefen.peipei.proguard.ImageDownloader;
import com.dortefen.peipei.proguard.ImageSourceUtils;
import com.dortefen.peipei.proguard.BitmapSaver;
import com.dortefen.peipei.proguard.OAuthListener;
import com.dortefen.peipei.proguard.QQImageCallback;
import com.dortefen.peipei.proguard.QQShareApi;
import com.dortefen.peipei.proguard.QQUiListener;
import com.dortefen.peipei.proguard.ShareActivity;
import com.dortefen.peipei.proguard.ShareListener;
import com.dortefen.peipei.proguard.ShareStateLogger;
import com.dortefen.peipei.proguard.UserInfoListener;
import com.dortefen.peipei.proguard.UserInfoRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity in charge of QQ sharing
 *
 */

public class QQCallBack extends ShareActivity {

    /**
     * Receives login results; it is passed to login and used by onActivityResult for codes 11101
     * and 10102.
     */
    private QQUiListener oauthListener = new OAuthListener(this);

    /**
     * Handed to UserInfoRequest in fetchUserInfo to receive the user-info answer.
     */
    QQUiListener userInfoListener = new UserInfoListener(this);

    /**
     * Shared by every QQ and QZone send, and used by onActivityResult for codes 10103 and 10104.
     */
    private QQUiListener shareListener = new ShareListener(this);

    /**
     * Filled by saveOAuthResult from the login response; each stays null until a response has been
     * parsed.
     */
    private String accessToken;
    private String expiresIn;
    private String openId;

    /**
     * Null until onCreateShare runs, yet startOAuth, the share methods, fetchUserInfo and
     * onDestroy all dereference it.
     */
    private QQShareApi tencentApi;

    /**
     * These static bridges let the listener classes, which hold only this activity, reach its
     * private members.
     */
    public static void onOAuthResult(QQCallBack activity, JSONObject response) {
        activity.saveOAuthResult(response);
    }

    public static QQShareApi getTencentApi(QQCallBack activity) { return activity.tencentApi; }

    public static void requestUserInfo(QQCallBack activity) { activity.fetchUserInfo(); }

    public static String getAccessToken(QQCallBack activity) {return activity.accessToken; }

    public static String getExpiresIn(QQCallBack activity) { return activity.expiresIn; }

    public static String getOpenId(QQCallBack activity) { return activity.openId; }

    public static QQUiListener getShareListener(QQCallBack activity) { return activity.shareListener; }

    // Accessors of the current share action, used by the listeners
    public static int getShareAction(QQCallBack activity) { return activity.shareAction; }

    public static int readShareAction(QQCallBack activity) { return activity.shareAction; }

    public static int currentShareAction(QQCallBack activity) { return activity.shareAction; }

    public static int shareActionOf(QQCallBack activity) { return activity.shareAction; }

    public static int actionCodeOf(QQCallBack activity) { return activity.shareAction; }

    public static int platformCodeOf(QQCallBack activity) { return activity.shareAction; }

    @Override protected void onCreateShare(Bundle savedInstanceState) {
        tencentApi = QQShareApi.create("YOUR_QQ_APP_ID",getApplicationContext());
    }

    @Override protected void doShare(ShareInfo shareInfo) {
        if (shareInfo != null) {
            // Only codes 4 and 5 lead to a share; any other action, or a null payload, does
            // nothing here.
            if (shareAction == 4) {
                ShareStateLogger.setQQState("STATE_SHARING");
                shareQQ(shareInfo);
            } else if (shareAction == 5) {
                ShareStateLogger.setQZoneState("STATE_SHARING");
                shareQZone(shareInfo);
            }
        }
    }

    @Override protected void startOAuth() {
        ShareStateLogger.setOAuthState("STATE_OAUTH_SENDING");
        // Requests the all scope, and the result arrives at oauthListener.
        tencentApi.login(this, "all", oauthListener);
    }

    private void shareQQ(ShareInfo shareInfo) {
        Bundle qqParams = new Bundle();
        if (shareInfo.isWebType()) {
            WebInfo webInfo=(WebInfo) shareInfo;
            // Web shares use req_type 1 with title, link and summary; the imageUrl entry depends
            // on the kind of image string.
            qqParams.putInt("req_type", 1);
            qqParams.putInt("cflag", 0x00);
            qqParams.putString("title", webInfo.getTitle());
            qqParams.putString("targetUrl", webInfo.getActionUrl());
            qqParams.putString("summary", webInfo.getDescription());
            String imageUrl=webInfo.getImageUrl();
            // A resource id is decoded and written to /sdcard/share/qq.png, and that file path is
            // sent instead of the id.
            if (ImageSourceUtils.isResourceId(imageUrl)) {
                Bitmap bitamp = BitmapFactory.decodeResource(getResources(), Integer.parseInt(imageUrl));
                BitmapSaver.saveBitmap(bitamp, new File("/sdcard/share/qq.png"), Bitmap.CompressFormat.PNG);
                bitamp.recycle();
                qqParams.putString("imageUrl", "/sdcard/share/qq.png");
            } else if (ImageSourceUtils.isNetworkUrl(imageUrl)) {
                qqParams.putString("imageUrl", imageUrl);
            } else {
                qqParams.putString("imageUrl", imageUrl);
            }
            qqParams.putString("appName", "SampleApp");
            tencentApi.sendToQQ(this, qqParams, shareListener);
        } else if (shareInfo.isPicType()) {
            PicInfo picInfo=(PicInfo) shareInfo;
            // Picture shares use req_type 5 and carry the image under imageLocalUrl instead of
            // imageUrl.
            qqParams.putInt("req_type", 5);
            qqParams.putInt("cflag", 0x00);
            String imageUrl=picInfo.getImageUrl();
            if (ImageSourceUtils.isResourceId(imageUrl)) {
                Bitmap bitamp = BitmapFactory.decodeResource(getResources(), Integer.parseInt(imageUrl));
                BitmapSaver.saveBitmap(bitamp, new File("/sdcard/share/qq.png"), Bitmap.CompressFormat.PNG);
                bitamp.recycle();
                qqParams.putString("imageLocalUrl", "/sdcard/share/qq.png");
                qqParams.putString("appName", "SampleApp");
                tencentApi.sendToQQ(this, qqParams, shareListener);
            } else if (ImageSourceUtils.isNetworkUrl(imageUrl)) {
                // The picture is downloaded first, and the callback receives the partly filled
                // bundle. Nothing is sent from this branch.
                new ImageDownloader().download(imageUrl, this, new QQImageCallback(this, qqParams));
            } else {
                qqParams.putString("imageLocalUrl", imageUrl);
                qqParams.putString("appName", "SampleApp");
                tencentApi.sendToQQ(this, qqParams, shareListener);
            }
        }
    }

    private void shareQZone(ShareInfo shareInfo) {
        Bundle qzoneParams = new Bundle();

        if (shareInfo.isWebType()) {
            WebInfo webInfo=(WebInfo) shareInfo;
            qzoneParams.putInt("req_type", 1);
            qzoneParams.putInt("cflag", 0x00);
            qzoneParams.putString("title", webInfo.getTitle());
            qzoneParams.putString("summary", webInfo.getDescription());
            qzoneParams.putString("targetUrl", webInfo.getActionUrl());
            qzoneParams.putString("appName", "SampleApp");

            // QZone takes a list of image strings. Here it always has exactly one entry, built by
            // the same rules as the QQ web case.
            ArrayList<String> imageUrls = new ArrayList<String>(0x01);
            String imageUrl=webInfo.getImageUrl();
            if (ImageSourceUtils.isResourceId(imageUrl)) {
                final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(imageUrl));
                BitmapSaver.saveBitmap(bitmap, new File("/sdcard/share/qq.png"), Bitmap.CompressFormat.PNG);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                imageUrls.add("/sdcard/share/qq.png");
            } else if (ImageSourceUtils.isNetworkUrl(imageUrl)) {
                imageUrls.add(imageUrl);
            } else {
                imageUrls.add(imageUrl);
            }
            qzoneParams.putStringArrayList("imageUrl", imageUrls);
        } else if (shareInfo.isPicType()) {
            // QZone rejects picture payloads: failure is logged, the activity closes, and the
            // return keeps sendToQzone from running.
            ShareStateLogger.setQZoneStateWithReason("STATE_FAILED", "QZone 不支持 PicInfo");
            finish();
            return;
        }
        tencentApi.sendToQzone(this, qzoneParams, shareListener);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Releases the API after the superclass teardown; this depends on onCreateShare having set
        // tencentApi.
        tencentApi.release();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for 10103 and 10104 go to shareListener, and results for 11101 and 10102 go to
        // oauthListener. Other codes are ignored, and the activity is not finished here.
        if (requestCode == 10103)
            QQShareApi.handleActivityResult(requestCode, resultCode, intent, shareListener);
        else if (requestCode == 10104)
            QQShareApi.handleActivityResult(requestCode, resultCode, intent, shareListener);
        else if (requestCode == 11101 || requestCode == 10102)
            QQShareApi.handleActivityResult(requestCode, resultCode, intent, oauthListener);
    }

    private void fetchUserInfo() {
        // Builds the request from the token held by tencentApi, which saveOAuthResult sets from
        // the login response.
        new UserInfoRequest(this, tencentApi.getToken()).request(userInfoListener);
    }

    /**
     * The three fields are assigned before validation, so an empty value still lands in its field,
     * but the API is updated only when all three are non-empty. A missing key makes getString
     * throw; the exception is caught with no action, and the later fields keep their previous
     * values.
     */
    private void saveOAuthResult(JSONObject response) {
        try {
            accessToken = response.getString("access_token");
            expiresIn = response.getString("expires_in");
            openId = response.getString("openid");
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expiresIn) || TextUtils.isEmpty(openId)) {
                return;
            }
            tencentApi.setAccessToken(accessToken, expiresIn);
            tencentApi.setOpenId(openId);
        } catch (Exception e) {
        }
    }

    public static void shareToQQ(ShareInfo shareInfo, Context context) {
        if (context != null) {
            Intent qqIntent = new Intent(context, QQCallBack.class);
            // 4 matches QQ_ACTION in Platform, and the 5 below matches QQ_ZONE_ACTION.
            qqIntent.putExtra(ACTION_CODE, 4);
            qqIntent.putExtra("share_info_key", shareInfo);
            context.startActivity(qqIntent);
        }
    }

    public static void shareToQZone(ShareInfo shareInfo, Context context) {
        if (context != null) {
            Intent qzoneIntent = new Intent(context, QQCallBack.class);
            qzoneIntent.putExtra(ACTION_CODE, 5);
            qzoneIntent.putExtra("share_info_key", shareInfo);
            context.startActivity(qzoneIntent);
        }
    }

    public static void loginQQ(Context context) {
        if (context != null) {
            // Carries only the boolean LOGIN_OP extra, with no payload and no action code.
            Intent oauthIntent = new Intent(context, QQCallBack.class);
            oauthIntent.putExtra("LOGIN_OP", true);
            context.startActivity(oauthIntent);
        }
    }

}
