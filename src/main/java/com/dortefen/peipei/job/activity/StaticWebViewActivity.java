/*
 * Shows a web page in a RichWebView under a head bar. onCreate loads the URL from the "url" extra,
 * falling back to the default in url, and takes the head-bar title from the "title" extra. Back
 * first steps through the page history and closes only when there is none. The static
 * startActivity overloads build the launching intent, passing null for any argument left out. The
 * share icon appears only after a listener is set and setShareIconisClick is called.
 */
package com.dortefen.peipei.job.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.component.RichWebView;

public class StaticWebViewActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {
	
	protected RichWebView mWebview;
	protected IMHeadBar mHeadbar;
	/**
	 * Default page, kept when the extra is null or empty; it is protected so subclasses can change
	 * it before onCreate loads it.
	 */
	protected String url = "http://home.example/";
	
	public static final String TITLE = "title";
	public static final String WEBVIEW_URL = "url";
	
	public ImageView shareIcon;
	public View.OnClickListener shareIconOnClickListenr;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_static_webview);
		mWebview = (RichWebView) findViewById(R.id.static_webview);
		mWebview.init(this);
		mHeadbar = (IMHeadBar) findViewById(R.id.static_webview_head_bar);
		mHeadbar.setOnBackClickListener(this);
		shareIcon=(ImageView)findViewById(R.id.static_webview_share_icon);
		
		Intent intent = getIntent();
		if( intent != null )
		{
			if( StringUtils.isNotEmpty(intent.getStringExtra( TITLE )))
			{
				mHeadbar.setTitle(intent.getStringExtra( TITLE ) );
			}
			if( StringUtils.isNotEmpty(intent.getStringExtra(WEBVIEW_URL)) )
			{
				url = intent.getStringExtra(WEBVIEW_URL) ;
			}
		}
		// The page is loaded once here; later changes to url have no effect.
		mWebview.loadUrl(url);
	}
	
	public void setShareIconOnClickListenr(View.OnClickListener shareIconOnClickListenr) {
		this.shareIconOnClickListenr = shareIconOnClickListenr;
	}
	
	/**
	 * Order matters: call setShareIconOnClickListenr first, or this does nothing and the icon
	 * stays as the layout set it.
	 */
	public void setShareIconisClick() {
		if(shareIconOnClickListenr!= null) {
			shareIcon.setVisibility(View.VISIBLE);
			shareIcon.setOnClickListener(shareIconOnClickListenr);
		}
	}

	@Override
	public void onBackClick(View view) {
		if( mWebview != null && mWebview.canGoBack() )
		{
			mWebview.goBack();
		}else
		{
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		// The WebView is detached from its parent before destroy, and both happen before
		// super.onDestroy.
		if (mWebview != null) {
		    ViewGroup parent = (ViewGroup) mWebview.getParent();
		    if (parent != null) { 
			parent.removeView(mWebview);
		    }
		    mWebview.destroy();
		}
		super.onDestroy();
	}
	
	public static void startActivity( Context context )
	{
		// A null url or title makes onCreate keep the default address and the layout's title.
		startActivity( context, null );
	}
	
	public static void startActivity( Context context, String url )
	{
		startActivity( context, url, null );
	}
	
	public static void startActivity( Context context, String url, String title )
	{
		Intent intent = new Intent( context, StaticWebViewActivity.class );
		intent.putExtra( WEBVIEW_URL, url );
		intent.putExtra( TITLE, title );
		context.startActivity( intent );
	}

}
