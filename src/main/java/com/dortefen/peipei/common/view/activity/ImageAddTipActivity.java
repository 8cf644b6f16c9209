/*
 * Lets the user place one topic sticker and bubble tags on a picture, then saves the tagged view
 * as a JPEG and returns its path. onCreate reads the extras, and init builds the pager of sticker
 * thumbnails from topic items saved in preferences. Tapping a thumbnail places that sticker and
 * sets the shared topic field. The next button switches to the mark interface, where bubble taps
 * open other activities whose results set the bubble text. The complete button snapshots the view
 * on the UI thread, writes the file on a HandlerThread, then finishes with a result chosen by the
 * incoming request code.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.listener.CommonListener;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.vo.DistrictVo;
import com.dortefen.peipei.common.model.vo.TopicItemVO;
import com.dortefen.peipei.common.model.vo.TopicVO;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.ImageLoaderUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.HouseTagsAdapter;
import com.dortefen.peipei.common.view.component.CellViewGroup;
import com.dortefen.peipei.common.view.component.TopicCropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Also receives bubble taps from the TopicCropImageView through CommonListener.doSomething, and
 * head bar back and right button clicks.
 */
public class ImageAddTipActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener, View.OnClickListener, CommonListener {
	/**
	 * 小区标签回调码
	 */
	private final static int VILLAGE_TAG_REQUEST_CODE = 52301;
	/**
	 * 我的信息标签回调码
	 */
	private final static int INFOMATION_TAG_REQUEST_CODE = 52302;
	/**
	 * 标签界面(最初进入时)
	 */
	private final static int TAGS_INTERFACE = 0;
	/**
	 * 标记标签界面
	 */
	private final static int MARK_INTERFACE = 1;

	/**
	 * Result codes sent back to the caller: backToPersonalInfoActivity uses
	 * PERSONAL_INFO_EDIT_RESULT_CODE and backToPhotoEditActivity uses
	 * DYNAMIC_EDIT_LABEL_RESULT_CODE.
	 */
	public final static int EDIT_COMPLETE_RESULT_CODE = 142201;
	public final static int EDIT_ADD_COMPLETE_RESULT_CODE = 142202;
	public final static int PERSONAL_INFO_EDIT_RESULT_CODE = 142203;

	public final static int DYNAMIC_EDIT_LABEL_RESULT_CODE = 142204;
	private IMHeadBar mHeadBar;
	private TopicCropImageView mImage;
	private IMTextView mTip;
	private IMLinearLayout mTagsLayout;
	private IMTextView mSelectionButt;
	private IMTextView mAddTopicTips;
	private IMTextView mNextButt;
	private ViewPager mTagsList;
	private IMRelativeLayout mCompleteLayout;
	private IMButton mCompleteButt;
	/**
	 * Read from the "requestCode" extra; gotoNextStep acts only on the values 2001 and 10000.
	 */
	private int mRequestCode;
	private CellViewGroup tips;
	private String picPath;
	private int picPosition;
	private HouseTagsAdapter mAdapter;
	private List<Integer> tagsArr = new ArrayList<Integer>();
	private boolean hasShowedTip = false;
	/**
	 * Pager pages, each a LinearLayout of up to three thumbnails; the list is shared with mAdapter
	 * and rebuilt in place by setTopicData.
	 */
	private List<View> viewPagerData = new ArrayList<View>();
	private List<Integer> pictureData = new ArrayList<Integer>();
	/** 话题图片列表 */
	private ArrayList<String> topictips = new ArrayList<String>();
	/**
	 * padding * 2 / 3 is integer math, 60 / 3 = 20, so each thumbnail image is 20px narrower and
	 * shorter than its cell.
	 */
	private int padding = 30;
	/**
	 * Set by initData before any thumbnails are built, and read by setTopicData.
	 */
	private int itemW, itemH, picW, picH;
	/** 暂时保存贴片图片view 判断被选中图片时使用 */
	private List<View> tagsPicArr = new ArrayList<View>();
	/**
	 * Replaced on every save with a handler bound to that save's new HandlerThread.
	 */
	private Handler screenShotHandler;
	/**
	 * Main-thread handler created the first time showTip shows the tip; it posts tipRunnable after
	 * 5 seconds.
	 */
	private Handler tipHandler;
	private TextView topic_name;
	private TextView business_name;
	/**
	 * Row above the picture holding the topic name and the business name; addTopic and back() hide
	 * the whole row.
	 */
	private LinearLayout topic_and_region;
	// 小区名
	private String districtName;
	private String districtID;
	/**
	 * Last district picked in DistrictTagListActivity; when set, backToPhotoEditActivity returns
	 * its id.
	 */
	private DistrictVo districtVo;
	/**
	 * realName, phoneNumber and companyName are set by formatMyInfo, null where its intent lacks
	 * the extra. doSomething forwards the non-empty ones to HouseInfoTagActivity.
	 */
	private String realName;
	private String phoneNumber;
	private String companyName;
	/**
	 * TopicVO of the sticker now placed, found by its URL in topicimageKV. The delete listener and
	 * back() clear it, and backToPhotoEditActivity returns its type id when set.
	 */
	private TopicVO topic;
	/**
	 * Keys have the same "file:/" + files dir + "/tip_topic/" + item name + ".png" form that
	 * thumbnails carry, so a tapped URL finds its topic.
	 */
	private HashMap<String, TopicVO> topicimageKV;

	/**
	 * Id from the "TOPIC_ID" extra; init turns it into preSetTopicUrl, which preSetTopic places on
	 * the image.
	 */
	private String preSetTopicID;
	private String preSetTopicUrl;
	private String currentResouceUrl;

	/**
	 * 小区标签创建修改标示
	 */
	private boolean mIsModifyVillageLabel = false;
	/**
	 * 小区标签是否为定位小区
	 */
	private boolean mIsPositionMyVillage = false;

	/**
	 * 是否已添加贴片
	 */
	private boolean mIsAddStick = false;

	/**
	 * Each extra is read only when present; otherwise the field keeps its default, null for
	 * strings and 0 for ints.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_add_tips);
		Intent mIntent = getIntent();
		Bundle mBundle;
		mBundle = mIntent.getExtras();
		if (mIntent.hasExtra("picPath")) {
			picPath = mBundle.getString("picPath");
		}
		if (mIntent.hasExtra("position")) {
			picPosition = mBundle.getInt("position");
		}
		if (mIntent.hasExtra("requestCode")) {
			mRequestCode = mBundle.getInt("requestCode");
		}
		if (mIntent.hasExtra("TOPIC_ID")) {
			preSetTopicID = mBundle.getString("TOPIC_ID");
		}

		// init must run after the extras are read, because showImage uses picPath and the preset
		// lookup uses preSetTopicID.
		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		// 获取控件
		mHeadBar = (IMHeadBar) findViewById(R.id.edit_picture_head_bar);
		mImage = (TopicCropImageView) findViewById(R.id.edit_picture_image);
		mTip = (IMTextView) findViewById(R.id.edit_picture_tip);
		mTagsLayout = (IMLinearLayout) findViewById(R.id.edit_picture_tags_layout);
		mSelectionButt = (IMTextView) findViewById(R.id.edit_picture_tag_selection);
		mAddTopicTips = (IMTextView) findViewById(R.id.edit_picture_tag_tips);
		mNextButt = (IMTextView) findViewById(R.id.edit_picture_next_butt);
		mTagsList = (ViewPager) findViewById(R.id.edit_picture_tags_list);
		mCompleteLayout = (IMRelativeLayout) findViewById(R.id.edit_picture_complete_layout);
		mCompleteButt = (IMButton) findViewById(R.id.edit_picture_complete_butt);
		topic_name = (IMTextView) findViewById(R.id.topic_name);
		business_name = (IMTextView) findViewById(R.id.business_name);
		topic_and_region = (IMLinearLayout) findViewById(R.id.topic_and_region);
		String resPath = getFilesDir().getAbsolutePath() + File.separator + "tip_topic";

		// Loading is asynchronous; the bitmap reaches mImage later, in mImageLoadingListener.
		showImage();

		// The adapter is given the viewPagerData list itself, so setTopicData can refill it and
		// then notify the adapter.
		mAdapter = new HouseTagsAdapter(viewPagerData);

		// Deleting a bubble only hides the business name text; the row and districtVo are left as
		// they are.
		mImage.setDeleteBubbleListener(new TopicCropImageView.OnDeleteBubbleClick() {
			@Override
			public void onClick(View view) {
				business_name.setVisibility(View.GONE);
			}
		});
		mTagsList.setAdapter(mAdapter);
		mImage.setCommonListener(this);
		mImage.setOnDeleteTagsListener(onDeleteTagsListener);
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setOnRightBtnClickListener(this);

		mSelectionButt.setOnClickListener(this);
		mAddTopicTips.setOnClickListener(this);
		mNextButt.setOnClickListener(this);
		mCompleteButt.setOnClickListener(this);

		// When nothing is saved, topictips stays empty and topicimageKV stays null, so thumbnail
		// taps set no topic.
		ArrayList<TopicItemVO> savedTopicItems = (ArrayList<TopicItemVO>) SharedPreferencesUtil.getObject("topic_item_message");
		if (savedTopicItems != null) {
			topicimageKV = getmapfromlist(savedTopicItems);
			topictips = getTopicTipsFromList(savedTopicItems);
		}

		if (savedTopicItems != null && !StringUtils.isNullOrEmpty(preSetTopicID)) {

			// There is no break, so if several items share the id, the last match sets
			// preSetTopicUrl.
			for (TopicItemVO item : savedTopicItems) {
				if (item.getTopicID().equals(preSetTopicID)) {
					preSetTopicUrl = "file:/" + this.getFilesDir().getAbsolutePath() + "/tip_topic/" + item.getItemName() + ".png";
				}
			}
		}

		// initData must come before selectedTag, because selectedTag builds thumbnails sized from
		// itemW, itemH, picW and picH.
		initData();
		switchInterface(false);
		// Fills the pager and only highlights the first thumbnail; no sticker is placed on the
		// image here.
		selectedTag(R.id.edit_picture_tag_selection);

		// Runs last, so a preset sticker's highlight replaces the first-thumbnail highlight set by
		// selectedTag.
		this.preSetTopic(preSetTopicUrl);

	}

	/**
	 * The first call shows the tip and schedules its fade-out 5 seconds later. Later calls cancel
	 * any pending fade and hide it. hasShowedTip is never reset, so re-entering the mark interface
	 * hides the tip instead of showing it again.
	 */
	private void showTip() {
		if (!hasShowedTip) {
			mTip.setVisibility(View.VISIBLE);
			tipHandler = new Handler();
			tipHandler.postDelayed(tipRunnable, 5000);
			hasShowedTip = true;
		} else {
			if (tipHandler != null) {
				tipHandler.removeCallbacks(tipRunnable);
			}
			mTip.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取话题图片 列表
	 */
	public ArrayList<String> getTopicTipsFromList(ArrayList<TopicItemVO> topicItems) {
		ArrayList<String> tipPaths = new ArrayList<String>();
		String resPath = getFilesDir().getAbsolutePath() + File.separator + "tip_topic";
		for (TopicItemVO item : topicItems) {
			tipPaths.add(resPath + File.separator + item.getItemName() + ".png");

		}
		return tipPaths;
	}

	/**
	 * Slides the tip up by its own height while fading it out over one second. The end listener
	 * sets GONE because, without fillAfter, the view would reappear once the animation ends.
	 */
	private void animationTip() {
		AnimationSet aSet = new AnimationSet(true);
		TranslateAnimation tran = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		aSet.addAnimation(tran);
		aSet.addAnimation(alpha);
		aSet.setDuration(1000);
		aSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mTip.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		mTip.startAnimation(aSet);
	}

	/**
	 * Runs on the main thread through tipHandler once the 5-second delay has passed.
	 */
	private Runnable tipRunnable = new Runnable() {
		@Override
		public void run() {
			animationTip();
			tipHandler.removeCallbacks(tipRunnable);
		}
	};



	/**
	 * Both tabs load the same topictips list; they differ only in which tab is styled as selected.
	 * Any other id, such as the kitchen tab id sent by onClick, changes nothing.
	 */
	private void selectedTag(int buttid) {
		switch (buttid) {
		case R.id.edit_picture_tag_selection:
			mSelectionButt.setTextColor(getResources().getColor(R.color.house_yellow_color));
			mSelectionButt.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_line));
			mAddTopicTips.setTextColor(getResources().getColor(R.color.house_gray_color));
			mAddTopicTips.setBackgroundDrawable(null);

			setTopicData(topictips);
			// Skipped when the list is empty. Otherwise the first thumbnail is highlighted and the
			// pager jumps to page 0 without animation.
			if (topictips != null && topictips.size() > 0) {
				showSelectedBorder("file:/" + topictips.get(0));
				mTagsList.setCurrentItem(0, false);
			}
			break;
		case R.id.edit_picture_tag_tips:
			mAddTopicTips.setTextColor(getResources().getColor(R.color.house_yellow_color));
			mAddTopicTips.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_line));
			mSelectionButt.setTextColor(getResources().getColor(R.color.house_gray_color));
			mSelectionButt.setBackgroundDrawable(null);

			setTopicData(topictips);
			if (topictips != null && topictips.size() > 0) {
				showSelectedBorder("file:/" + topictips.get(0));
				mTagsList.setCurrentItem(0, false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 检查本地是否有“我的信息”中保存的值
	 */
	private String checkMyInfo() {
		String result = getResources().getString(R.string.house_my_info);
		List<String> infoArr = new ArrayList<String>();
		try {
			final SharedPreferencesUtil mShareObject = SharedPreferencesUtil.getInstance(this);
			final User user = User.getInstance();
			final String infoKey = "myinfokey" + String.valueOf(user.getUid());
			String infoStr = mShareObject.getString(infoKey);

			Logger.d(getTag(), "infoStrA:" + infoStr);

			if (!StringUtils.isNullOrEmpty(infoStr)) {
				String[] arr = infoStr.split("&");
				if (arr != null && arr.length == 4) {
					infoArr = Arrays.asList(arr).subList(0, 3);
				}
			}

			Logger.d(getTag(), "infoArrA:" + infoArr);

		} catch (Exception e) {
			Logger.d(getTag(), "获取本地我的信息异常");
		}

		// infoArr here holds either 0 or 3 entries, so indexes 0 to 2 are in range.
		if (infoArr.size() > 0 && infoArr.size() <= 3) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Empty parts are left out of the bundle, so formatMyInfo skips them and sets the
			// matching fields to null.
			if (!StringUtils.isNullOrEmpty(infoArr.get(0))) {
				bundle.putString("companyName", infoArr.get(0));
			}
			if (!StringUtils.isNullOrEmpty(infoArr.get(1))) {
				bundle.putString("realName", infoArr.get(1));
			}
			if (!StringUtils.isNullOrEmpty(infoArr.get(2))) {
				bundle.putString("phoneNumber", infoArr.get(2));
			}
			intent.putExtras(bundle);
			result = formatMyInfo(intent);
		}

		Logger.d(getTag(), "checkMyInfo:" + result);
		return result;
	}

	/**
	 * 切换界面
	 */
	private void switchInterface(boolean isMarkInterface) {

		// The mark interface hides the tag picker, shows the complete button, and removes the crop
		// rect. It adds the location bubble and shows every bubble.
		if (isMarkInterface) {
			mTagsLayout.setVisibility(View.GONE);
			mCompleteLayout.setVisibility(View.VISIBLE);
			mHeadBar.setTitle(getResources().getString(R.string.house_take_tags));
			// The int is autoboxed to an Integer, which back() compares with TAGS_INTERFACE to
			// choose between finishing and switching back.
			mHeadBar.setTag(MARK_INTERFACE);
			mImage.removeRect();

			mImage.addIconBubble(R.drawable.location_icon, getResources().getString(R.string.business_district));

			mImage.enableCropOverlayView(false);
			mImage.enableBubbleView(true);
			mImage.showAllBubble(true);
			addTopic();
			showTip();
		} else {
			mTagsLayout.setVisibility(View.VISIBLE);
			mCompleteLayout.setVisibility(View.GONE);
			mHeadBar.setTitle(getResources().getString(R.string.house_edit_picture));
			mHeadBar.setTag(TAGS_INTERFACE);
			mImage.enableCropOverlayView(true);
			mImage.enableBubbleView(false);
			mImage.showAllBubble(false);
			// Returning to the tags interface after the tip was shown only hides it and cancels
			// its pending fade.
			if (hasShowedTip) {
				showTip();
			}
		}
	}

	/**
	 * OK finishes without setting a result; the cancel button only closes the dialog.
	 */
	private void cancelEdit() {
		IMAlert deleteDialog = new IMAlert.Builder(ImageAddTipActivity.this).setEditable(false)
				.setTitle(getResources().getString(R.string.house_edit_picture_ask_cancel))
				.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {

					@Override
					public void onClick(View v, int which) {
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {
					@Override
					public void onClick(View v, int which) {

					}
				}).create();
		deleteDialog.show();
	}

	/**
	 * 添加话题标签
	 */
	private void addTopic() {
		// The row is hidden first and shown again only for a non-empty topic name, so a business
		// name already set is hidden too when there is no topic.
		topic_and_region.setVisibility(View.GONE);
		if (topic != null) {
			if (!StringUtils.isNullOrEmpty(topic.getmTypeName())) {
				topic_and_region.setVisibility(View.VISIBLE);
				topic_name.setVisibility(View.VISIBLE);
				topic_name.setText("#" + topic.getmTypeName() + "#");
			}
		}
	}

	/**
	 * 后退
	 */
	private void back() {
		Logger.d(getTag(), "mHeadBar.getTag:" + mHeadBar.getTag());
		// A tags interface means the editor is at its first step, so back leaves the activity.
		if (mHeadBar.getTag().equals(TAGS_INTERFACE)) {
			Logger.d(getTag(), "onBackClickA");
			ImageAddTipActivity.this.finish();
		} else {
			// From the mark interface, back clears the topic and district name and returns to
			// sticker selection instead of leaving.
			topic_and_region.setVisibility(View.GONE);
			topic = null;
			districtName = null;
			Logger.d(getTag(), "onBackClickB");
			switchInterface(false);
		}
	}

	@Override
	public void onBackClick(View view) {
		back();
	}

	/**
	 * Consumes the hardware back key so it follows the same two-step logic as the head bar back
	 * button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRightBtnClick(View view) {
		Logger.d(getTag(), "onRightBtnClick");
		cancelEdit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.edit_picture_tag_selection:
		case R.id.edit_picture_tag_tips:
		case R.id.edit_picture_tag_kitchen:
			selectedTag(v.getId());
			break;
		case R.id.edit_picture_next_butt:
			switchInterface(true);
			break;
		case R.id.edit_picture_complete_butt:
			savePictureToDisk();
			break;
		default:
			break;
		}
	}

	@Override
	public void doSomething(String type, Object msg) {
		if (type.equals("OBJECT_ARRAY_ACTION")) {

		} else if (type.equals("CLICK_SOMETHING_ACTION")) {
			int vid = Integer.parseInt(msg.toString());
			switch (vid) {
			case R.drawable.infomation_icon: {
				Logger.d(getTag(), "点击我的信息标签");

				Intent intent = new Intent(ImageAddTipActivity.this, HouseInfoTagActivity.class);
				Bundle bundle = new Bundle();
				if (!StringUtils.isNullOrEmpty(companyName)) {
					bundle.putString("companyName", companyName);
				}
				if (!StringUtils.isNullOrEmpty(realName)) {
					bundle.putString("realName", realName);
				}
				if (!StringUtils.isNullOrEmpty(phoneNumber)) {
					bundle.putString("phoneNumber", phoneNumber);
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, INFOMATION_TAG_REQUEST_CODE);
			}
				break;
			case R.drawable.location_icon: {
				Logger.d(getTag(), "点击商圈标签");
				Intent intent = new Intent(ImageAddTipActivity.this, DistrictTagListActivity.class);
				startActivityForResult(intent, VILLAGE_TAG_REQUEST_CODE);
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case VILLAGE_TAG_REQUEST_CODE:
			if (resultCode == DistrictTagListActivity.GET_VILLAGE_RESULT_CODE && data != null) {
				if (data.hasExtra("district")) {
					// 标识当前小区标签为修改状态
					mIsModifyVillageLabel = true;

					Bundle bundle = data.getExtras();
					districtVo = (DistrictVo) bundle.getSerializable("district");
					String tempdistrictName = districtVo.districtname;
					districtID = districtVo.districtid;
					mImage.setTagText(R.drawable.location_icon, tempdistrictName);

					// 获取定位小区信息
					mIsPositionMyVillage = bundle.getBoolean("isPositionMyVillage", false);

					if (districtName == null) {
						districtName = tempdistrictName;

						addLacationTip(districtName);

					} else {
						districtName = tempdistrictName;

						addLacationTip(districtName);
					}
				}
			}
			;
			break;
		case INFOMATION_TAG_REQUEST_CODE:
			if (resultCode == HouseInfoTagActivity.GET_INFO_RESULT_CODE && data != null) {
				// formatMyInfo also overwrites companyName, realName and phoneNumber, so the next
				// tap on the bubble sends the new values.
				mImage.setTagText(R.drawable.infomation_icon, formatMyInfo(data));
			}
			;
			break;
		default:
			break;
		}
	}

	/**
	 * An empty or null name leaves the label and row unchanged.
	 */
	public void addLacationTip(String businesslocation) {
		if (!StringUtils.isNullOrEmpty(businesslocation)) {
			topic_and_region.setVisibility(View.VISIBLE);
			business_name.setVisibility(View.VISIBLE);
			business_name.setText(businesslocation);
		}
	}

	/**
	 * @param data
	 * @return 公司名称、姓名、电话号码，以换行分隔
	 */
	private String formatMyInfo(Intent data) {
		Bundle bundle = data.getExtras();
		StringBuffer sBuffer = new StringBuffer();
		if (data.hasExtra("companyName")) {
			companyName = bundle.getString("companyName");
			sBuffer.append(companyName);
			if (data.hasExtra("realName") || data.hasExtra("phoneNumber")) {
				sBuffer.append("\n");
			}
		} else {
			companyName = null;
		}
		if (data.hasExtra("realName")) {
			realName = bundle.getString("realName");
			sBuffer.append(realName);
			if (data.hasExtra("phoneNumber")) {
				sBuffer.append("\n");
			}
		} else {
			realName = null;
		}
		if (data.hasExtra("phoneNumber")) {
			phoneNumber = bundle.getString("phoneNumber");
			sBuffer.append(phoneNumber);
		} else {
			phoneNumber = null;
		}

		String result = getResources().getString(R.string.house_my_info);
		if (sBuffer.length() > 0) {
			result = sBuffer.toString();
		}

		Logger.d(getTag(), "formatMyInfo:" + result);
		return result;
	}

	private void showImage() {

		if (picPath != null) {
			try {
				if (!picPath.startsWith("http://") && !picPath.startsWith("https://")) {
					picPath = "file://" + picPath;
				}
				ImageLoader.getInstance().loadImage(picPath, ImageLoaderUtils.getDefaultOptions(), mImageLoadingListener);
			} catch (Exception e) {
				e.printStackTrace();
				IMCustomToast.makeText(this, getString(R.string.load_picture_fail), 1000, IMCustomToast.TYPE_FAIL).show();
			}
		}
	}

	private final ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Logger.d(ImageAddTipActivity.this.getTag(), "loadingComplete!A");
			// A recycled bitmap can no longer be drawn, so it is not handed to the view.
			if (!loadedImage.isRecycled()) {
				Logger.d(ImageAddTipActivity.this.getTag(), "loadingComplete!WH:" + loadedImage.getWidth() + " " + loadedImage.getHeight());
				mImage.setImageBitmap(loadedImage);
				
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	/**
	 * Example: a 1080px screen at density 3 gives dip2px(20) = 60 and itemW = (1080 - 60) / 3 =
	 * 340. It also gives itemH = 330, picW = 320 and picH = 310.
	 */
	private void initData() {
		// 获取屏幕宽度
		int mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		itemW = (mScreenWidth - dip2px(20)) / 3;
		itemH = dip2px(110);
		// 获取标签界面图片宽高
		picW = itemW - padding * 2 / 3;
		picH = itemH - padding * 2 / 3;
	}

	/**
	 * Thumbnails are grouped into pages of three. A new group starts whenever pictureGroup is
	 * null, and it is closed after its third child or the last tip. For example, 7 tips give pages
	 * of 3, 3 and 1, with viewPagerDataFlag ending at 3. Pages beyond that count are then removed
	 * and the adapter is notified. Nothing happens if tips is null.
	 */
	public void setTopicData(ArrayList<String> tips) {
		if (tips != null && viewPagerData != null && tagsPicArr != null) {
			viewPagerData.clear();
			// 清空原来图片集合
			tagsPicArr.clear();
			int viewPagerDataFlag = 0;
			boolean isNewLayout = false;
			LinearLayout pictureGroup = null;

			LinearLayout.LayoutParams params;
			for (int i = 0; i < tips.size(); i++) {

				if (pictureGroup == null) {

					if (viewPagerData.size() > 0 && viewPagerDataFlag <= viewPagerData.size() - 1) {

						pictureGroup = (LinearLayout) viewPagerData.get(viewPagerDataFlag);
						pictureGroup.removeAllViews();
						isNewLayout = false;
					} else {
						pictureGroup = new LinearLayout(this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						pictureGroup.setLayoutParams(lp);
						isNewLayout = true;
					}
					viewPagerDataFlag++;
				}
				// On Android File.separator is "/", so this URL matches the keys of topicimageKV
				// and preSetTopicUrl.
				final StringBuilder path = new StringBuilder("file:/" + tips.get(i));

				final View view = LayoutInflater.from(this).inflate(R.layout.house_edit_picture_tags_item, null);
				view.setTag(path);
				tagsPicArr.add(view);
				final IMImageView selectPicture = (IMImageView) view.findViewById(R.id.edit_picture_tags_item_image);
				ViewGroup.LayoutParams lp = selectPicture.getLayoutParams();
				lp.width = picW;
				lp.height = picH;
				selectPicture.setLayoutParams(lp);
				// deleteTags runs before addTags so only one sticker is on the image. The tapped
				// URL then selects the topic and the highlight.
				selectPicture.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mImage != null) {
							mImage.deleteTags();
							mIsAddStick = true;
							mImage.addTags(selectPicture.getUrl());

						}
						currentResouceUrl = selectPicture.getUrl();

						if (topicimageKV != null) {
							topic = topicimageKV.get(currentResouceUrl);
						}
						showSelectedBorder(currentResouceUrl);
					}
				});
				selectPicture.setBackgroundColor(getResources().getColor(R.color.house_tags_background_color));
				params = new LinearLayout.LayoutParams(itemW, itemH);

				selectPicture.setUrl(path.toString());
				ImageLoader.getInstance().displayImage(path.toString(), selectPicture, ImageLoaderUtils.getNomalPictureOptions());
				pictureGroup.addView(view, params);

				// Closes the page when it is full or at the last tip; only a newly built layout is
				// appended to viewPagerData.
				if (pictureGroup.getChildCount() >= 3 || i == tips.size() - 1) {

					if (isNewLayout) {
						viewPagerData.add(pictureGroup);
					}
					pictureGroup = null;
				}
			}

			// Drops leftover pages past those filled in this pass, counting down so the indexes
			// stay valid while removing.
			if (viewPagerDataFlag < viewPagerData.size()) {
				for (int j = viewPagerData.size() - 1; j >= viewPagerDataFlag; j--) {
					viewPagerData.remove(j);
				}

			}

			mAdapter.notifyDataSetChanged(viewPagerData);

		}
	}

	/**
	 * Rounds to the nearest pixel. For example, 110dp at density 2.625 gives 288.75 + 0.5 =
	 * 289.25, which becomes 289.
	 */
	private int dip2px(float dpValue) {

		final float scale = getResources().getDisplayMetrics().density;

		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Clears every thumbnail's background, then highlights those whose tag URL string equals
	 * resouceurl; no match leaves none highlighted.
	 */
	private void showSelectedBorder(String resouceurl) {
		if (tagsPicArr != null) {
			for (int i = 0; i < tagsPicArr.size(); i++) {
				View view = tagsPicArr.get(i);

				view.setBackgroundColor(getResources().getColor(R.color.transparent_background));
				String url = view.getTag().toString();
				if (resouceurl.equals(url)) {
					view.setBackgroundColor(getResources().getColor(R.color.house_yellow_color));
				}
			}
		}
	}

	/**
	 * Removing the sticker from the image clears topic, so no topicID is returned afterwards.
	 */
	private TopicCropImageView.OnDeleteTagsListener onDeleteTagsListener = new TopicCropImageView.OnDeleteTagsListener() {
		@Override
		public void delete() {
			topic = null;
		}
	};



	/**
	 * 保存图片至SD卡中
	 */
	private void savePictureToDisk() {
		// Saving requires every bubble to have text; otherwise only an alert is shown.
		if (mImage.checkBubbleTextIsNotEmpty()) {
			Logger.d(getTag(), "开始截图到磁盘！");
			traceVillageLabelLog();
			// The screenshot is taken here on the UI thread, into a copy of the view's drawing cache;
			// only the file write runs on a background looper. A new thread is started on every
			// save and quits once it is done.
			final HandlerThread ht = new HandlerThread("screenShot");
			ht.start();
			screenShotHandler = new Handler(ht.getLooper());
			setOnBusyWithString(true, getResources().getString(R.string.house_in_hand));
			mImage.setDrawingCacheEnabled(true);
			mImage.buildDrawingCache();
			// shot is null if no drawing cache could be built. exeScreenShot then throws at
			// compress, catches it, and reports the common error.
			final Bitmap shot = mImage.getDrawingCache() != null ? mImage.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false) : null;
			mImage.destroyDrawingCache();
			screenShotHandler.post(new Runnable() {
				@Override
				public void run() {
					exeScreenShot(shot);
					ht.quit();
				}
			});
		} else {
			Crouton.makeText(ImageAddTipActivity.this, ImageAddTipActivity.this.getString(R.string.house_bubble_no_content_tip), Style.ALERT).show();
		}
	}

	/**
	 * Events are logged only after a district was picked; the second one only when that pick was
	 * the located district.
	 */
	private void traceVillageLabelLog() {
		if (mIsModifyVillageLabel) {
			Logger.trace("photo_local_update");

			if (mIsPositionMyVillage) {
				Logger.trace("photo_local");
			}
		}
	}

	/**
	 * 执行截图逻辑
	 * 
	 */
	private synchronized void exeScreenShot(Bitmap bitmap) {
		if (mImage != null) {
			long timestamp = System.currentTimeMillis();
			String fileName = timestamp + ".jpg";

			String pathDir = Environment.getExternalStorageDirectory() + "/58bangbang/images/";
			final String filePath = pathDir + fileName;
			File file = new File(filePath);
			// The file and its missing parent directories are created first, so the
			// FileOutputStream below has a place to write.
			if (!file.exists() || file.isDirectory()) {
				FileUtil.createNewFileAndParentDir(file);
			}

			FileOutputStream out = null;

			try {
				out = new FileOutputStream(filePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				Logger.d(getTag(), "file:  " + filePath);
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();

				Intent it = new Intent();
				it.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri fileUri = Uri.fromFile(new File(filePath));
				it.setData(fileUri);
				sendBroadcast(it);
				// Only the file path leaves this method; the screen is answered on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setOnBusyWithString(false, getResources().getString(R.string.house_in_hand));
						gotoNextStep(filePath);
					}
				});

			} catch (Exception e) {
				Logger.e(getTag(), "exception", e);
				Logger.d(getTag(), "截图到磁盘遇到异常！");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setOnBusyWithString(false, getResources().getString(R.string.house_in_hand));
						Crouton.makeText(ImageAddTipActivity.this, R.string.fail_common_error, Style.ALERT).show();
					}
				});
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bitmap != null) {
					bitmap.recycle();
					System.gc();
				}
				Logger.d(getTag(), "截图到磁盘完成！");
			}
		}
	}

	/**
	 * 根据请求码返回对应页面
	 */
	private void gotoNextStep(String path) {
		if (mRequestCode == 2001) {
			backToPersonalInfoActivity(path);
		} else if (mRequestCode == 10000) {
			backToPhotoEditActivity(path);
		}
	}

	/**
	 * 回退至PhotoEditActivity
	 */
	private void backToPhotoEditActivity(String path) {
		Intent intent = new Intent();

		if (topic != null) {
			intent.putExtra("topicID", topic.getmTypeID());
			Logger.trace("pp_addtopicsticker1_click", topic.getmImageID() + "");
		}

		if (districtVo != null) {
			intent.putExtra("districtID", districtVo.districtid);
			Logger.trace("pp_addzone_click");
		}

		intent.putExtra("pic_path", path);
		setResult(DYNAMIC_EDIT_LABEL_RESULT_CODE, intent);
		ImageAddTipActivity.this.finish();
	}

	/**
	 * 回退至PersonalInfoActivity
	 */
	private void backToPersonalInfoActivity(String path) {
		Intent intent = new Intent();
		intent.putExtra("pic_path", path);
		setResult(PERSONAL_INFO_EDIT_RESULT_CODE, intent);
		ImageAddTipActivity.this.finish();
	}

	@SuppressWarnings("rawtypes")
	private HashMap getmapfromlist(ArrayList<TopicItemVO> topicItems) {
		HashMap topicsByImageUrl = new HashMap();
		for (int i = 0; i < topicItems.size(); i++) {
			TopicVO topicvo = new TopicVO();
			topicvo.setmTypeName(topicItems.get(i).getTopicName());
			topicvo.setmTypeID(topicItems.get(i).getTopicID());
			topicvo.setmImageID(topicItems.get(i).getId());
			String imageUrl = "file:/" + this.getFilesDir().getAbsolutePath() + "/tip_topic/" + topicItems.get(i).getItemName() + ".png";
			topicsByImageUrl.put(imageUrl, topicvo);
		}
		return topicsByImageUrl;
	}


	/**
	 * 如果存在预制话题 动态编辑界面
	 */
	private void preSetTopic(String imageurl) {
		if (!StringUtils.isNullOrEmpty(imageurl)) {
			if (mImage != null) {
				mImage.addTags(imageurl);
			}
			currentResouceUrl = imageurl;

			if (topicimageKV != null) {
				topic = topicimageKV.get(currentResouceUrl);
			}
			showSelectedBorder(currentResouceUrl);
		}
	}
}
