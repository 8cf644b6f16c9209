/*
 * Shows a page in a RichWebView, set up from intent extras for the title, the URL and an optional
 * share title. A URL ending in an image extension is wrapped into HTML built from the
 * image_to.html asset and loaded as data. Any other URL, or a failure while wrapping, is loaded
 * directly. When a share title is passed, the share icon appears and opens PTShareFragment with a
 * ShareInfo built from that title, the current url and a fixed icon. Each platform callback
 * adjusts it before passing it on. onDestroy detaches the web view and then destroys it.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.share.activity.PTShareFragment;
import com.dortefen.peipei.common.share.model.OnClickSharePlatform;
import com.dortefen.peipei.common.share.model.ShareCallBack;
import com.dortefen.peipei.common.share.model.ShareClickListenerCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.utils.InputStreamUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.component.RichWebView;


public class PeiHelperDetailActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

    /**
     * 标题
     */
    public static final String TITLE = "title";
    /**
     * 分享标题，有此参数时显示分享按钮
     */
    public static final String SHARE_TITLE = "SHARE_TITLE";
    /**
     * 页面URL
     */
    public static final String WEBVIEW_URL = "url";

    /**
     * Stays empty unless SHARE_TITLE is passed. Because only hasExtra is checked, an extra holding
     * null makes this null.
     */
    private String shareTitle;
    public static final String APP_ICON_URL = "http://assets.example/mobile/static/xiaomi.png";
    protected RichWebView mWebview;
    protected IMHeadBar mHeadbar;
    /**
     * Used as is when no non-empty url extra arrives.
     */
    protected String url = "http://home.example/";

    public ImageView shareIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pei_helper_detail);

        shareTitle = "";

        mWebview=(RichWebView) findViewById(R.id.static_webview);
        mHeadbar=(IMHeadBar) findViewById(R.id.static_webview_head_bar);
        mHeadbar.setOnBackClickListener(this);

        shareIcon = (ImageView) findViewById(R.id.static_webview_share_icon);

        Intent intent=getIntent();
        if(null != intent){
            // An empty or missing title keeps the head bar's default title.
            if(StringUtils.isNotEmpty(intent.getStringExtra(TITLE))){
                mHeadbar.setTitle(intent.getStringExtra(TITLE));
            }
            if(StringUtils.isNotEmpty(intent.getStringExtra(WEBVIEW_URL))){
                url = intent.getStringExtra(WEBVIEW_URL);
            }
            // Presence alone decides this, so an empty share title still shows the icon.
            if(getIntent().hasExtra(SHARE_TITLE)){
                shareTitle = getIntent().getStringExtra(SHARE_TITLE);
                shareIcon.setVisibility(View.VISIBLE);
                shareIcon.setOnClickListener(shareOnClickListener);
            }
        }

        mWebview.init(this);
        // The check looks only at the end of the string. For example, ".../a.png" is wrapped as
        // HTML with a null base URL, while ".../a.png?x=1" is loaded directly.
        boolean isImage = isImageURL(url);
        if (isImage) {
            // Any exception, including a failure to read the asset, falls back to loading the raw
            // URL.
            try {
                mWebview.getOrignalWebView().loadDataWithBaseURL(null, handimageUrl(url), "text/html", "utf-8", null);  //  图片地址形式加html标签来显示
            } catch (Exception e) {
                mWebview.ppuLoadUrl(url);
            }

        } else {
            mWebview.ppuLoadUrl(url);
        }

    }

    public View.OnClickListener shareOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.trace("xiaomi_xqy_fx_click");
            // Declared final so the platform callbacks can read it. Most of them clone it before
            // changing it, so the shared base stays as built.
            final  ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(shareTitle);
            shareInfo.setUrl(url);
            String imageUrl=APP_ICON_URL;	//分享图片链接
            shareInfo.setImageUrl(imageUrl);
            shareInfo.setNotNeedTittlePrex(true);
            PTShareFragment shareFragment = new PTShareFragment();

            // onError shows a toast only when there is error text; the other share callbacks do
            // nothing.
            shareFragment.open(getSupportFragmentManager(), new ShareCallBack() {
                @Override
                public void onShare(ShareInfo info) {

                }
                @Override
                public void onError(ShareInfo shareInfo, String errorInfo) {
                    if(StringUtils.isNotEmpty(errorInfo)){
                        IMCustomToast.makeText(PeiHelperDetailActivity.this, errorInfo, IMCustomToast.TYPE_FAIL).show();
                    }
                }

                @Override
                public void onComplete(ShareInfo info) {

                }

                @Override
                public void onCancel(ShareInfo info) {

                }
            }, new OnClickSharePlatform() {

                @Override
                public void OnClickListenerSinaWB(ShareClickListenerCallBack callBack) {
                    // For this platform the title gets a fixed recommendation prefix in front of
                    // the page title.
                    ShareInfo info = shareInfo.clone();
                    info.setTitle("在58配配APP中看到的，推荐给大家，挺有意思：" +shareInfo.getTitle());
                    callBack.onSuccess(info);
                }

                @Override
                public void OnClickListenerQZone(ShareClickListenerCallBack callBack) {
                    ShareInfo info = shareInfo.clone();
                    // QZone, QQ and WeChat all set the same description text from resources on
                    // their copy.
                    info.setText(getResources().getString(R.string.share_wx_qq_content));	//分享描述
                    callBack.onSuccess(info);
                }

                @Override
                public void OnClickListenerQQ(ShareClickListenerCallBack callBack) {
                    ShareInfo info = shareInfo.clone();
                    info.setText(getResources().getString(R.string.share_wx_qq_content));	//分享描述
                    callBack.onSuccess(info);
                }

                @Override
                public void OnClickListenerMessage(ShareClickListenerCallBack callBack) {
                    // SMS sends a fresh ShareInfo with only text and the no-prefix flag, with no
                    // title or URL.
                    ShareInfo info = new ShareInfo();
                    info.setText(getResources().getString(R.string.share_message_content));	//短信的内容
                    info.setNotNeedTittlePrex(true);	//短信不需要加前缀
                    callBack.onSuccess(info);	//短信的内容里面只有短信的内容，不需要包含分享内容
                }

                @Override
                public void OnClickListenerCancle(ShareClickListenerCallBack callBack) {

                }

                @Override
                public void OnClickListenerWXZone(ShareClickListenerCallBack callBack) {

                    // The WeChat moments callback passes the shared base object itself, unchanged.
                    callBack.onSuccess(shareInfo);
                }

                @Override
                public void OnClickListenerWX(ShareClickListenerCallBack callBack) {
                    ShareInfo info = shareInfo.clone();
                    info.setText(getResources().getString(R.string.share_wx_qq_content));	//分享描述
                    callBack.onSuccess(info);
                }
            });

        }
    };

    @Override
    public void onBackClick(View view) {
        finish();
    }
    @Override
    public void onDestroy() {
        // The web view is removed from its parent before destroy, and super.onDestroy runs last.
        if(mWebview!=null){
            ViewGroup viewGroup=(ViewGroup) mWebview.getParent();
            if(viewGroup!=null){
                viewGroup.removeView(mWebview);
            }
            mWebview.destroy();
        }
        super.onDestroy();
    }
    /**
     * 把图片地址填入 image_to.html 模板，生成显示图片的页面
     */
    public static String handimageUrl(String imageurl) throws Exception {

        // The template is read from assets on every call, and a read failure propagates to the
        // caller.
        String html = InputStreamUtils.InputStreamTOString(App.getApp().getAssets().open("image_to.html"));
        String placeholder = "[Imgsrc]";
        if (StringUtils.isNotEmpty(imageurl)) {
            // The URL is HTML-escaped before it replaces "[Imgsrc]", so "a.png?x=1&y=2" goes in as
            // "a.png?x=1&amp;y=2". An empty URL leaves the placeholder in place.
            html = StringUtils.replaceEach(html, new String[]{placeholder}, new String[]{TextUtils.htmlEncode(imageurl)});
        }
        // Logs the complete generated HTML, including the URL.
        Logger.d("handimageUrl - new -" + html);
        return html;
    }

    public static boolean isImageURL(String imageurl) {
        boolean result = false;
        // A null or empty URL returns false. The match is case-sensitive, so ".PNG" also returns
        // false.
        if (!StringUtils.isEmpty(imageurl)) {
            result = imageurl.endsWith(".png") || imageurl.endsWith(".gif") || imageurl.endsWith(".jpg")
                    || imageurl.endsWith(".jpeg");
        }

        return result;
    }
}
