/*
 * The static startOperationsActivity helpers put a link, an advertisement slot value ("-1" when
 * there is no slot) and an optional title into the intent. onCreate reads these, appends industry,
 * slot, platform and the current coordinates to the link, and loads it in a RichWebView. An image
 * link is loaded as generated HTML instead. The head bar back and the back key both step back
 * through web history before closing, and onDestroy detaches and destroys the web view.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.operations.Advertisement;
import com.dortefen.peipei.common.utils.operations.Industry;
import com.dortefen.peipei.common.utils.operations.OperationsUtils;
import com.dortefen.peipei.common.view.component.RichWebView;
import com.dortefen.peipei.job.activity.PeiHelperDetailActivity;

/**
 * 运营活动页：在链接后追加参数后加载
 *
 *?industry=行业id&pos=广告来源&platform=android&lon={lon}&lat={lat}
 *注：
 *lon和lat通过 IMLocaltionService.getInstance().getmLongtitude() 和 IMLocaltionService.getInstance().getmLatitude()
 */
public class OperationsActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

    /**
     * Intent extra keys, shared by the start helpers and onCreate.
     */
    public static final String TITLE = "title";
    public static final String LINK_URL = "link_url";
    public static final String ADVERTISEMENT_TYPE = "advertisement_type";

    private IMHeadBar mHeadBar;
    private RichWebView mWebView;
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.common_operations_activity);

        Intent it = getIntent();
        String url = it.getStringExtra(LINK_URL);
        String ad = it.getStringExtra(ADVERTISEMENT_TYPE);
        String title = it.getStringExtra(TITLE);
        // Without a link the screen stays empty. mWebView is then null, which is why
        // onBackClick, onKeyDown and onDestroy check for null.
        if(url == null) {
            return ;
        }

        mHeadBar = (IMHeadBar) findViewById(R.id.common_operations_head_bar);
        mWebView = (RichWebView) findViewById(R.id.common_operations_web_view);
        mWebView.init(this);

        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setTitle("58配配");
        // The fixed title set above stays only when no non-empty title was passed.
        if (title != null && title.length() > 0) {
            mHeadBar.setTitle(title);
        }

        String industryId = String.valueOf(User.getInstance().getIndustryID());
        String params = "";
        // The separator depends on whether the link already has a query. For a link without one,
        // industry 3 and slot "2", the suffix starts "?industry=3&pos=2&platform=android&"; with a
        // query it starts with "&".
        if(url.contains("?")) {
            params = "&industry="+industryId+"&pos="+ad+"&platform=android&";
        } else {
            params = "?industry="+industryId+"&pos="+ad+"&platform=android&";
        }
        
        params = params + "lon=" + IMLocaltionService.getInstance().getmLongtitude() + "&lat=" + IMLocaltionService.getInstance().getmLatitude();
        
        // The suffix is appended only if this exact string is absent, so a link that already
        // carries it is not doubled. Any change in industry, slot or coordinates makes the check
        // fail, and the suffix is appended again.
        if(url.indexOf(params)==-1){
            url = url + params;
        }
        Logger.d(getTag(), "url=" + url);
        // Image links are wrapped into HTML by handimageUrl and loaded as data. If that throws,
        // the plain URL is loaded instead.
        if(PeiHelperDetailActivity.isImageURL(url)) {

            try {
                mWebView.getOrignalWebView().loadDataWithBaseURL(null, PeiHelperDetailActivity.handimageUrl(url), "text/html", "utf-8", null);
            } catch(Exception e) {
                mWebView.ppuLoadUrl(url);
            }
        } else {
            mWebView.ppuLoadUrl(url);
        }

        // The located city comes from shared preferences and falls back to an empty string.
        Logger.trace(CommonReportLogData.OPERATION_VIEW_CLICK, "", "city", SharedPreferencesUtil.getInstance(this)
                .getString("locate_city", ""));
    }

    @Override
    public void onBackClick(View view) {
        // Web history is walked back first; the screen closes only when there is nothing left to
        // go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        finish();
    }
    
    /**
     * 带标题的活动页广告
     */
    public static void startOperationsActivity(Context context, String url, Industry.AdvertisementsType ad, String title) {
        Intent intent = new Intent(context, OperationsActivity.class);
        intent.putExtra(LINK_URL, url);
        intent.putExtra(ADVERTISEMENT_TYPE, ad.getValue());
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
        
    }
    
    public static void startOperationsActivity(Context context, String url, Industry.AdvertisementsType ad) {
        Intent intent = new Intent(context, OperationsActivity.class);
        intent.putExtra(LINK_URL, url);
        intent.putExtra(ADVERTISEMENT_TYPE, ad.getValue());
        context.startActivity(intent);
        
    }

    /**
     * Nothing starts when no advertisement is configured for the slot or it has no link.
     */
    public static void startOperationsActivity(Context context, Industry.AdvertisementsType ad) {
        Advertisement advertisement = OperationsUtils.getAdvertisement(context, ad);
        if (advertisement != null) {
            String advertisementUrl = advertisement.getLinkUrl();
            if (advertisementUrl != null) {
                Intent intent = new Intent(context, OperationsActivity.class);
                intent.putExtra(LINK_URL, advertisementUrl);
                intent.putExtra(ADVERTISEMENT_TYPE, ad.getValue());
                context.startActivity(intent);
            }
        }
    }
    
    /** A page with a title that belongs to no advertisement slot. */
    public static void startOperationsActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, OperationsActivity.class);
        intent.putExtra(LINK_URL, url);
        intent.putExtra(ADVERTISEMENT_TYPE, "-1");
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    public static void startOperationsActivity(Context context, String advertisementUrl) {
        Intent intent = new Intent(context, OperationsActivity.class);
        intent.putExtra(LINK_URL, advertisementUrl);
        intent.putExtra(ADVERTISEMENT_TYPE, "-1");
        context.startActivity(intent);
        
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The web view is removed from its parent before destroy, so it is no longer attached
            // to the layout when torn down.
            final ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (null != parent) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed only while the web view has history; otherwise normal handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {

            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
