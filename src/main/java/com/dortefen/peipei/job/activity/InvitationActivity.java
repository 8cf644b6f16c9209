/*
 * Displays a web page in a RichWebView, with the URL and the head-bar title taken from the "url"
 * and "title" intent extras.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.view.component.RichWebView;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class InvitationActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

    private IMHeadBar headBar;
    private RichWebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        headBar = (IMHeadBar) findViewById(R.id.invitation_head_bar);
        webView = (RichWebView) findViewById(R.id.invitation_web_view);
        headBar.setOnBackClickListener(this);
        webView.init(this);
        Intent data = getIntent();
        String url = data.getStringExtra("url");
        String title = data.getStringExtra("title");

        headBar.setTitle(title);
        webView.ppuLoadUrl(url);

    }

    /**
     * Back steps through the web view's history first and closes the screen only when no earlier
     * page remains; after following two links it takes three presses to leave.
     */
    @Override
    public void onBackClick(View v) {
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }

    }

}
