/*
 * Prepares a Weibo share or login inside an activity and reports the outcome through
 * `ShareStateLogger`, finishing the activity when the outcome arrives. `initSdk` registers the API
 * object. `startShare` builds a `ShareMessage` from web or picture info and hands it to
 * `publishShare`. Image sources are handled in one of three ways: network images are downloaded
 * and finished by listener classes through the static bridge methods; resource ids and file paths
 * are handled inline. `startOAuth` runs SSO authorisation, whose result comes back through
 * `onActivityResult` to the `onOauth*` callbacks. A valid token is stored and then used to fetch
 * user info. `ssoHandler` being null or set decides whether an activity result feeds SSO or
 * schedules a delayed message on `handler`.
 */
package com.dortefen.client.share.platform.wb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.dortefen.client.share.core.info.PicInfo;
import com.dortefen.client.share.core.info.ShareInfo;
import com.dortefen.client.share.core.info.WebInfo;
import com.dortefen.peipei.proguard.ShareActivity;
import com.dortefen.peipei.proguard.ShareMessage;
import com.dortefen.peipei.proguard.ShareResult;
import com.dortefen.peipei.proguard.AuthListener;
import com.dortefen.peipei.proguard.WeiboApi;
import com.dortefen.peipei.proguard.ShareRequest;
import com.dortefen.peipei.proguard.WeiboApiFactory;
import com.dortefen.peipei.proguard.AuthInfo;
import com.dortefen.peipei.proguard.AuthToken;
import com.dortefen.peipei.proguard.WeiboApi.ShareListener;
import com.dortefen.peipei.proguard.ShareIdGenerator;
import com.dortefen.peipei.proguard.ShareStateLogger;
import com.dortefen.peipei.proguard.ImageDownloader;
import com.dortefen.peipei.proguard.HttpRequester;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.proguard.TokenStore;
import com.dortefen.peipei.proguard.UserInfoListener;
import com.dortefen.peipei.proguard.WebpageDownloadListener;
import com.dortefen.peipei.proguard.PicDownloadListener;
import com.dortefen.peipei.proguard.ShareRequestListener;
import com.dortefen.peipei.proguard.TimeoutHandler;
import com.dortefen.peipei.proguard.BitmapSaver;
import com.dortefen.peipei.proguard.ImageSourceUtils;

public class WBCallBack extends ShareActivity implements AuthListener, ShareListener{

    /**
     * Created and registered in `initSdk`, then used to dispatch incoming intents to this listener
     * and to send every share request.
     */
    private WeiboApi mPlatform;
    private AuthInfo authInfo;
    /**
     * Set only by `startOAuth`. While it is null, activity results schedule a delayed message
     * instead of being forwarded to SSO, and `onNewIntent` and `onDestroy` cancel that message.
     */
    private SsoHandler ssoHandler;
    private TimeoutHandler handler;
    /**
     * The one message id used for scheduling in `onActivityResult` and for removal in
     * `onNewIntent` and `onDestroy`, so all three must agree on it.
     */
    private int WHAT_ACTIVITY_RESULT_CALL = 16;
    /**
     * Milliseconds, because it is passed as the delay to `sendEmptyMessageDelayed`.
     */
    private final int ACTIVITY_RESULT_CALLBACK_DELAY = 500;

    // 供回调类使用
    public static ImageObject createImageObject(WBCallBack callBack, Bitmap bitmap) {
        return callBack.buildImageObject(bitmap);
    }

    // 供回调类使用
    public static void sendShare(WBCallBack callBack, ShareMessage message) {
        callBack.publishShare(message);
    }

    @Override
    protected void initSdk(Bundle savedInstanceState) {
        mPlatform = WeiboApiFactory.create(getApplicationContext(), "YOUR_WEIBO_APP_KEY");
        mPlatform.register();
        // Intents are dispatched here only when the activity is being recreated from saved state.
        // A freshly started activity gets later responses through `onNewIntent` instead.
        if(savedInstanceState !=null){
            mPlatform.handleIntent(getIntent(), this);
        }
        handler=new TimeoutHandler(this);
    }

    @Override
    protected void startShare(ShareInfo shareInfo) {
        ShareStateLogger.logState("STATE_SHARING");
        // A null `shareInfo`, or one that is neither web nor picture type, sends nothing and does
        // not finish the activity.
        if (shareInfo != null) {
            ShareMessage message = new ShareMessage();
            if (shareInfo.isWebType()) {
                fillWebPage(shareInfo, message);
            } else if (shareInfo.isPicType()) {
                fillPicture(shareInfo, message);
            }
        }
    }

    @Override
    protected void startOAuth() {
        ShareStateLogger.logInfo("STATE_OAUTH_SENDING");
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://open.weibo.com/apps/YOUR_WEIBO_APP_KEY/privilege/oauth",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);
        // The outcome reaches `onOauthComplete`, `onOauthError` or `onOauthCancel` only after
        // `onActivityResult` forwards the result through `authorizeCallBack`.
        ssoHandler.authorize(this);
    }

    @Override
    public void onOauthComplete(Bundle bundle) {
        AuthToken token = AuthToken.fromBundle(bundle);
        if (token.isValid()) {
            // The token is saved before the user-info request so that a later `publishShare` can
            // load it from `TokenStore`.
            TokenStore.save(this, token);
            fetchUserInfo(token);
        } else{
            // An invalid token ends the flow with the `code` value from the returned bundle logged
            // as the reason.
            ShareStateLogger.logInfo("STATE_OAUTH_FAILED","error code:"+bundle.getString("code"));
            this.finish();
        }
    }

    @Override
    public void onOauthError(WeiboException e) {
        ShareStateLogger.logInfo("STATE_OAUTH_FAILED",e.getMessage());
        this.finish();
    }

    @Override
    public void onOauthCancel() {
        ShareStateLogger.logInfo("STATE_OAUTH_CANCELED");
        this.finish();
    }

    private void fetchUserInfo(AuthToken token) {
        HttpRequester httpRequester = new HttpRequester(this);
        RequestParams params = new RequestParams();
        params.put("access_token", token.getAccessToken());
        params.put("uid", token.getUid());
        // The request is asynchronous. `UserInfoListener` receives both this activity and the
        // token, so it handles whatever follows the response.
        httpRequester.get("https://api.weibo.com/2/users/show.json", params,
                new UserInfoListener(this, token));
    }

    private ImageObject buildImageObject(final Bitmap bitmap){
        ImageObject res = new ImageObject();
        res.setImageObject(bitmap);
        return res;
    }

    private void fillWebPage(ShareInfo shareInfo, ShareMessage message) {
        WebInfo webInfo = (WebInfo) shareInfo;
        WebpageObject webpage = new WebpageObject();
        webpage.identify = ShareIdGenerator.newId();
        webpage.title = webInfo.getTitle();
        webpage.description = webInfo.getDescription();
        webpage.actionUrl = webInfo.getActionUrl();
        final String imgUrl = webInfo.getImageUrl();
        // A network URL is downloaded asynchronously, and `WebpageDownloadListener` completes the
        // message. Resource ids and anything else (treated as a file path) are published
        // immediately.
        if (ImageSourceUtils.isNetworkUrl(imgUrl)) {
            new ImageDownloader().download(imgUrl, this, new WebpageDownloadListener(this, webpage, message));
        } else if (ImageSourceUtils.isResourceId(webInfo.getImageUrl())) {
            Bitmap picture = BitmapFactory.decodeResource(getResources(), Integer.parseInt(imgUrl));
            // 缩放后作为缩略图
            webpage.setThumbImage(BitmapSaver.scale(picture, 100, 100));
            message.mediaObject = webpage;
            message.imageObject = buildImageObject(picture);
            picture.recycle();
            publishShare(message);
        } else {
            // 这里当前逻辑是文件地址，缩放并分享
            Bitmap picture= BitmapSaver.scale(imgUrl, 100, 100);
            webpage.setThumbImage(picture);
            message.mediaObject = webpage;
            message.imageObject = buildImageObject(picture);
            publishShare(message);
        }
    }

    private void fillPicture(ShareInfo shareInfo, ShareMessage message) {
        PicInfo picInfo = (PicInfo) shareInfo;
        ImageObject picture = new ImageObject();
        final String imgUrl = picInfo.getImageUrl();
        if (ImageSourceUtils.isNetworkUrl(imgUrl)) {
            // Publishing is left to `PicDownloadListener` once the download finishes.
            new ImageDownloader().download(imgUrl, this, new PicDownloadListener(this, picture, message));
        } else if (ImageSourceUtils.isResourceId(imgUrl)) {
            picture.setImageObject(BitmapFactory.decodeResource(getResources(), Integer.parseInt(imgUrl)));
            message.imageObject = picture;
            publishShare(message);
        } else {
            // 这里当前逻辑是文件地址
            picture.imagePath=imgUrl;
            message.imageObject=picture;
            publishShare(message);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPlatform.handleIntent(intent,this);
        // When no SSO is in progress, a new intent carrying the share response cancels the delayed
        // message that `onActivityResult` may have scheduled.
        if(ssoHandler==null && handler!=null){
            handler.removeMessages(WHAT_ACTIVITY_RESULT_CALL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With SSO active, the result goes to the auth flow. Without it, only the delayed message
        // is scheduled, and it stays pending unless `onNewIntent` or `onDestroy` removes it.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if(ssoHandler==null && handler!=null){
            handler.sendEmptyMessageDelayed(WHAT_ACTIVITY_RESULT_CALL,ACTIVITY_RESULT_CALLBACK_DELAY);
        }
    }

    private void publishShare(ShareMessage message){
        ShareRequest request = new ShareRequest();
        // Uses the current time in milliseconds, so two requests built within the same millisecond
        // share an id.
        request.transactionId = String.valueOf(System.currentTimeMillis());
        request.message = message;
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://open.weibo.com/apps/YOUR_WEIBO_APP_KEY/privilege/oauth",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        AuthToken token= TokenStore.load(getApplicationContext());
        // Without a stored token, the share is sent with an empty access token string rather than
        // null.
        String accessToken="";
        if(token!=null){
            accessToken=token.getAccessToken();
        }
        // The response later arrives as an intent and is passed to `onShareComplete` through
        // `handleIntent`.
        mPlatform.share(this, request,authInfo,accessToken, new ShareRequestListener(this));
    }


    @Override
    public void onShareComplete(ShareResult result) {
        // Codes 0, 1 and 2 map to completed, canceled and failed. A null result or any other code
        // logs nothing, but the activity still finishes at the end.
        if(result!=null){
            switch (result.resultCode){
                case 0:
                    ShareStateLogger.logState("STATE_COMPLETED");
                    break;
                case 1:
                    ShareStateLogger.logState("STATE_CANCELED");
                    break;
                case 2:
                    ShareStateLogger.logState("STATE_FAILED",result.errorMessage);
                    finish();
                    break;
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            handler.release();
            // Removal happens under the same null-`ssoHandler` condition that scheduled the
            // message.
            if(ssoHandler==null) {
                handler.removeMessages(WHAT_ACTIVITY_RESULT_CALL);
            }
        }
    }

    public static void launchShare(ShareInfo shareInfo, Context context){
        // A null context starts nothing. The share info travels as an intent extra alongside the
        // inherited share-type key.
        if(context!=null){
            Intent i = new Intent(context, WBCallBack.class);
            i.putExtra(EXTRA_SHARE_TYPE, 1);
            i.putExtra("share_info_key", shareInfo);
            context.startActivity(i);
        }
    }

    public static void launchLogin(Context context){
        if(context!=null){
            Intent i = new Intent(context, WBCallBack.class);
            // Starts the same activity with only the `LOGIN_OP` flag and no share info.
            i.putExtra("LOGIN_OP",true);
            context.startActivity(i);
        }
    }
}
