/*
 * Lets the user switch industry from a single-choice action sheet and then logs in again under the
 * new industry. onCreate loads the industry list, marks the user's current industry and preselects
 * it. Tapping a different row asks for confirmation; confirming clears the other screens and
 * notifications, stores the new industry, and starts either a third-party login or an
 * account-password login. The first proxy response of any kind ends the switch: it clears the busy
 * state and the static isChangingIndustry flag and returns the error code to the caller under
 * RESULT_CODE.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.proxy.HttpLoginProxy;
import com.dortefen.peipei.common.login.proxy.ThirdLoginProxy;
import com.dortefen.peipei.common.model.bean.common.IndustryEntity;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.ThirdLoginUserInfo;
import com.dortefen.peipei.common.model.orm.UserInfo;
import com.dortefen.peipei.common.proxy.IndustryProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.ThirdLoginUtils;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 行业修改
 * 
 */
public class SettingIndustryActivity extends BaseActionSheetActivity {

	/**
	 * request code
	 */
	public static final int REQUEST_CODE = 99;

	/**
	 * result code
	 */
	public static final int RESULT_CODE = 98;

	/**
	 * ActionSheet
	 */
	private SingleListActionSheet mActionSheet;

	/**
	 * 当前选择的Entity
	 */
	private IndustryEntity chooseEntity;

	/**
	 * 行业数据
	 */
	private ArrayList<IndustryEntity> mListData;

	/**
	 * Static and public, so it is shared across instances and visible elsewhere; it is true from
	 * confirmation until onResponse.
	 */
	public static boolean isChangingIndustry = false;

	/**
	 * Login Proxy
	 */
	private HttpLoginProxy mLoginProxy;

	/** 选择行业的监听 */
	private SingleListActionSheet.OnActionSheetListener mSingleOnActionSheetListener = new SingleListActionSheet.OnActionSheetListener() {
		public void onItemClick(int nRow) {
			chooseEntity = mListData.get(nRow);
			Logger.trace(CommonReportLogData.CHOOSEVIEW_SHENGFEN_CONFIRM_CLICK);
			User user = User.getInstance();
			// Tapping the industry the user already has does nothing here, and no dialog is shown.
			if (chooseEntity.getValue() != user.getIndustryID()) {
				// 弹出框
				IMAlert.Builder builder = new IMAlert.Builder(
						SettingIndustryActivity.this);
				builder.setEditable(false);
				builder.setTitle(R.string.change_industry);
				builder.setTitleStyle(R.style.custom_alert_title_style);
				builder.setAlertTheme(R.style.custom_white_alert_style);
				builder.setButtonStyle(R.drawable.alert_white_button_background);
				builder.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
					@Override
					public void onClick(View v, int buttonPosition) {
						isChangingIndustry = true;
						setOnBusy(true);
						if (mLoginProxy == null) {
							mLoginProxy = new HttpLoginProxy(
									getProxyCallbackHandler(), SettingIndustryActivity.this);
						}
						// The clean-up notify is sent before removeAllNotify is called; keep this
						// order so it goes out before the notifier is cleared.
						NewNotify.getInstance().sendNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA",new NotifyEntity());
						NewNotify.getInstance().removeAllNotify();
						// A non-empty third-party user id selects the third-party path; otherwise
						// the stored account history is used.
						if (!TextUtils.isEmpty(User.getInstance().getmThirdUserId())) {
							List<ThirdLoginUserInfo> list = ThirdLoginUtils.getThirdLoginUserList(SettingIndustryActivity.this);
							ThirdLoginUserInfo info  = null;
							// The matching stored entry gets the new industry value and the whole
							// list is saved back, so the login call below reads the updated
							// industry from that entry.
							for(ThirdLoginUserInfo mInfo : list) {
								if (TextUtils.equals(mInfo.getOpenid(), User.getInstance().getmThirdUserId())) {
									info = mInfo;
									mInfo.setIndustryValue(chooseEntity.getValue());
									break;
								}
							}
							ThirdLoginUtils.saveUserinfoIntoList(SettingIndustryActivity.this, list);
							ThirdLoginProxy proxy = new ThirdLoginProxy(getProxyCallbackHandler(), SettingIndustryActivity.this);
							setOnBusy(true);
							proxy.getPPUWithoutPassword(info.getOpenid(), info.getType(), info.getMd5(), info.getUsername(), 
									info.getIndustryValue(), info.getExpirein());
						}else {
							UserInfo hUserInfo = mLoginProxy.getHistoryUserInfo();
							hUserInfo.setIndustryid(String.valueOf(chooseEntity
									.getValue()));
							mLoginProxy.saveHistoryUserInfo(hUserInfo);
							// The industry is stored as a string and parsed back, so a value of 7
							// becomes "7" and then 7 again; any parse failure falls back to -1.
							int industryId;
							try {
								industryId = Integer.parseInt(hUserInfo.getIndustryid());
							}catch(Exception e) {
								industryId = -1;
								e.printStackTrace();
							}							
							mLoginProxy.startLogin(hUserInfo.getAccount(), hUserInfo.getPassword(), industryId);
						}
					}
				});
				// Cancel does no work of its own, and no state is changed.
				builder.setNegativeButton(R.string.cancel,
						new IMAlert.IOnClickListener() {
							@Override
							public void onClick(View v, int buttonPosition) {
							}
						});
				builder.create().show();
			}
		}
	};

	/**
	 * Created as a field initializer, so it exists before onCreate runs and can be used there.
	 */
	private IndustryProxy mIndustryProxy = new IndustryProxy(getProxyCallbackHandler(), this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListData = IndustryProxy.getListData(this);
		mIndustryProxy.setUserChecked(mListData);
		// The first row flagged as checked is preselected; with a null list or no checked row, the
		// index stays -1.
		int checkedIndex = -1;
		if (mListData != null) {
			for (int i = 0; i < mListData.size(); i++) {
				if (mListData.get(i) != null && mListData.get(i).getChecked()) {
					checkedIndex = i;
					break;
				}
			}
		}
		// mActionSheet is assigned in onCreateActionSheet, which must have run before this point.
		mActionSheet.loadListData(mListData, checkedIndex);
	}

	@Override
	protected void onResponse(ProxyEntity response) {
		// The action is not used: any response, success or failure, finishes the screen.
		response.getAction();
		int responseCode = response.getErrorCode();
		setOnBusy(false);
		isChangingIndustry = false;
		Intent intent = new Intent();
		intent.putExtra("result_code", responseCode);
		// The caller receives the custom RESULT_CODE 98 rather than RESULT_OK, with the proxy
		// error code under "result_code".
		setResult(SettingIndustryActivity.RESULT_CODE, intent);
		finish();
	}

	@Override
	protected String getDefaultTitleName() {
		return getResources().getString(R.string.setting_industry_title);
	}

	@Override
	protected ActionSheetType getActionSheetType() {
		return ActionSheetType.SingleList;
	}

	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {
		mActionSheet = (SingleListActionSheet) actionSheet;
		mActionSheet
				.setOnActionSheetListener(mSingleOnActionSheetListener);
		// Rows are labelled from each entity's "title" field.
		mActionSheet.setDisplayField("title");
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
	}

}
