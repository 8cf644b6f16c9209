/*
 * Shows a list for one user id: it reads "uid" and "name" from the launching intent and uses the
 * name as the head bar title. It then hosts a BossListFragment in the circle list container,
 * passing the uid and a fixed "from_type" value as arguments. If no usable uid arrives, the
 * activity finishes at once.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.fragment.BossListFragment;

public class BossCircleActivity extends BaseActivity {
	
	
	private IMHeadBar mHeadbar;
	
	private BossListFragment mBossListFragment;
	
	private long mUid;
	
	private String mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_the_boss_circle);
		
		mHeadbar = (IMHeadBar) findViewById(R.id.head_bar);
		mHeadbar.enableDefaultBackEvent(this);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing "uid" extra gives the default 0, which the check below treats as invalid.
			mUid = intent.getLongExtra("uid", 0);
			mName = intent.getStringExtra("name");
			if (!StringUtils.isNullOrEmpty(mName)) {
				mHeadbar.setTitle(mName);
			}
		}
		//uid无效直接结束当前Activity
		if (mUid == 0) {
			// finish() does not return from onCreate, so return here and skip creating the
			// fragment below.
			finish();
			return;
		}
		
		// Arguments are set before the transaction commits, so the fragment has uid and from_type
		// when it attaches.
		mBossListFragment = new BossListFragment();
		Bundle args = new Bundle();
		args.putLong("uid", mUid);
		args.putString("from_type", "boss_activity");
		mBossListFragment.setArguments(args);

		FragmentManager fractionManager = getSupportFragmentManager();
		FragmentTransaction transaction = fractionManager.beginTransaction();
		// replace puts this fragment in the container in place of any fragment already held there.
		transaction.replace(R.id.circle_list_container, mBossListFragment);
		transaction.commit();
	}
}
