/*
 * Opens one of three fixed web pages chosen by the SOURCE extra. TONGCHENG, MY_RESUME and
 * SEND_RECORD each set a head-bar title and an address, which is then loaded with ppuLoadUrl. A
 * missing or unknown source keeps the initial address and sets no title.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.component.RichWebView;

public class TongchengRecruitActivity extends BaseActivity {

	private IMHeadBar mHeadbar;
	private RichWebView mWebview;
	
	private String mSource;
	public static final String SOURCE = "SOURCE"; 
	public static final String TONGCHENG = "TONGCHENG"; 
	public static final String MY_RESUME = "MY_RESUME";
	public static final String SEND_RECORD = "SEND_RECORD";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tongcheng);
		
		mHeadbar = (IMHeadBar) findViewById(R.id.tongcheng_head_bar);
		mHeadbar.enableDefaultBackEvent(this);
		mWebview = (RichWebView) findViewById(R.id.tongcheng_webview);
		mWebview.init(this);
		Intent intent = getIntent();
		// An empty extra leaves mSource null; the equals calls below are made on the constants, so
		// null matches no branch.
		if( intent != null && !StringUtils.isNullOrEmpty(intent.getStringExtra(SOURCE)) )
		{
			mSource = intent.getStringExtra(SOURCE);
		}
		// The TONGCHENG branch assigns this same address, adding only the title.
		String url = "http://recruit.example/apprpo?os=android&showpic=1&pager=1&webaddress=0x14e50fe30";
		if( TONGCHENG.equals(mSource ))
		{	
			mHeadbar.setTitle("同城速聘");
			url = "http://recruit.example/apprpo?os=android&showpic=1&pager=1&webaddress=0x14e50fe30";
		}else if( MY_RESUME.equals(mSource ))
		{
			mHeadbar.setTitle("我的简历");
			url = "http://resume.example/m_resumelist/?t=1443003058080";
		}else if( SEND_RECORD.equals(mSource ))
		{
			mHeadbar.setTitle("投递记录");
			url = "http://resume.example/m_applypositionhistoryui/1/?t=1443003337148";
		}
		mWebview.ppuLoadUrl(url);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null-checked, so destroy runs only when the view was found.
		if( mWebview != null )
			mWebview.destroy();
	}
	
}
