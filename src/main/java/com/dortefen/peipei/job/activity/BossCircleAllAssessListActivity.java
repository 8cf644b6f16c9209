/*
 * Lists the praise entries passed in the "data" intent extra through BossCircleAllAssessAdapter
 * and opens a profile page for the tapped entry. initView must run before initValue, because
 * initValue sets the adapter and the click handler on the list view found there. The head bar's
 * back button finishes the screen.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.NodataUserInfoActivity;
import com.dortefen.peipei.common.view.activity.NotFriendUserInfoActivity;
import com.dortefen.peipei.common.view.activity.UserInfoActivity;
import com.dortefen.peipei.job.adapter.BossCircleAllAssessAdapter;
import com.dortefen.peipei.job.model.BossStatePraiseVo;

import java.util.ArrayList;

public class BossCircleAllAssessListActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

	private IMHeadBar mHeadBar;
	private IMListView mLV;
	private BossCircleAllAssessAdapter mAdapter;
	private ArrayList<BossStatePraiseVo> mData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.trace("job_lbq_zan_show");
		setContentView(R.layout.activity_boss_circle_myassess_list_layout);
		initView();
		initValue();
	}

	private void initView(){
		mHeadBar = (IMHeadBar) findViewById(R.id.assess_headbar);
		mHeadBar.setOnBackClickListener(this);
		mLV = (IMListView)findViewById(R.id.assess_list);
		
	}
	
	private void initValue(){
		if(getIntent().hasExtra("data")){
			// Unchecked cast of the serializable extra; a missing or null extra leaves an empty
			// list.
			mData = (ArrayList<BossStatePraiseVo>) getIntent().getSerializableExtra("data");
		}
		if(mData == null){
			mData = new ArrayList<BossStatePraiseVo>();
		}
		mAdapter = new BossCircleAllAssessAdapter(mData, BossCircleAllAssessListActivity.this);
		mLV.setAdapter(mAdapter);
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is used directly as an index into mData.
				BossStatePraiseVo praise =  mData.get(position);
				// Identity "1" opens NotFriendUserInfoActivity with uid and name. Otherwise an
				// empty header image opens NodataUserInfoActivity with no extras, and any other
				// value opens UserInfoActivity.
				if(praise.identity.equals("1")){
					// Trace event tagged with from "4", logged only on this branch.
					Logger.trace("boss_details_show","","from","4");
					Intent intent = new Intent(BossCircleAllAssessListActivity.this, NotFriendUserInfoActivity.class);
					intent.putExtra("uid", praise.subuid);
					intent.putExtra("name", praise.subname);
					startActivity(intent);
				}else{
					if("".equals(praise.headerimage)){
						Intent intent = new Intent(BossCircleAllAssessListActivity.this, NodataUserInfoActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(BossCircleAllAssessListActivity.this, UserInfoActivity.class);
						intent.putExtra("uid", praise.subuid);
						intent.putExtra("name", praise.subname);
						startActivity(intent);
					}
				}
				
			}
		});
	}
	
	@Override
	public void onBackClick(View v) {
		finish();
	}

}
