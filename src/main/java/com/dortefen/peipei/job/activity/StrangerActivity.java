/*
 * Shows a screen for a stranger whose head bar uses the default back handling and takes its title
 * from the "KEY_STRANGER_NAME" extra.
 */
package com.dortefen.peipei.job.activity;

import android.os.Bundle;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.view.activity.BaseActivity;

public class StrangerActivity extends BaseActivity {
	private IMHeadBar headBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stranger);
		initViews();
	}

	private void initViews() {
		headBar = (IMHeadBar) findViewById(R.id.stranger_headbar);
		headBar.enableDefaultBackEvent(this);
		// Without that extra the title set by the layout stays as it is.
		if(getIntent() != null && getIntent().getStringExtra("KEY_STRANGER_NAME") != null){
			headBar.setTitle(getIntent().getStringExtra("KEY_STRANGER_NAME"));
		}
	}
}
