/*
 * Screen for editing match settings, split into a friend tab and a job tab. onCreate reads
 * per-user values from SharedPreferences under keys prefixed with the current uid, fills the seek
 * bars, labels, toggles and avatar, then sets mInited so that later listener callbacks can mark
 * mUserSettingChanged or mJobSettingChanged. Each slider, range bar, toggle and gender choice
 * writes its new value back to preferences as soon as it changes. The visibility toggle instead
 * goes through MatchVisibleProxy and stays locked until onResponse re-syncs it from User. On
 * leaving, finish and onBackPressed return result code 102 with both flags when either is set.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton;
import com.dortefen.bangbang.uicomponents.togglebutton.listener.IOnToggleStateChangeListener;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.PersonalInfoActivity;
import com.dortefen.peipei.common.view.component.rangeseekbar.view.RangeSeekBar;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.job.proxy.MatchVisibleProxy;

public class MatchSettingActivity extends BaseActivity implements
		IOnToggleStateChangeListener, OnClickListener,
		SeekBar.OnSeekBarChangeListener,
		RangeSeekBar.OnRangeSeekBarChangeListener<Integer>,IActionSheetListener {
	/**
	 * Request code that onActivityResult checks before reading a gender choice from the returned
	 * Intent.
	 */
	public static final int ACTIVITY_FOR_RESULT_GENDER_SELECTED = 1;
	/**
	 * Fallbacks passed to getInt in onCreate, used only when no value is stored yet for the
	 * current uid.
	 */
	public static final int MATCH_FRIEND_AGE_RANGE_MIN_DEFAULT = 18;
	public static final int MATCH_FRIEND_AGE_RANGE_MAX_DEFAULT = 50;
	public static final int MATCH_FRIEND_DISTANCE_RANGE_DEFAULT = 30;
	/**
	 * Used as an index into the match_sex_array resource, like every stored gender value.
	 */
	public static final int MATCH_FRIEND_GENDER_SELECT_DEFAULT = 2;
	public static final int MATCH_JOB_DISTANCE_RANGE_DEFAULT = 30;
	/**
	 * A salary of 0 is shown with the fixed text instead of a formatted amount.
	 */
	public static final int MATCH_JOB_SALARY_RANGE_DEFAULT = 0;
	
	private IMHeadBar mHeadbar;
	private IMToggleButton mMatchVisibleTb;
	private IMToggleButton mMatchSoundTb;
	
	private IMToggleButton mMatchLikedVisibleTb;
	
	private IMTextView mDistanceText;
	private IMTextView mAgeText;
	private IMTextView mGenderText;
	private SeekBar mDistanceSeekBar;
	private RangeSeekBar<Integer> mAgeSeekBar;
	private IMRelativeLayout mGenderView;
	private IMRelativeLayout mUserInfoView;
	private IMImageView mUserInfoRemindIcon;
	private IMImageView mJobUserInfoRemindIcon;
	private CharSequence[] mGenderArray;
	private MatchVisibleProxy mMatchVisibleProxy;
	private IMRelativeLayout mMatchVisibleLayout;
	/**
	 * Stays false while onCreate applies stored values, so listener callbacks fired during setup
	 * do not count as user changes.
	 */
	private boolean mInited = false;
	
	private IMTextView mJobDistance;
	private IMTextView mJobSalary;
	private SeekBar mJobDistanceSeekBar;
	private SeekBar mJobSalarySeekBar;
	/**
	 * Taken from the launching Intent; 0 opens the job tab and any other value opens the friend
	 * tab.
	 */
	private int table;
	/**
	 * Returned to the caller as an extra on finish; set by friend-side controls (distance, age,
	 * gender, liked toggle).
	 */
	private boolean mUserSettingChanged = false;
	/**
	 * Returned to the caller as an extra on finish; set by the job distance and salary sliders.
	 */
	private boolean mJobSettingChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_setting_activity);
		mMatchVisibleProxy = new MatchVisibleProxy(getProxyCallbackHandler(),
				this);
		
		table = getIntent().getIntExtra("table", 0);
		// Every key starts with the uid, so each account on the device keeps its own settings.
		int ageMin = SharedPreferencesUtil.getInstance(this).getInt(User.getInstance().getUid() + "MATCH_FRIEND_AGE_RANGE_MIN", MATCH_FRIEND_AGE_RANGE_MIN_DEFAULT);
		int ageMax = SharedPreferencesUtil.getInstance(this).getInt(User.getInstance().getUid() + "MATCH_FRIEND_AGE_RANGE_MAX", MATCH_FRIEND_AGE_RANGE_MAX_DEFAULT);
		int distance = SharedPreferencesUtil.getInstance(this).getInt(User.getInstance().getUid() + "MATCH_FRIEND_DISTANCE_RANGE", MATCH_FRIEND_DISTANCE_RANGE_DEFAULT);
		int gender = SharedPreferencesUtil.getInstance(this).getInt(User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", MATCH_FRIEND_GENDER_SELECT_DEFAULT);
		int jobDistance = SharedPreferencesUtil.getInstance(this).getInt(User.getInstance().getUid() + "MATCH_JOB_DISTANCE_RANGE", MATCH_JOB_DISTANCE_RANGE_DEFAULT);
		int jobSalary = SharedPreferencesUtil.getInstance(this).getInt(User.getInstance().getUid() + "MATCH_JOB_SALARY_RANGE", MATCH_JOB_SALARY_RANGE_DEFAULT);
		
		mHeadbar = (IMHeadBar) findViewById(R.id.remind_header);
		mHeadbar.enableDefaultBackEvent(this);
		mMatchVisibleLayout = (IMRelativeLayout) findViewById(R.id.match_visible_rl);
		mMatchVisibleTb = (IMToggleButton) findViewById(R.id.match_visible_tb);
		mMatchSoundTb = (IMToggleButton) findViewById(R.id.match_audio_tb);
		mMatchLikedVisibleTb = (IMToggleButton) findViewById(R.id.match_see_liked_tb);
		mUserInfoRemindIcon = (IMImageView) findViewById(R.id.user_info_remind_icon);
		mJobUserInfoRemindIcon =(IMImageView) findViewById(R.id.job_user_info_remind_icon);

		User user = User.getInstance();
		UserInfo userinfo = null;
		// When User is null, userinfo stays null: the toggles keep their layout defaults, the
		// names stay unset and both avatars fall to the last default image.
		if (user != null) {
			userinfo = user.getUserInfo();
			mMatchVisibleTb.initToggleState(user.ismMatchVisible());
			mMatchSoundTb.initToggleState(user.ismMatchSound());

			mMatchLikedVisibleTb.initToggleState(user.ismMatchLikeVisible());
			
		}

		SimpleDraweeView myLogo = (SimpleDraweeView) findViewById(R.id.user_logo);
		SimpleDraweeView myJobLogo = (SimpleDraweeView) findViewById(R.id.job_user_logo);
		// Avatar choice: the icon URL when non-empty, else one bundled resource when sex is "0",
		// else another; both logos always get the same image.
		if (userinfo != null && !StringUtils.isEmpty(userinfo.icon)) {
			myLogo.setImageURI(Uri.parse(userinfo.icon));
			myJobLogo.setImageURI(Uri.parse(userinfo.icon));
		} else if (userinfo != null && "0".equals(userinfo.sex)) {
			myLogo.setImageURI(Uri.parse("res://com.dortefen.peipei/2130838130"));
			myJobLogo.setImageURI(Uri.parse("res://com.dortefen.peipei/2130838130"));
		} else {
			myLogo.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837927"));
			myJobLogo.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837927"));
		}

		IMTextView nameText = (IMTextView) findViewById(R.id.setting_user_name);
		IMTextView jobNameText = (IMTextView) findViewById(R.id.setting_job_user_name);
		
		if(userinfo!=null){
			nameText.setText(userinfo.name);
			jobNameText.setText(userinfo.name);
		}
	
		mUserInfoView = (IMRelativeLayout) findViewById(R.id.user_info_layout);
		mDistanceText = (IMTextView) findViewById(R.id.distance_num);
		mDistanceSeekBar = (SeekBar) findViewById(R.id.distance_seekbar);
		// Max 29 gives progress 0 to 29, which maps to distances 1 to 30 by adding 1 everywhere
		// the value is read or written.
		mDistanceSeekBar.setMax(29);
		mAgeText = (IMTextView) findViewById(R.id.age_num);
		mAgeSeekBar = (RangeSeekBar<Integer>) findViewById(R.id.age_seek_bar);
		// Makes the age label and stored range update on every drag step rather than only on
		// release.
		mAgeSeekBar.setNotifyWhileDragging(true);
		mGenderView = (IMRelativeLayout) findViewById(R.id.gender_layout);
		mGenderText = (IMTextView) findViewById(R.id.common_list_right_title);
		
		mJobDistance = (IMTextView) findViewById(R.id.job_distance_num);
		mJobDistanceSeekBar = (SeekBar) findViewById(R.id.job_distance_seekbar);
		mJobSalary = (IMTextView) findViewById(R.id.job_salary_num);
		mJobSalarySeekBar = (SeekBar) findViewById(R.id.job_salary_seekbar);
		
		final IMLinearLayout friendLayout = (IMLinearLayout) this.findViewById(R.id.setting_friend_layout);
		final IMLinearLayout jobLayout = (IMLinearLayout) this.findViewById(R.id.setting_job_layout);
		final IMLinearLayout friendTabLayout = (IMLinearLayout) this.findViewById(R.id.match_friend_tab_layout);
		final IMLinearLayout jobTabLayout = (IMLinearLayout) this.findViewById(R.id.match_job_tab_layout);
		final IMTextView friendTab = (IMTextView) this.findViewById(R.id.match_friend_tab);
		final IMTextView jobTab = (IMTextView) this.findViewById(R.id.match_job_tab);
		
		// The two tab listeners mirror each other: select one tab, swap the white and red text
		// colors, and show only that tab's settings layout.
		friendTabLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.trace("peipei_friend_setting_click");
				friendTabLayout.setSelected(true);
				jobTabLayout.setSelected(false);				
				friendTab.setTextColor(getResources().getColor(R.color.white));
				jobTab.setTextColor(getResources().getColor(R.color.match_red_text));
				
				friendLayout.setVisibility(View.VISIBLE);
				jobLayout.setVisibility(View.GONE);
			}
		});
		
		jobTabLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				friendTabLayout.setSelected(false);
				jobTabLayout.setSelected(true);
				friendTab.setTextColor(getResources().getColor(R.color.match_red_text));
				jobTab.setTextColor(getResources().getColor(R.color.white));
				
				friendLayout.setVisibility(View.GONE);
				jobLayout.setVisibility(View.VISIBLE);
			}
		});
		
		// performClick runs the tab listener at once, so the first state matches a real tap,
		// including the friend tab's trace call.
		if(table == 0){
			jobTabLayout.performClick();
		}else{
			friendTabLayout.performClick();
		}
		
		// Listeners are attached before the progress values below are set, so those calls may
		// already fire onProgressChanged; since mInited is still false they only rewrite labels
		// and the same preference values.
		mGenderView.setOnClickListener(this);
		mDistanceSeekBar.setOnSeekBarChangeListener(this);
		mUserInfoView.setOnClickListener(this);
		mAgeSeekBar.setOnRangeSeekBarChangeListener(this);
		findViewById(R.id.user_job_info_layout).setOnClickListener(this);
		mMatchVisibleTb.setIOnToggleStateChangeListener(this);
		mMatchLikedVisibleTb.setIOnToggleStateChangeListener(this);
		mMatchSoundTb.setIOnToggleStateChangeListener(this);
		
		mJobDistanceSeekBar.setOnSeekBarChangeListener(this);
		mJobSalarySeekBar.setOnSeekBarChangeListener(this);
		
		// Stored distance to progress: 30 becomes 29, the bar's end; 1 becomes 0.
		mDistanceSeekBar.setProgress(distance - 1);
		mAgeSeekBar.setSelectedMinValue(ageMin);
		mAgeSeekBar.setSelectedMaxValue(ageMax);
		
		mJobDistanceSeekBar.setProgress(jobDistance - 1);
		// Stored salary to progress by integer division: 5000 becomes 5, and a stored 2500 would
		// become 2.
		mJobSalarySeekBar.setProgress(jobSalary / 1000);
		
		// Same label rule as onProgressChanged: 1 gets a "<" prefix, 30 gets a "+" suffix, and
		// others show the plain formatted distance.
		if(distance == 1){
			mDistanceText.setText("<" + getResources().getString(R.string.match_setting_distance_range, distance));
		} else if(distance == 30) {
			mDistanceText.setText(getResources().getString(R.string.match_setting_distance_range, distance) + "+");
		} else {			
			mDistanceText.setText(getResources().getString(R.string.match_setting_distance_range, distance));
		}
		
		if(jobDistance == 1){
			mJobDistance.setText("<" + getResources().getString(R.string.match_setting_distance_range, jobDistance));
		} else if(jobDistance == 30) {
			mJobDistance.setText(getResources().getString(R.string.match_setting_distance_range, jobDistance) + "+");
		} else {			
			mJobDistance.setText(getResources().getString(R.string.match_setting_distance_range, jobDistance));
		}
		
		// Zero means no salary filter, shown with fixed text; other values go through the salary
		// format string.
		if (jobSalary == 0){
			mJobSalary.setText("不限");
		}
		else{
			mJobSalary.setText(getResources().getString(R.string.match_setting_salary_range, jobSalary));
		}
		
		mGenderArray = getResources().getTextArray(R.array.match_sex_array);
		// The stored gender is used directly as an array index, so it must stay within the array's
		// bounds.
		mGenderText.setText(mGenderArray[gender]);
		
		mAgeText.setText(getResources().getString(R.string.match_setting_age_range, ageMin, ageMax));
		// Set last so that only callbacks after setup mark settings as changed.
		mInited = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume so the remind icons update after returning from
		// PersonalInfoActivity.
		checkUserInfoComplete();
	}

	private void checkUserInfoComplete() {
		
		// Both remind icons share one state, taken from UserInfo.isInfoComplete.
		if(UserInfo.isInfoComplete()){
			mUserInfoRemindIcon.setVisibility(View.GONE);
			mJobUserInfoRemindIcon.setVisibility(View.GONE);
		} else {
			mUserInfoRemindIcon.setVisibility(View.VISIBLE);
			mJobUserInfoRemindIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onToggleStateChange(View view, boolean state) {
		switch (view.getId()) {
		case R.id.match_visible_tb:
			// The toggle is disabled while a request or the confirm dialog is pending, so further
			// state changes are ignored until onResponse or the cancel button re-enables it.
			if (mMatchVisibleTb.isEnabled()) {
				Logger.trace("peipei_friend_setting_click");
				mMatchVisibleTb.setEnabled(false);
				// The grey background marks the row as locked while waiting.
				mMatchVisibleLayout.setBackgroundColor(getResources().getColor(
						R.color.dividing_line));
				// Turning visibility on posts 1 at once; turning it off asks for confirmation
				// before posting 0.
				if (state) {
					mMatchVisibleProxy.postMatchVisible(1);
				} else {
					IMAlert.Builder builder = new IMAlert.Builder(this);
					builder.setEditable(false);
					builder.setTitle("注意");
					builder.setMessage("关闭配配后，其他人就无法再看到你，确定关闭？");
					builder.setMessageGravity(Gravity.CENTER);
					// This button confirms turning off: it posts 0 and leaves the toggle locked
					// until onResponse unlocks it.
					builder.setNegativeButton("关闭",
							new IMAlert.IOnClickListener() {

								@Override
								public void onClick(View v,
										int which) {
									mMatchVisibleProxy.postMatchVisible(0);
								}
							});
					// This button cancels: it puts the toggle back on and unlocks the row without
					// sending any request.
					builder.setPositiveButton("取消",
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View v, int which) {
									mMatchVisibleTb.setToggleState(true);
									mMatchVisibleTb.setEnabled(true);
									mMatchVisibleLayout.setBackgroundColor(getResources()
											.getColor(R.color.white));
								}
							});
					IMAlert alert = builder.create();
					alert.show();
				}
			}
			break;
		case R.id.match_see_liked_tb:
			// Unlike the visibility and sound toggles, the liked toggle marks the friend settings
			// as changed.
			if(mInited){
				mUserSettingChanged = true;
			}

			Logger.trace("peipei_frined_single_like_click");
			
			// The new state goes to the User singleton and to preferences under the uid key; the
			// Crouton tells the user which way it was set.
			User.getInstance().setmMatchLikeVisible(state);
			SharedPreferencesUtil.getInstance(this).setBoolean(
					User.getInstance().getUid() + "MATCH_LIKED_VISIBLE", state);
			if(state){
				Crouton.makeText(this, "单向喜欢你的人，我们帮你标记出来喽", Style.INFO).show();
			}
			else{	
				Crouton.makeText(this, "单向喜欢你的人，我们不会对他做特殊标记啦", Style.INFO).show();
			}
			break;
		case R.id.match_audio_tb:
			// The sound setting is saved the same way but sets no change flag, so it alone does
			// not produce a result on finish.
			User.getInstance().setmMatchSound(state);
			SharedPreferencesUtil.getInstance(this).setBoolean(
					User.getInstance().getUid() + "MATCH_SOUND_REMIND", state);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResponse(final ProxyEntity entity) {
		super.onResponse(entity);
		// Every response, success or failure, ends by re-syncing the toggle from User and
		// unlocking it; only the failed action shows the alert.
		if (entity.getAction().equals("POST_MATCH_VISIBLE_FAILED")) {
			Crouton.makeText(this,
					getResources().getString(R.string.match_setting_visible_failed),
					Style.ALERT).show();
		}
		// Setting the state before re-enabling means that if the toggle reports this change to
		// onToggleStateChange, the isEnabled guard there ignores it.
		mMatchVisibleTb.setToggleState(User.getInstance().ismMatchVisible());
		mMatchVisibleTb.setEnabled(true);
		mMatchVisibleLayout.setBackgroundColor(getResources().getColor(
				R.color.white));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_info_layout:
			Logger.trace("peipei_frined_myinfo_edit");
			// Both profile rows open the same PersonalInfoActivity and differ only in the trace
			// key.
			Intent intent = new Intent(this, PersonalInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.user_job_info_layout:
			Logger.trace("peipei_job_myinfo_edit");
			Intent intent2 = new Intent(this, PersonalInfoActivity.class);
			startActivity(intent2);
			break;
		case R.id.gender_layout:
			Logger.trace("peipei_friend_sex_click");
			// The CharSequence resource array is copied into Strings for the ActionSheet, keeping
			// order, so a tapped button's index equals the gender index used in
			// onOtherButtonClick.
			String[] option = new String[mGenderArray.length];
			int index = 0;
			for(CharSequence text : mGenderArray){
				option[index++] = text.toString(); 
			}
			ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setOtherButtonTitles(option)
				.setCancelableOnTouchOutside(true).setCancelButtonTitle("取消")
				.setListener(this).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.distance_seekbar:
			Logger.trace("peipei_friend_distance_click");
			if(mInited){
				mUserSettingChanged = true;
			}

			// Progress to distance: progress 0 shows "<1", progress 12 shows 13, progress 29 shows
			// "30+"; the stored value is always progress + 1.
			if(progress == 0){
				mDistanceText.setText("<" + getResources().getString(R.string.match_setting_distance_range, progress + 1));
			}else if(progress >= 29){
				mDistanceText.setText(getResources().getString(R.string.match_setting_distance_range, progress + 1) + "+");
			}else{
				mDistanceText.setText(getResources().getString(R.string.match_setting_distance_range, progress + 1));				
			}
			
			SharedPreferencesUtil.getInstance(this).setInt(
					User.getInstance().getUid() + "MATCH_FRIEND_DISTANCE_RANGE", progress + 1);
			break;
			
		case R.id.job_distance_seekbar:
			Logger.trace("peipei_job_distance_click");
			if(mInited){
				mJobSettingChanged = true;
			}
				
			// Same mapping as the friend distance, stored under the job key and marking the job
			// flag instead.
			if(progress == 0){
				mJobDistance.setText("<" + getResources().getString(R.string.match_setting_distance_range, progress + 1));
			}else if(progress >= 29){
				mJobDistance.setText(getResources().getString(R.string.match_setting_distance_range, progress + 1) + "+");
			}else{
				mJobDistance.setText(getResources().getString(R.string.match_setting_distance_range, progress + 1));				
			}
				
			SharedPreferencesUtil.getInstance(this).setInt(
					User.getInstance().getUid() + "MATCH_JOB_DISTANCE_RANGE", progress + 1);
			break;
				
		case R.id.job_salary_seekbar:
			Logger.trace("peipei_job_salary_click");
			if(mInited){
				mJobSettingChanged = true;
			}
		
			// Progress to salary in steps of 1000: progress 5 stores and shows 5000; progress 0
			// stores 0 and shows the fixed no-limit text.
			if(progress == 0){
				mJobSalary.setText("不限");
			}else{
				mJobSalary.setText(getResources().getString(R.string.match_setting_salary_range, progress * 1000));
			}
			SharedPreferencesUtil.getInstance(this).setInt(
					User.getInstance().getUid() + "MATCH_JOB_SALARY_RANGE", progress * 1000);
			break;
				
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Called while dragging because of setNotifyWhileDragging; both bounds are written on every
	 * call, even when only one thumb moved.
	 */
	@Override
	public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
			Integer minValue, Integer maxValue) {
		Logger.trace("peipei_friend_age_click");
		if (mInited) {
			mUserSettingChanged = true;
		}
	
		mAgeText.setText(getResources().getString(R.string.match_setting_age_range, minValue, maxValue));
		SharedPreferencesUtil.getInstance(this).setInt(
				User.getInstance().getUid() + "MATCH_FRIEND_AGE_RANGE_MIN",
				minValue);
		SharedPreferencesUtil.getInstance(this).setInt(
				User.getInstance().getUid() + "MATCH_FRIEND_AGE_RANGE_MAX",
				maxValue);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (CardContainer.DEBUG) {
			Log.d("match", "onActivityResult  requestCode = " + requestCode
					+ " resultCode = " + resultCode);
		}
		switch (requestCode) {
		case ACTIVITY_FOR_RESULT_GENDER_SELECTED:
			if (mInited) {
				mUserSettingChanged = true;
			}

			// Only result code 103 carries a choice; its chose_gender extra is an index into
			// mGenderArray and is stored like the ActionSheet path.
			if (resultCode == 103) {
				int gender = data.getExtras().getInt("chose_gender");
				SharedPreferencesUtil.getInstance(this).setInt(
						User.getInstance().getUid()
								+ "MATCH_FRIEND_GENDER_SELECT", gender);
				mGenderText.setText(mGenderArray[gender]);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		if (CardContainer.DEBUG) {
			Log.d("match", "finish mJobSettingChanged = " + mJobSettingChanged + " mUserSettingChanged = " + mUserSettingChanged);
		}
		// A result is set only when something changed; otherwise the caller gets whatever result
		// the activity already has.
		if(mJobSettingChanged || mUserSettingChanged){
			Intent intent = new Intent();
			intent.putExtra("match_job_setting_changed", mJobSettingChanged);
			intent.putExtra("match_user_setting_changed", mUserSettingChanged);
			setResult(102, intent);
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		if (CardContainer.DEBUG) {
			Log.d("match", "finish mJobSettingChanged = " + mJobSettingChanged + " mUserSettingChanged = " + mUserSettingChanged);
		}
		// Sets the same result as finish, then calls finish, which checks the flags again before
		// closing.
		if(mJobSettingChanged || mUserSettingChanged){
			Intent intent = new Intent();
			intent.putExtra("match_job_setting_changed", mJobSettingChanged);
			intent.putExtra("match_user_setting_changed", mUserSettingChanged);
			setResult(102, intent);
		}
		finish();
	}

	@Override
	public void onDismiss(Fragment actionSheet, boolean isCancel) {
		
	}

	/**
	 * The ActionSheet index is the gender index; cancelling goes to onDismiss, which does nothing,
	 * so the stored gender stays unchanged.
	 */
	@Override
	public void onOtherButtonClick(Fragment actionSheet, int index) {
		if (mInited) {
			mUserSettingChanged = true;
		}
		SharedPreferencesUtil.getInstance(this).setInt(
				User.getInstance().getUid()
						+ "MATCH_FRIEND_GENDER_SELECT", index);
		mGenderText.setText(mGenderArray[index]);
	}
}
