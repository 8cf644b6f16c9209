/*
 * Shows the app's version name and version code read from the package manager, opens the user
 * agreement screen when its text is tapped, and closes on the header's back button.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;

/**
 * 
 * 关于界面
 * 
 */
public class SettingAboutActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, View.OnClickListener {

	/**
	 * 版本号码显示
	 */
	private IMTextView mVersionTextView;

	/**
	 * userAgreement
	 */
	private IMTextView mAgreenmentButton;

	private IMTextView mVersionCodeTextView;

	private IMHeadBar mHeadBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_view);
		mAgreenmentButton = (IMTextView) this.findViewById(R.id.user_agreement);
		mHeadBar = (IMHeadBar) findViewById(R.id.about_headbar);
		mHeadBar.setOnBackClickListener(this);
		mAgreenmentButton.setOnClickListener(this);
		mVersionTextView = (IMTextView) this.findViewById(R.id.about_version);
		mVersionCodeTextView = (IMTextView) this
				.findViewById(R.id.about_version_code);
		String version = null;
		// If the package lookup throws, versionCode stays 0 and is shown as 0.
		int versionCode = 0;
		try {
			// Both values come from a lookup of this application's own package with no flags.
			version = getPackageManager().getPackageInfo(
					getApplication().getPackageName(), 0).versionName;
			versionCode = getPackageManager().getPackageInfo(
					getApplication().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The version name is shown wrapped as "V<name> Beta", for example "V2.1 Beta" for version
		// name 2.1.
		mVersionTextView.setText("V" + version + " Beta");
		mVersionCodeTextView.setText("版本号:" + versionCode);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the agreement text is handled; other ids fall through and do nothing.
		switch (v.getId()) {
		case R.id.user_agreement:
			startActivity(new Intent(this, UserAgreementActivity.class));
			break;
		default:
			break;
		}
	}

}
