/*
 * Shows a fixed no-data user info layout whose header back button simply closes the screen;
 * nothing is loaded or returned.
 */
package com.dortefen.peipei.common.view.activity;

import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;

public class NodataUserInfoActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener{

	private IMHeadBar headBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nodata_user_info);
		headBar = (IMHeadBar) findViewById(R.id.nodata_user_info_headbar);
		headBar.setOnBackClickListener(this);
	}
	
	@Override
	public void onBackClick(View v) {
		finish();
	}
}
