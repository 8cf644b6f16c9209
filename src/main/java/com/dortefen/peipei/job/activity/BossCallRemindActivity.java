/*
 * Shows a titleless screen with the company name and address taken from the detail object held by
 * the PhoneStatusObserver singleton, and registers itself as that observer's current activity.
 * Each button records a trace event, and the details button also opens the boss's user page. If
 * the checkbox is checked, a preference flag is stored for the current user and industry. After
 * any click the screen finishes and clears the observer's current activity and its vo, so setVo
 * must run before this activity is created.
 */
package com.dortefen.peipei.job.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.model.PhoneStatusObserver;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.NotFriendUserInfoActivity;
import com.dortefen.peipei.job.model.JobBossDetailVo;

public class BossCallRemindActivity extends Activity implements View.OnClickListener {
     
	private final String TAG = "BossCallRemindActivity";
	private CheckBox offCheckbox = null;//是否显示的checkbox
	private JobBossDetailVo vo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		try {
			PhoneStatusObserver.getInstance().currentActivity = BossCallRemindActivity.this;
			// 去掉头部
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// requestWindowFeature must come before setContentView, or Android throws.
			setContentView(R.layout.activity_boss_call_remind_layout);
			// If the observer has no vo, the call below fails and the screen stays up with its
			// setup only partly done.
			vo = PhoneStatusObserver.getInstance().getVo();
			((TextView) findViewById(R.id.boss_company_name_tv)).setText(vo.getCompanyName());
			((TextView) findViewById(R.id.boss_company_location_tv)).setText(vo.getCompanyAdd());
			Button moreBtn = (Button)findViewById(R.id.job_dialog_moreBtn); 
			Button exitBtn = (Button)findViewById(R.id.job_dialog_exitBtn); 
			moreBtn.setOnClickListener(this);
			exitBtn.setOnClickListener(this);
			offCheckbox = (CheckBox) findViewById(R.id.job_dialog_offCheckbox);
			Logger.trace("job_ldtx_show");
		} catch(Exception e) {
			Logger.d(TAG, "初始化电话监听页面异常：" + e.getMessage());
		}
		
		
		
		
		
		
		
	}


	@Override
	public void onClick(View v) {	
		if(PhoneStatusObserver.getInstance()==null){
			return;
		}
		try {
			int viewID = v.getId();			
			if (viewID == R.id.job_dialog_moreBtn) {
				
				Logger.trace("job_ldttx_ckxq_click");
				Intent intent = new Intent(BossCallRemindActivity.this, NotFriendUserInfoActivity.class);
				// The id goes in as a Long, so the receiving screen reads a long extra.
				intent.putExtra("uid", Long.valueOf(vo.getUserId()));
				intent.putExtra("name", vo.getUserName());
				startActivity(intent);

			} else if (viewID == R.id.job_dialog_exitBtn) {
				Logger.trace("job_ldttx_gb_click");
			}
			
			if(PhoneStatusObserver.getInstance()!=null){
				if(offCheckbox!=null&&offCheckbox.isChecked()){
					Logger.trace("job_ldttx_bzts_click");
					// The key joins the current user's uid and industry id with a fixed suffix, so
					// the opt-out is stored for each user and industry.
					SharedPreferencesUtil.getInstance(BossCallRemindActivity.this).setBoolean(User.getInstance().getUid() + User.getInstance().getIndustryID() + "BOSS_CALL_REMIND_OFF", true);
				}
			}
		} catch (Exception e) {
			// Errors are logged, and the finish and cleanup below still run.
			Log.e(TAG, "启动配配异常："+e.getMessage());
		}		
		// Runs for every click, including ids that match neither button.
		finish();
		if (PhoneStatusObserver.getInstance().currentActivity != null) {
			PhoneStatusObserver.getInstance().currentActivity = null;
		}
		// 置空vo
		if (PhoneStatusObserver.getInstance().getVo() != null) {
			PhoneStatusObserver.getInstance().setVo(null);
		}
	}
	
	
}
