/*
 * Builds the "me" tab of the main screen. It shows the signed-in user's avatar, name, sex and age,
 * sends taps to profile, resume, post record, settings, an operations page or a share sheet, and
 * reports profile completeness to the host. onCreateView inflates the layout, registers every
 * clickable view with this fragment and prepares a static ShareInfo. onResume refreshes the
 * profile views from the User singleton. Sharing goes through PTShareFragment, which calls back
 * into myOnClickPlatformListener: one platform gets a poster composed by ShareImageGenerator, and
 * the rest get myShareInfo unchanged.
 */
package com.dortefen.peipei.common.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.share.activity.PTShareFragment;
import com.dortefen.peipei.common.share.model.OnClickSharePlatform;
import com.dortefen.peipei.common.share.model.ShareCallBack;
import com.dortefen.peipei.common.share.model.ShareClickListenerCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.share.model.ShareLine;
import com.dortefen.peipei.common.share.model.SharePicture;
import com.dortefen.peipei.common.share.model.SharePlatform;
import com.dortefen.peipei.common.share.model.ShareText;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpCacheUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.operations.Advertisement;
import com.dortefen.peipei.common.utils.operations.Industry;
import com.dortefen.peipei.common.utils.operations.OperationsUtils;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.CommonSettingActivity;
import com.dortefen.peipei.common.view.activity.MainInterfaceBaseActivity;
import com.dortefen.peipei.common.view.activity.OperationsActivity;
import com.dortefen.peipei.common.view.activity.PersonalInfoActivity;
import com.dortefen.peipei.job.activity.MyDynamicActivity;
import com.dortefen.peipei.job.activity.RoseHomeActivity;
import com.dortefen.peipei.job.activity.TongchengRecruitActivity;

/**
 * Implements View.OnClickListener itself, so one onClick switch on the view id serves every view
 * registered in onCreateView.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

	private TextView mName;

	private TextView mSex;

	private TextView mAge;

	private View mSexAgeDivider;

	private TextView mInfoIntegrityTip;

	private Button mOperationBT;

	private ImageView mOperationIV;

	private Button mSendRecordButton;

	private Button mResumeButton;

	private Button mRoseButton;

	private Button mSettingShareBT;

	private RelativeLayout mSettingShareRL;

	private Button mSettingButton;

	private RelativeLayout mOperationButton;

	private RelativeLayout mDynamicLayout;

	private View mLayoutRoot;

	private IMRelativeLayout mSettingJobLayout;

	private SimpleDraweeView mImage;

	private ShareImageGenerator mShareImageGenerator;

	/**
	 * Filled in onCreateView and read by every platform callback; createSharePic clones it instead
	 * of editing it, so the static values stay intact for later shares.
	 */
	private ShareInfo myShareInfo;

	/**
	 * Stays null unless the AD_4 advertisement exists and its on flag is "1".
	 */
	private String mLotteryUrl;

	/**
	 * Action of the Intents sent to mListener; their boolean extra "unread" is true while the
	 * profile is incomplete.
	 */
	public static final String UPDATE_RED_POINT_ACTION = "UPDATE_RED_POINT_ACTION";

	/**
	 * Used both as the shared link and as the content of the QR picture in createSharePic, so the
	 * poster and the link lead to the same address.
	 */
	public static final String MY_STATIC_SHARE_URL = "http://share.example/static";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so changes made in activities started from this fragment show up
		// when the user comes back.
		User mUser = User.getInstance();
		if (mUser != null) {
			updateUserInfo(mUser.getUserInfo());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		mLayoutRoot = inflater.inflate(R.layout.common_setting_fragment,
				container, false);

		mSettingJobLayout = (IMRelativeLayout) mLayoutRoot
				.findViewById(R.id.setting_job_layout);
		mSettingJobLayout.setOnClickListener(this);
		mImage = (SimpleDraweeView) mLayoutRoot.findViewById(R.id.custom_logo);

		mSettingButton = (Button) mLayoutRoot.findViewById(R.id.setting_bt);
		mSettingButton.setOnClickListener(this);

		mDynamicLayout = (RelativeLayout) mLayoutRoot
				.findViewById(R.id.my_dynamic_rl);
		mDynamicLayout.setOnClickListener(this);

		mResumeButton = (Button) mLayoutRoot.findViewById(R.id.my_resume);
		mResumeButton.setOnClickListener(this);

		mRoseButton = (Button) mLayoutRoot.findViewById(R.id.rose_home);
		mRoseButton.setOnClickListener(this);

		mSendRecordButton = (Button) mLayoutRoot
				.findViewById(R.id.my_send_record);
		mSendRecordButton.setOnClickListener(this);

		mOperationButton = (RelativeLayout) mLayoutRoot
				.findViewById(R.id.setting_operation);
		mOperationButton.setOnClickListener(this);

		mOperationBT = (Button) mLayoutRoot.findViewById(R.id.phone_money_btn);
		mOperationBT.setOnClickListener(this);

		mOperationIV = (ImageView) mLayoutRoot
				.findViewById(R.id.phone_money_img);
		mOperationIV.setOnClickListener(this);
		mSettingShareRL = (RelativeLayout) mLayoutRoot
				.findViewById(R.id.setting_share);
		mSettingShareRL.setOnClickListener(this);

		mSettingShareBT = (Button) mLayoutRoot
				.findViewById(R.id.setting_share_btn);
		mSettingShareBT.setOnClickListener(this);

		// 读取运营位配置参数
		Advertisement lotteryInfo = OperationsUtils.getAdvertisement(
				getActivity(), Industry.AdvertisementsType.AD_4);
		// The operation row is made visible only when the advertisement exists and its flag is
		// exactly "1"; otherwise it keeps the visibility set in the layout.
		if (lotteryInfo != null) {
			if ("1".equals(lotteryInfo.getOn())) {
				mLotteryUrl = lotteryInfo.getLinkUrl();
				mOperationButton.setVisibility(View.VISIBLE);
			}
		}

		// The share row fills the same slot: it is shown only when the operation row is GONE, for
		// example when the advertisement is missing or switched off.
		if (mOperationButton.getVisibility() == View.GONE) {
			mSettingShareRL.setVisibility(View.VISIBLE);
		}
		mName = (TextView) mLayoutRoot.findViewById(R.id.setting_name);
		mSex = (TextView) mLayoutRoot.findViewById(R.id.setting_sex);
		mAge = (TextView) mLayoutRoot.findViewById(R.id.setting_age);
		mSexAgeDivider = mLayoutRoot
				.findViewById(R.id.setting_dividing_line);
		mInfoIntegrityTip = (TextView) mLayoutRoot
				.findViewById(R.id.setting_info_tip);
		mInfoIntegrityTip.setOnClickListener(this);

		// set static share info
		myShareInfo = new ShareInfo();
		// This default URL remains only when no activity is attached; with an activity, the URL is
		// replaced and the title and text are filled from resources.
		myShareInfo.setUrl("http://share.example/default");
		if (getIMActivity() != null) {
			myShareInfo.setTitle(getIMActivity().getResources().getString(
					R.string.my_static_share_title));
			myShareInfo.setText(getIMActivity().getResources().getString(
					R.string.my_static_share_content));
			myShareInfo.setUrl(MY_STATIC_SHARE_URL);
		}
		// The share image is set only when user info exists: it is the small avatar URL from
		// HeadUtils, or a fixed default image when that URL is empty.
		if (User.getInstance() != null
				&& User.getInstance().getUserInfo() != null) {
			String iconUrl = HeadUtils.getNewIconUrl(User.getInstance()
					.getUserInfo().icon, HeadUtils.PIC_TYPE_SMALL);
			if (StringUtils.isNotEmpty(iconUrl)) {
				myShareInfo.setImageUrl(iconUrl);
			} else {
				myShareInfo
						.setImageUrl("http://static.example/mobile/static/default.png");
			}
		}

		return mLayoutRoot;
	}

	/**
	 * Does nothing when userInfo is null. Otherwise it sets the avatar first, using the icon URL
	 * or a bundled image, and may replace that image below based on sex. It then fills the name,
	 * sex and age, and finally syncs the completeness tip and the host's red dot.
	 */
	private void updateUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			Uri uri;
			if (!StringUtils.isNullOrEmpty(userInfo.icon)) {
				uri = Uri.parse(userInfo.icon);
				mImage.setImageURI(uri);
			} else {
				uri = Uri.parse("res://com.dortefen.peipei/2130837927");
				mImage.setImageURI(uri);
			}
			mName.setText(userInfo.name);
			// Matters only when icon is empty: sex "0" swaps in a different bundled image, and any
			// other value sets the same image as the first fallback.
			if ("0".equals(userInfo.sex)) {
					if (StringUtils.isNullOrEmpty(userInfo.icon)) {
						uri = Uri.parse("res://com.dortefen.peipei/2130837643");
						mImage.setImageURI(uri);
					}
			} else {
					if (StringUtils.isNullOrEmpty(userInfo.icon)) {
						uri = Uri.parse("res://com.dortefen.peipei/2130837927");
						mImage.setImageURI(uri);
					}
			}

			// "0" shows the woman string, "1" the man string, and anything else leaves the field
			// blank.
			if ("0".equals(userInfo.sex)) {
				mSex.setText(getResources().getString(R.string.woman));
			} else if ("1".equals(userInfo.sex)) {
				mSex.setText(getResources().getString(R.string.man));
			} else {
				mSex.setText("");
			}

			String age = userInfo.age;
			// "-1" means the age is not set and shows nothing; for example "25" is shown as "25"
			// followed by the year_old string.
			if (age.equals("-1")) {
				mAge.setText("");
			} else {
				mAge.setText(age
						+ getResources().getString(R.string.year_old));
			}

			// 分隔线展示
			if (!"-1".equals(userInfo.age) && !"-1".equals(userInfo.sex)) {
				// Only made visible here and never hidden, so once both sex and age are set it
				// stays visible for the life of this view.
				mSexAgeDivider.setVisibility(View.VISIBLE);
			}

			// 小红点提示
			if (UserInfo.isInfoComplete()) { // 个人信息已填写完整
				// In both branches the tip's visibility and the "unread" extra agree: complete
				// info hides the tip and sends false, incomplete info shows it and sends true.
				// Nothing is sent when mListener is null.
				mInfoIntegrityTip.setVisibility(View.GONE);
				if (mListener != null) {
					Intent intent = new Intent();
					intent.setAction(UPDATE_RED_POINT_ACTION);
					intent.putExtra("unread", false);
					mListener.onFragmentCallback(intent);
				}
			} else {
				mInfoIntegrityTip.setVisibility(View.VISIBLE);
				if (mListener != null) {
					Intent intent = new Intent();
					intent.setAction(UPDATE_RED_POINT_ACTION);
					intent.putExtra("unread", true);
					mListener.onFragmentCallback(intent);
				}
			}

		}
	}

	/**
	 * No proxy responses are handled by this fragment.
	 */
	@Override
	protected void onResponse(ProxyEntity response) {
	}

	/**
	 * Confirmation dialog: only the positive button clears the HTTP cache; the negative button has
	 * no listener and only closes the dialog.
	 */
	private void onClearCache() {
		IMAlert.Builder builder = new IMAlert.Builder(getActivity());
		builder.setEditable(false);
		builder.setTitle(R.string.common_setting_title);
		builder.setMessage(R.string.setting_clear_cache_dialog);
		builder.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View v, int which) {
				HttpCacheUtil.delAllCache();
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	@Override
	public void onClick(View v) {

		// Branches on the id of the tapped view; ids with no case fall to default and do nothing.
		switch (v.getId()) {
		case R.id.setting_job_layout:
			startActivity(new Intent(getIMActivity(),
					PersonalInfoActivity.class));
			break;
		case R.id.my_dynamic_rl:
			Logger.trace("setting_dynamic_click");
			startActivity(new Intent(getIMActivity(), MyDynamicActivity.class));
			break;
		case R.id.rose_home:
			Intent roseIntent = new Intent(getIMActivity(),
					RoseHomeActivity.class);

			startActivity(roseIntent);
			break;
		case R.id.my_resume:
			Logger.trace("setting_resume_click");
			Intent resumeIntent = new Intent(getIMActivity(),
					TongchengRecruitActivity.class);
			// Both the resume and send-record entries open TongchengRecruitActivity; the "SOURCE"
			// extra, MY_RESUME or SEND_RECORD, is the only difference between them.
			resumeIntent.putExtra("SOURCE", "MY_RESUME");
			startActivity(resumeIntent);
			break;
		case R.id.my_send_record:
			Logger.trace("setting_post_click");
			Intent intent = new Intent(getIMActivity(),
					TongchengRecruitActivity.class);
			intent.putExtra("SOURCE", "SEND_RECORD");
			startActivity(intent);
			break;
		case R.id.setting_operation:
		case R.id.phone_money_btn:
		case R.id.phone_money_img: {
			// All three operation views share this branch. The launch is skipped when the fragment
			// is detached and getActivity() returns null.
			Activity activity = getActivity();
			if (activity != null) {
				Logger.trace("setting_share_click");
				OperationsActivity.startOperationsActivity(getActivity(),
						mLotteryUrl, Industry.AdvertisementsType.AD_4);
			}
			break;
		}
		case R.id.setting_share:
		case R.id.setting_share_btn:
			// The sheet opens only when the share info and both callbacks exist. After it opens, a
			// MainInterfaceBaseActivity host has setBackDeskTop set to false.
			if (myShareInfo != null && myShareCallBack != null
					&& myOnClickPlatformListener != null) {
				new PTShareFragment().open(getFragmentManager(),
						myShareCallBack, myOnClickPlatformListener);
				Logger.trace("setting_static_share_click");
				if (getIMActivity() != null
						&& getIMActivity() instanceof MainInterfaceBaseActivity) {
					((MainInterfaceBaseActivity) getIMActivity())
							.setBackDeskTop(false);
				}
			}
			break;
		case R.id.setting_bt:
			Logger.trace("setting_setting_click");
			startActivity(new Intent(getIMActivity(), CommonSettingActivity.class));
			break;
		case R.id.setting_info_tip:
			Logger.trace("setting_alert_input_info");
			// The completeness tip opens the same PersonalInfoActivity as the profile row.
			startActivity(new Intent(getIMActivity(),
					PersonalInfoActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 99 with result code 98 is handled; any other result returns at once.
		if (resultCode != 98 || requestCode != 99) {
			return;
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// A missing "result_code" extra reads as -1 and falls to default, which opens
		// LoginActivity. A value of 0 builds a special proxy for the user's industry and reports a
		// login success; the cast requires the host to be a BaseActivity.
		switch (data.getIntExtra("result_code", -1)) {
		case 0:
			SpecialProxyFactory
					.create(User.getInstance().getIndustryID(),
							((BaseActivity) activity).getProxyCallbackHandler(),
							activity)
					.httpLoginSuccess(null);
			break;

		default:
			startActivity(new Intent(activity, LoginActivity.class));
			break;
		}
		// Reached from both branches, so the host activity closes whether or not the special login
		// succeeded.
		activity.finish();
	}

	// 分享相关代码
	private OnClickSharePlatform myOnClickPlatformListener = new OnClickSharePlatform() {

		@Override
		public void OnClickListenerWXZone(
				ShareClickListenerCallBack callBackClick) {
			// callBackClick is not answered here; createSharePic calls its onSuccess or onError
			// once the poster is built or fails.
			createSharePic(callBackClick);
			Logger.trace("setting_static_sharewx_click");
		}

		@Override
		public void OnClickListenerWX(ShareClickListenerCallBack callBackClick) {
			callBackClick.onSuccess(myShareInfo);
			Logger.trace("setting_static_sharewxf_click");
		}

		@Override
		public void OnClickListenerSinaWB(
				ShareClickListenerCallBack callBackClick) {
			callBackClick.onSuccess(myShareInfo);
			Logger.trace("setting_static_sharewb_click");
		}

		@Override
		public void OnClickListenerMessage(
				ShareClickListenerCallBack callBackClick) {
			callBackClick.onSuccess(myShareInfo);
			Logger.trace("setting_static_sharedx_click");
		}

		@Override
		public void OnClickListenerQZone(
				ShareClickListenerCallBack callBackClick) {
			callBackClick.onSuccess(myShareInfo);
			Logger.trace("setting_static_shareqq_click");
		}

		@Override
		public void OnClickListenerQQ(ShareClickListenerCallBack callBackClick) {
			callBackClick.onSuccess(myShareInfo);
			Logger.trace("setting_static_shareqqf_click");
		}

		@Override
		public void OnClickListenerCancle(
				ShareClickListenerCallBack callBackClick) {
			callBackClick.onSuccess(myShareInfo);
			Logger.trace("setting_static_shareqx_click");
		}

	};

	/**
	 * Result handler passed to PTShareFragment. An error is shown as a toast only with an attached
	 * activity and a non-empty message. Completion is logged only for Sina Weibo and QQ, and
	 * cancel and share events are ignored.
	 */
	private ShareCallBack myShareCallBack = new ShareCallBack() {

		@Override
		public void onError(ShareInfo shareInfo, String msg) {
			if (getIMActivity() != null && StringUtils.isNotEmpty(msg)) {

				IMCustomToast.makeText(
						getIMActivity(),
						msg,
						IMCustomToast.TYPE_FAIL).show();
			}
		}

		@Override
		public void onComplete(ShareInfo shareInfo) {
			if (shareInfo != null) {
				if (shareInfo.getSharePlatform() == SharePlatform.SINA_WEIBO) {
					Logger.trace("setting_static_sharewb_click_s");
				} else if (shareInfo.getSharePlatform() == SharePlatform.QQ) {
					Logger.trace("setting_static_shareqqf_click_s");
				}
			}
		}

		@Override
		public void onCancel(ShareInfo shareInfo) {
		}

		@Override
		public void onShare(ShareInfo shareInfo) {
		}

	};

	/**
	 * Composes a 640x1136 share poster from layered items, turns on the busy indicator and answers
	 * callBack asynchronously. The generator is created once and then reused; with no attached
	 * activity, busy is turned off and onError(null) is sent before anything is queued.
	 */
	private void createSharePic(final ShareClickListenerCallBack callBack) {
		setOnBusy(true);
		if (mShareImageGenerator == null) {
			if (getIMActivity() == null) {
				setOnBusy(false);
				callBack.onError(null);
				return;
			}
			mShareImageGenerator = new ShareImageGenerator(getIMActivity());
		}
		// The background fills the whole 640x1136 canvas; every coordinate below is in this pixel
		// space.
		SharePicture bgPic = new SharePicture();
		bgPic.url="res://com.dortefen.peipei/2130838052";
		bgPic.width = 640;
		bgPic.height = 1136;
		bgPic.type = SharePicture.Type.BG;
		mShareImageGenerator.addItemPicture(bgPic);
		// 分享图框：黑色边框
		ShareLine topLine = new ShareLine();
		topLine.size = 1;
		topLine.color = 0xff000000;
		topLine.startDrawY = 0;
		topLine.startDrawX = 0;
		topLine.endDrawY = 0;
		topLine.endDrawX = 640;
		mShareImageGenerator.addItemPicture(topLine);
		ShareLine bottomLine = new ShareLine();
		bottomLine.size = 1;
		bottomLine.color = 0xff000000;
		bottomLine.startDrawY = 1135;
		bottomLine.startDrawX = 0;
		bottomLine.endDrawY = 1135;
		bottomLine.endDrawX = 640;
		mShareImageGenerator.addItemPicture(bottomLine);

		ShareLine leftLine = new ShareLine();
		leftLine.size = 1;
		leftLine.color = 0xff000000;
		leftLine.startDrawX = 0;
		leftLine.startDrawY = 0;
		leftLine.endDrawX = 0;
		leftLine.endDrawY = 1136;
		mShareImageGenerator.addItemPicture(leftLine);

		ShareLine rightLine = new ShareLine();
		rightLine.size = 1;
		rightLine.color = 0xff000000;
		rightLine.startDrawX = 638;
		rightLine.startDrawY = 0;
		rightLine.endDrawX = 638;
		rightLine.endDrawY = 1136;
		mShareImageGenerator.addItemPicture(rightLine);

		// 生成的二维码
		SharePicture qrPic = new SharePicture();
		qrPic.url = MY_STATIC_SHARE_URL;
		qrPic.width = 220;
		qrPic.height = 220;
		// Centers the code horizontally: (640 - 220) / 2 = 210, so it covers x 210 to 430 and y
		// 791 to 1011.
		qrPic.startDrawX = (640 - qrPic.width) / 2;
		qrPic.startDrawY = 791;
		qrPic.type = SharePicture.Type.QR;
		mShareImageGenerator.addItemPicture(qrPic);

		// 绘制二维码下方的文本信息
		ShareText qrTextInfo = new ShareText();
		qrTextInfo.text = "长按二维码，结识缘分";
		// Drawn at y 1040, just below the QR code's bottom edge at 1011.
		qrTextInfo.startDrawY = 1040;
		qrTextInfo.textSize = 28;
		qrTextInfo.textColor = 0xff333333;
		mShareImageGenerator.addItemPicture(qrTextInfo);


		// This line and appNameRightLine sit on y 1064 on either side of the text drawn at y 1072: 220
		// to 272 on the left and 368 to 416 on the right.
		ShareLine appNameLeftLine = new ShareLine();
		appNameLeftLine.startDrawX = 220;
		appNameLeftLine.startDrawY = 1064;
		appNameLeftLine.endDrawX = 272;
		appNameLeftLine.endDrawY = 1064;
		appNameLeftLine.color = 0xff999999;
		appNameLeftLine.size = 1;
		mShareImageGenerator.addItemPicture(appNameLeftLine);

		ShareText bangbangTextInfo = new ShareText();
		bangbangTextInfo.text = "58配配";
		bangbangTextInfo.startDrawY = 1072;
		bangbangTextInfo.textSize = 28;
		bangbangTextInfo.textColor = 0xff999999;
		mShareImageGenerator.addItemPicture(bangbangTextInfo);

		ShareLine appNameRightLine = new ShareLine();
		appNameRightLine.startDrawX = 368;
		appNameRightLine.startDrawY = 1064;
		appNameRightLine.endDrawX = 416;
		appNameRightLine.endDrawY = 1064;
		appNameRightLine.color = 0xff999999;
		appNameRightLine.size = 1;
		mShareImageGenerator.addItemPicture(appNameRightLine);

		// The avatar block is added only when user info exists. The backdrop is 600x720 at (20,
		// 20), which leaves 20 px on each side: 20 + 600 + 20 = 640. Sex "0" selects a different
		// bundled backdrop.
		if (User.getInstance() != null
				&& User.getInstance().getUserInfo() != null) {
			String iconUrl = HeadUtils.getNewIconUrl(User.getInstance()
					.getUserInfo().icon, HeadUtils.PIC_TYPE_BIG);
			// 背景图
			SharePicture headBg = new SharePicture();
			headBg.url="res://com.dortefen.peipei/2130837969";
			if ("0".equals(User.getInstance().getUserInfo().sex)) {
				headBg.url="res://com.dortefen.peipei/2130837970";
			}
			headBg.width = 600;
			headBg.height = 720;
			headBg.startDrawX = 20;
			headBg.startDrawY = 20;
			headBg.type = SharePicture.Type.NORMAL;
			mShareImageGenerator.addItemPicture(headBg);
			// The circular avatar is centered: (640 - 200) / 2 = 220, and it covers y 155 to 355
			// inside the backdrop.
			if (StringUtils.isNotEmpty(iconUrl)) {
				SharePicture headPic = new SharePicture();
				headPic.url = HeadUtils.getNewIconUrl(User.getInstance()
						.getUserInfo().icon, HeadUtils.PIC_TYPE_BIG);
				headPic.width = 200;
				headPic.height = 200;
				headPic.startDrawX = 220;
				headPic.startDrawY = 155;
				headPic.type = SharePicture.Type.CIRCLE;
				mShareImageGenerator.addItemPicture(headPic);
			}
			// The greeting sits at y 430, below the avatar, and is left out when the name is
			// empty.
			if (StringUtils.isNotEmpty(User.getInstance().getUserInfo().name)) {
				ShareText nameInfo = new ShareText();
				nameInfo.text = "Hi,我是"
						+ User.getInstance().getUserInfo().name;
				nameInfo.startDrawY = 430;
				nameInfo.textSize = 34;
				nameInfo.textColor = 0xff000000;
				mShareImageGenerator.addItemPicture(nameInfo);
			}
		}

		// The tagline is added even without user info, at y 512 under the greeting's position.
		ShareText shareTextInfo = new ShareText();
		shareTextInfo.text = "最近这很火啊，好多女的都在玩~";
		shareTextInfo.startDrawY = 512;
		shareTextInfo.textSize = 34;
		shareTextInfo.textColor = 0xff000000;
		mShareImageGenerator.addItemPicture(shareTextInfo);

		// On success, the clone gets an empty URL and the generated file as its image, so the
		// share goes out as a picture only. Both outcomes answer callBack, turn off busy and
		// recycle the generator.
		mShareImageGenerator.setOnShareImageListener(new ShareImageGenerator.OnShareImageListener() {

			@Override
			public void onShareImageSuccess(Bitmap bitmap,
					String sharePictureFileName) {
				Logger.d(getTag(), "onShareImageSuccess");
				ShareInfo shareInfo = myShareInfo.clone();
				shareInfo.setUrl("");
				shareInfo.setImageUrl(sharePictureFileName);
				callBack.onSuccess(shareInfo);
				setOnBusy(false);
				if (mShareImageGenerator!=null) {
					mShareImageGenerator.recycle();
				}
			}

			@Override
			public void onShareImageFailed(String failureCause) {
				Logger.d(getTag(), "onShareImageFailed");
				callBack.onError(null);
				setOnBusy(false);
				if (mShareImageGenerator!=null) {
					mShareImageGenerator.recycle();
				}
			}
		});
		// Starts generation; results arrive only through the listener, so it has to be set before
		// this call.
		mShareImageGenerator.execute();
	}
}
