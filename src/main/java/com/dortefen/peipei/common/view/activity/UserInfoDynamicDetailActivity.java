/*
 * Shows one post, whose ID comes in the launching Intent. onCreate starts the detail request and
 * the liker-list request. onResponse then routes each proxy result, by its action string, to
 * updateDynamicDetail, updateLikeList or the like-success handling. The detail response fills
 * mDetail and the cached icon, image and name fields, which the click handlers and the share flow
 * read later; the handlers that check mDetail do nothing until it arrives. A successful like sets
 * isLikeSuccess, and finishActivity turns that into a LIKE_SUCCESS_RESULT_CODE result. Sharing
 * opens PTShareFragment; for three platforms createSharePic composes a 640x1136 poster image, and
 * for SINA_WEIBO and QQ uploadPic uploads it before the share data is handed back.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.vo.DynamicDetailData;
import com.dortefen.peipei.common.proxy.DynamicDetailProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.proxy.UserInfoProxy;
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
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.UploadUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.activity.BusinessDynamicActivity;
import com.dortefen.peipei.job.activity.DynamicLikeListActivity;
import com.dortefen.peipei.job.activity.ReportActivity;
import com.dortefen.peipei.job.activity.TopicDynamicActivity;
import com.dortefen.peipei.job.model.SayGoodData;
import com.dortefen.peipei.job.model.Topic;
import com.dortefen.peipei.job.proxy.AllDynamicListProxy;
import com.dortefen.peipei.job.proxy.FriendDynamicProxy;
import com.dortefen.peipei.job.proxy.MyDynamicProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UserInfoDynamicDetailActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener {
	
	/**
	 * 是否已点赞成功
	 */
	private boolean isLikeSuccess = false;
	/**
	 * Intent extra key for the post ID; when the extra is absent, onCreate sends no request and
	 * never shows the busy indicator.
	 */
	public static final String DYNAMIC_ID = "DYNAMIC_ID";
	/**
	 * Result code that finishActivity sets after a successful like, with the post's dynid under
	 * the "dynamicId" extra.
	 */
	public static final int LIKE_SUCCESS_RESULT_CODE =100;
	private IMHeadBar mHeadbar;
	private SimpleDraweeView mImage;
	private TextView mName;
	private TextView mPublishTime;
	private SimpleDraweeView mIcon;
	private TextView mLikeCount;
	private ImageView mShareTextView;
	/**
	 * Screen width in pixels, used to make the post image a square, e.g. 1080 gives a 1080x1080
	 * image.
	 */
	private int mScreenWidth;
	private TextView mAll;
	/**
	 * Copied from the detail response; createSharePic adds a name text row only when it is
	 * non-empty.
	 */
	private String userName;
	
	/**
	 * Holds one round avatar view per liker; updateLikeList clears and rebuilds it on each
	 * non-empty list response.
	 */
	private LinearLayout mDetailList;
	
	private UserInfoProxy mProxy;
	
	private FriendDynamicProxy mFriendDynamicProxy;
	
	private AllDynamicListProxy mAllDynamicListProxy;
	private DynamicDetailProxy mDetailProxy;
	/**
	 * Read from the Intent and reused to refresh the liker list after a like, to mark the post
	 * read, and to open the full liker list.
	 */
	private String mDynamicId;	
	private MyDynamicProxy mDynamicProxy;
	
	private LinearLayout mDetailLayout;
	private RelativeLayout mNoDataLayout;
	/**
	 * Null until a GET_DYNAMIC_DETAIL_SUCCESS response carries DynamicDetailData; most click
	 * handlers check it before acting.
	 */
	private DynamicDetailData mDetail;
	private LinearLayout mSaygoodEntry;
	private ImageView mSaygoodImageView;
	private TextView mTopic;
	private TextView mBusiness;
	private LinearLayout mLabelLayout;
	
	/**
	 * Cached user icon path; createSharePic draws the circular avatar layer only when it is
	 * non-empty.
	 */
	private String userIconServcePath;
	/**
	 * Cached post image path; sharePic sets it as the share image, and createSharePic uses it as
	 * the photo layer.
	 */
	private String dynamicPicServcePath;
	/**
	 * Created on the first createSharePic call and reused by later calls; recycle is called on it
	 * after an image is generated.
	 */
	ShareImageGenerator mShareImageGenerator;
	/**
	 * Base share data that sharePic fills each time; the platform handlers either pass it as is or
	 * change a clone of it.
	 */
	private ShareInfo info;
	
	/**
	 * Binds the views and sets this activity as their click listener. It sizes the post image as a
	 * square of the screen width and creates the five proxies on the shared callback handler. When
	 * the Intent carries DYNAMIC_ID, it sends the detail request and the liker-list request and
	 * shows the busy indicator; both results come back later through onResponse.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_dynamic_detail);
		
		mHeadbar = (IMHeadBar) findViewById(R.id.user_info_dynamic_detail_head_bar);
		mHeadbar.setOnBackClickListener(this);
		mHeadbar.setOnRightBtnClickListener(this);
		mDetailLayout = (LinearLayout) findViewById(R.id.detail_layout);
		mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		
		mTopic = (TextView) findViewById(R.id.topic_name);
		// These views all use this activity as their listener, so onClick tells them apart by view
		// id.
		mTopic.setOnClickListener(this);
		mBusiness = (TextView) findViewById(R.id.business_name);
		mBusiness.setOnClickListener(this);
		mLabelLayout = (LinearLayout) findViewById(R.id.label_layout);
		
		mImage = (SimpleDraweeView) findViewById(R.id.user_info_dynamic_detail_iv);
		mScreenWidth = DensityUtil.gettDisplayWidth(this);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);
		mImage.setLayoutParams(imageParams);
		mSaygoodImageView = (ImageView) findViewById(R.id.say_good_iv);
		
		mName = (TextView) findViewById(R.id.user_info_name);
		mPublishTime = (TextView) findViewById(R.id.user_info_publish_time);
		mIcon = (SimpleDraweeView) findViewById(R.id.user_info_icon);
		mIcon.setOnClickListener(this);
		
		mSaygoodEntry = (LinearLayout) findViewById(R.id.dynamic_detail_list_layout);
		mSaygoodEntry.setOnClickListener(this);
		
		mLikeCount = (TextView) findViewById(R.id.thumb_count);
		
		mShareTextView = (ImageView) findViewById(R.id.share_iv);
		mShareTextView.setOnClickListener(this);
		
		mAll = (TextView) findViewById(R.id.all);
		mAll.setOnClickListener(this);
		mDetailList = (LinearLayout) findViewById(R.id.dynamic_detail_list_ll);
		mDetailList.setOnClickListener(this);
		
		mProxy = new UserInfoProxy(getProxyCallbackHandler(), this);
		mDynamicProxy = new MyDynamicProxy(getProxyCallbackHandler(), this);
		mFriendDynamicProxy = new FriendDynamicProxy(getProxyCallbackHandler(), this);
		mAllDynamicListProxy = new AllDynamicListProxy(getProxyCallbackHandler());
		mDetailProxy = new DynamicDetailProxy(getProxyCallbackHandler());
		
		// Without the extra, no request is sent, and mDetail and mDynamicId stay null.
		if (getIntent() != null) {
			if (null != getIntent().getStringExtra(DYNAMIC_ID)) {
				// 要展示的动态详情主键ID由其他页面传递过来
				mDynamicId = getIntent().getStringExtra(DYNAMIC_ID);
				// 发出网络请求，获取动态消息内容详情
				mDetailProxy.getDynamicDetail(mDynamicId);
				// 发出网络请求，获取点赞用户列表
				mDynamicProxy.refreshSayGoodList(mDynamicId);
				// 在开始获取数据的过程中显示出加载框
				setOnBusy(true);
			}
		}
		
		info = new ShareInfo();
	}

	/**
	 * Handles each result by its action string. The detail results always clear the busy
	 * indicator, and a failure swaps the content for the no-data layout. A liker-list failure is
	 * ignored, so the liker row stays as it was.
	 */
	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		Object object = entity.getData();
		if ("GET_SAY_GOOD_LIST_SUCCESS".equals(action)) {
			// Any payload that is not an ArrayList is ignored, and the avatars stay unchanged.
			if (object instanceof ArrayList<?>) {
				updateLikeList((ArrayList<SayGoodData>)object);
			}
		} else if ("GET_SAY_GOOD_LIST_FAIL".equals(action)) {
			
		} else if("FRIEND_LIKE_ADD_SUCCESS".equals(action)) {
			mSaygoodImageView.setImageResource(R.drawable.match_detail_like);
			// Blocks further taps on the like button after it succeeds.
			mSaygoodImageView.setClickable(false);
			isLikeSuccess =true;
			
			// Fetches the liker list again so the row includes the new like.
			mDynamicProxy.refreshSayGoodList(mDynamicId);
			Crouton.makeText(this, getResources().getString(R.string.say_good_success), Style.CONFIRM).show();
			readFriendDynamic(mDynamicId);
		}else if("FRIEND_LIKE_ADD_FAIL".equals(action)) {
			Crouton.makeText(this, getResources().getString(R.string.fail_server_data), Style.ALERT).show();
		}else if("GET_DYNAMIC_DETAIL_SUCCESS".equals(action)) {
			// The busy indicator below is cleared even when the payload has the wrong type, though
			// in that case mDetail stays null.
			if(object instanceof DynamicDetailData){
				mDetail = (DynamicDetailData) object;
				updateDynamicDetail((DynamicDetailData)object);
				userIconServcePath = mDetail.getIcon();
				dynamicPicServcePath = mDetail.getImageurl();
				userName = mDetail.getName();
			}
			setOnBusy(false);
		}else if("GET_DYNAMIC_DETAIL_FAIL".equals(action)) {
			mDetailLayout.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);
			setOnBusy(false);
		}
	}
	
	/**
	 * Parses the ID as a long before calling the proxy; a non-numeric ID throws, and the catch
	 * skips both the read call and the REFRESH_FRIEND_DYNAMIC notification sent through NewNotify.
	 */
	private void readFriendDynamic(String dynamicId) {
		try {
			long id = Long.parseLong(dynamicId);
			mFriendDynamicProxy.readFriendDynamic(id);
			
			NotifyEntity entity = new NotifyEntity();
			entity.setKey("REFRESH_FRIEND_DYNAMIC");
			NewNotify.getInstance().sendNotify(
					"REFRESH_FRIEND_DYNAMIC", entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or empty list leaves the liker row and its avatars untouched. Otherwise it clears the
	 * row and adds one 32dp circular avatar, with a 10dp right margin, for each entry that has a
	 * non-null icon. An empty icon string gets HeadUtils' default head, and any other icon loads
	 * its tiny-size variant. Tapping an avatar logs a trace event and opens that liker's profile.
	 */
	private void updateLikeList(ArrayList<SayGoodData> object) {
		if (object != null) {
			if (object.size() > 0) {
				mSaygoodEntry.setVisibility(View.VISIBLE);
				mDetailList.removeAllViews();

				for (int i = 0; i < object.size(); i++) {

					if (object.get(i) != null) {
						if (object.get(i).getIcon() != null) {
							// Final copy so the anonymous click listener can capture this entry's
							// user ID and name.
							final SayGoodData data = object.get(i);
							SimpleDraweeView item = new SimpleDraweeView(this);
							item.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Logger.trace(
											"dynamic_detail_thumbsupuser_click",
											"", "from",
											"3");
									HeadUtils.gotoUserInfoActivity(data.getUserid(), data.getUsername(),UserInfoDynamicDetailActivity.this);
								}
							});
							RoundingParams roundingParams = new RoundingParams();
							roundingParams.setRoundAsCircle(true);
							item.getHierarchy().setRoundingParams(roundingParams);
							
							String iconUrl = object.get(i).getIcon();
							if (StringUtils.isNullOrEmpty(iconUrl)) {
								HeadUtils.setHeadIcon(item, "");
							} else {
								Uri uri = Uri.parse(HeadUtils.getNewIconUrl(iconUrl, HeadUtils.PIC_TYPE_TINY));
								item.setImageURI(uri);
							}
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										DensityUtil.dip2px(this, 32),
										DensityUtil.dip2px(this, 32));
							layoutParams.setMargins(0, 0,
									DensityUtil.dip2px(this, 10), 0);
							item.setLayoutParams(layoutParams);

							mDetailList.addView(item);
						}
					}
				}
			}
		}
	}

	/**
	 * Shows each optional field only when it is non-empty. The label row becomes visible when
	 * either the district or the topic is present. The avatar gets its fallback image by sex
	 * before the icon URL loads, and the topic is wrapped in hashes, e.g. "#travel#". The like
	 * button gets its click listener only when getIslike() is not "1", i.e. the post is not yet
	 * liked.
	 */
	private void updateDynamicDetail(DynamicDetailData object) {
		if (object != null) {
			if(StringUtils.isNotEmpty(object.getImageurl())) {
				Uri uri = Uri.parse(object.getImageurl());
				mImage.setImageURI(uri);
			}
			HeadUtils.setFailureIcon(mIcon, object.getSex());
			if(StringUtils.isNotEmpty(object.getIcon())) {
				Uri uri = Uri.parse(HeadUtils.getNewIconUrl(object.getIcon(), HeadUtils.PIC_TYPE_TINY));
				mIcon.setImageURI(uri);
			}
			if(StringUtils.isNotEmpty(object.getDistrictname())) {
				mLabelLayout.setVisibility(View.VISIBLE);
				mBusiness.setVisibility(View.VISIBLE);
				mBusiness.setText(object.getDistrictname());
			}
			if(StringUtils.isNotEmpty(object.getTopicname())) {
				mLabelLayout.setVisibility(View.VISIBLE);
				mTopic.setVisibility(View.VISIBLE);
				mTopic.setText(new StringBuilder().append("#").append(object.getTopicname()).append("#").toString());
			}
			if(StringUtils.isNotEmpty(object.getName())) {
				mHeadbar.setTitle(object.getName());
				mName.setText(object.getName());
			}
			if(StringUtils.isNotEmpty(object.getCount())) {
				mLikeCount.setText(getResources().getString(R.string.has_liked) + object.getCount());
			}
			// dyntime is read as epoch milliseconds and shown as "yyyy-MM-dd HH:mm"; if it does
			// not parse, the exception is printed and the time text stays unset.
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String formatTime = sdf.format(new Date(Long.parseLong(object.getDyntime())));
				mPublishTime.setText(getResources().getString(R.string.publish_at) + formatTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ("1".equals(object.getIslike())) {
				mSaygoodImageView.setImageResource(R.drawable.match_detail_like);
			} else {
				mSaygoodImageView.setImageResource(R.drawable.not_say_good);
				// 未点赞时为点赞按钮添加点击事件
				mSaygoodImageView.setOnClickListener(this);
			}
		}
	}
	
	
	/**
	 * Calls super.onClick first, then dispatches by view id. The topic, district and avatar cases
	 * open other screens only after mDetail has loaded, and the "all" case needs a non-empty
	 * mDynamicId. The liker row views also use this listener but fall to the default case.
	 */
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
		case R.id.share_iv:
			sharePic();
			break;
		case R.id.topic_name:
			if(mDetail != null) {
				Logger.trace("topiclabel_click");
				Intent intent = new Intent(this, TopicDynamicActivity.class);
				Topic topic = new Topic();
				topic.setmTopicId(mDetail.getTopicid());
				topic.setmName(mDetail.getTopicname());
				intent.putExtra("TOPIC_KEY", topic);
				startActivity(intent);
			}
			break;
			
		case R.id.business_name:
			if(mDetail != null) {
				Logger.trace("tradearea_click");
				Intent intent = new Intent(this, BusinessDynamicActivity.class);
				intent.putExtra("BUSINESS_KEY", mDetail.getDistrictid());
				intent.putExtra("BUSINESS_NAME_KEY", mDetail.getDistrictname());
				startActivity(intent);
			}
			break;	
		case R.id.all:
			if(StringUtils.isNotEmpty(mDynamicId)) {
				Logger.trace("dynamic_detail_all_click",
						"", "from", "3");
				Intent intent = new Intent(this,
						DynamicLikeListActivity.class);
				// Tells DynamicLikeListActivity where it was opened from, the same "3" that the
				// trace call logs.
				intent.putExtra("START_FROM", 3);
				intent.putExtra("dynid", mDynamicId);
				startActivity(intent);
			}
			break;
		case R.id.user_info_icon:
			if(mDetail != null) {
				HeadUtils.gotoUserInfoActivity(mDetail.getId(),mDetail.getName(),this);
				Logger.trace("dynamichead_click");
			}
			break;
		case R.id.say_good_iv:
			Logger.d(getTag(), "dianzan!");
			//request the remote interface to support the user
			if(mDetail != null) {
				Logger.trace("otherdynamiclike_click");
				// Both the post ID and the user ID must parse as longs; if either fails, the like
				// request is not sent and the exception is only printed.
				try {
					mProxy.like(Long.parseLong(mDetail.getDynid()),Long.parseLong(mDetail.getId()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Destroys every proxy created in onCreate, each guarded by a null check.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mProxy != null) {
			mProxy.destroy();
		}
		if(mFriendDynamicProxy != null) {
			mFriendDynamicProxy.destroy();
		}
		if(mDetailProxy != null) {
			mDetailProxy.destroy();
		}
		if(mAllDynamicListProxy != null) {
			mAllDynamicListProxy.destroy();
		}
		if(mDynamicProxy != null) {
			mDynamicProxy.destroy();
		}
	}

	@Override
	public void onBackClick(View view) {
		finishActivity();
	}

	/**
	 * finishActivity sets the result before super.onBackPressed runs.
	 */
	@Override
	public void onBackPressed() {
		finishActivity();
		super.onBackPressed();
	}

	/**
	 * Sets the like result only when a like succeeded and mDetail is loaded; otherwise the
	 * activity finishes with the default result.
	 */
	private void finishActivity() {
		if(isLikeSuccess) {//点赞
			if(mDetail != null){
				Intent intent = new Intent();
				intent.putExtra("dynamicId", mDetail.getDynid());
				this.setResult(LIKE_SUCCESS_RESULT_CODE, intent);
			}
		}
		finish();
	}
	/**
	 * Opens the report screen for this post once its dynid parses as a long; any exception while
	 * reading or parsing it is caught and printed, and no report opens.
	 */
	@Override
	public void onRightBtnClick(View v) {
		try {
			long dynamicId = Long.parseLong(mDetail.getDynid());
			ReportActivity.startReport(ReportActivity.REPORT_DYNAMIC, dynamicId,this);
			Logger.trace("report_dynamic");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refills the title, text and URL of info each time. The image URL is set only when a post
	 * image path is cached, so the first share before the detail loads has none. Of the share
	 * callbacks, only onError acts, by showing a failure toast when the message is non-empty.
	 */
	private void sharePic() {
		
		String title = getString(R.string.other_dynamic_share_title);
		String description = getString(R.string.my_dynamic_share_content);

		info.setTitle(title);
		info.setText(description);
		info.setUrl("http://share.example/dynamic");
		if(StringUtils.isNotEmpty(dynamicPicServcePath)) {
			info.setImageUrl(dynamicPicServcePath);
		}
		
		PTShareFragment ptShareFragment = new PTShareFragment();
		ptShareFragment.open(
				this.getSupportFragmentManager(), new ShareCallBack() {

					@Override
					public void onShare(ShareInfo currentModel) {
					}

					@Override
					public void onCancel(ShareInfo currentModel) {
					}

					@Override
					public void onComplete(ShareInfo currentModel) {
					}

					@Override
					public void onError(ShareInfo currentModel, String error) {
						if (StringUtils.isNotEmpty(error)) {
							IMCustomToast.makeText(UserInfoDynamicDetailActivity.this,
									error, IMCustomToast.TYPE_FAIL).show();
						}
					}
				}, myOnClickPlatformListener);

	}
	
	/**
	 * The WEIXIN_ZONE, SINA_WEIBO and QQ handlers build a poster through createSharePic. The two
	 * other sharing handlers pass info unchanged, the message handler passes a clone with empty
	 * text, and cancel passes info as well.
	 */
	private OnClickSharePlatform myOnClickPlatformListener = new OnClickSharePlatform() {

		@Override
		public void OnClickListenerWXZone(ShareClickListenerCallBack callBack) {
			Logger.trace("otherdynamicshare_wechatcircle_click");
			createSharePic(dynamicPicServcePath,callBack,SharePlatform.WEIXIN_ZONE);
		}

		@Override
		public void OnClickListenerWX(ShareClickListenerCallBack callBack) {
			Logger.trace("otherdynamicshare_wechatfriend_click");
			callBack.onSuccess(info);
		}

		@Override
		public void OnClickListenerSinaWB(ShareClickListenerCallBack callBack) {
			Logger.trace("otherdynamicshare_weibo_click");
			createSharePic(dynamicPicServcePath,callBack,SharePlatform.SINA_WEIBO);
		}

		@Override
		public void OnClickListenerMessage(ShareClickListenerCallBack callBack) {
			Logger.trace("otherdynamicshare_message_click");
			ShareInfo cloneInfo = info.clone();
			cloneInfo.setText("");
			callBack.onSuccess(cloneInfo);
		}

		@Override
		public void OnClickListenerQZone(ShareClickListenerCallBack callBack) {
			Logger.trace("otherdynamicshare_qqzone_click");
			callBack.onSuccess(info);
		}

		@Override
		public void OnClickListenerQQ(ShareClickListenerCallBack callBack) {
			Logger.trace("otherdynamicshare_qqfriend_click");
			createSharePic(dynamicPicServcePath,callBack,SharePlatform.QQ);
		}

		@Override
		public void OnClickListenerCancle(ShareClickListenerCallBack callBack) {
			callBack.onSuccess(info);
		}
	};
	
	/**
	 * Shows the busy indicator, then queues the poster layers onto a 640x1136 canvas and runs the
	 * generator. The photo is 616 wide, so x = (640-616)/2 = 12, and it spans y 12 to 628. The
	 * 142-wide avatar sits at x = (640-142)/2 = 249 and spans y 555 to 697, overlapping the
	 * photo's lower edge. The name and caption rows follow at y 742 and 780.
	 */
	private void createSharePic(String dynamicImage,final ShareClickListenerCallBack callBack ,final SharePlatform type) {

		setOnBusy(true);
		if (mShareImageGenerator == null) {
			mShareImageGenerator = new ShareImageGenerator(this);
		}
		SharePicture background = new SharePicture();
		background.url = "res://com.dortefen.peipei/2130838052";
		background.width = 640;
		background.height = 1136;
		background.type = SharePicture.Type.BG;
		mShareImageGenerator.addItemPicture(background);

		SharePicture photo = new SharePicture();
		photo.url = dynamicImage;
		photo.width = 616;
		photo.height = 616;
		photo.startDrawX = (640 - photo.width)/2;
		photo.startDrawY = 12;
		photo.type = SharePicture.Type.NORMAL;
		mShareImageGenerator.addItemPicture(photo);
		
		if(StringUtils.isNotEmpty(userIconServcePath)) {
			SharePicture avatar = new SharePicture();
			avatar.url = userIconServcePath;
			avatar.width = 142;
			avatar.height = 142;
			avatar.startDrawX = (640 - avatar.width)/2;
			avatar.startDrawY = 555;
			avatar.type = SharePicture.Type.CIRCLE;
			mShareImageGenerator.addItemPicture(avatar);
		}
		
		if(StringUtils.isNotEmpty(userName)) {
			ShareText item = new ShareText();
			item.text = userName;
			item.startDrawY = 742;
			item.textSize = 26;
			item.textColor = 0xFF333333;
			item.lineSpacing = 10;
			item.maxCount = 22;
			mShareImageGenerator.addItemPicture(item);
		}
		
		ShareText caption = new ShareText();
		caption.text = "\u6211\u572858\u914d\u914d\u4e0a\u53d1\u73b0\u4e00\u5f20\u7167\u7247\uff0c\u4e00\u8d77\u770b\u770b\u5427\uff01";
		caption.startDrawY = 780;
		caption.textSize = 26;
		caption.textColor = 0xFF333333;
		caption.lineSpacing = 10;
		caption.maxCount = 22;
		mShareImageGenerator.addItemPicture(caption);
		
		SharePicture qrCode = new SharePicture();
		qrCode.url = "http://share.example/dynamic";
		qrCode.width = 260;
		qrCode.height = 260;
		// (640 - 260) / 2 = 190 centres the QR code. It spans y 808 to 1068, and slogan starts
		// right below it at 1069.
		qrCode.startDrawX = (640 - qrCode.width)/2;
		qrCode.startDrawY = 808;
		qrCode.type = SharePicture.Type.QR;
		mShareImageGenerator.addItemPicture(qrCode);

		
		// Light 1px rule from x 12 to 628, matching the photo's left and right edges.
		ShareLine line = new ShareLine();
		line.startDrawX = 12;
		line.startDrawY = 816;
		line.endDrawX = 628;
		line.endDrawY = 817;
		line.color = 0xFFebebeb;
		line.size = 1;
		mShareImageGenerator.addItemPicture(line);
		
		ShareText slogan = new ShareText();
		slogan.text = "\u65b0\u5de5\u4f5c\uff0c\u65b0\u670b\u53cb";
		slogan.startDrawY = 1069;
		slogan.textSize = 26;
		slogan.textColor = 0xFF333333;
		mShareImageGenerator.addItemPicture(slogan);
		
		ShareText scanHint = new ShareText();
		scanHint.text = "\u957f\u6309\u8bc6\u522b\u4e8c\u7ef4\u7801,\u67e5\u770b\u66f4\u591a\u7167\u7247";
		scanHint.startDrawY = 1103;
		scanHint.textSize = 22;
		scanHint.textColor = 0xFF333333;
		mShareImageGenerator.addItemPicture(scanHint);
		
		mShareImageGenerator.setOnShareImageListener(new ShareImageGenerator.OnShareImageListener() {

			@Override
			public void onShareImageSuccess(Bitmap bp, String picPath) {
				ShareInfo cloneInfo = info.clone();
				if(type == SharePlatform.WEIXIN_ZONE) {
					cloneInfo.setUrl("");
					cloneInfo.setImageUrl(picPath);
					callBack.onSuccess(cloneInfo);
					setOnBusy(false);
				}else if(type == SharePlatform.SINA_WEIBO || type == SharePlatform.QQ){
					uploadPic(picPath,type,callBack);
				}
				if(mShareImageGenerator != null) {
					mShareImageGenerator.recycle();
				}
			}

			@Override
			public void onShareImageFailed(String errCause) {
				callBack.onError(null);
				setOnBusy(false);
			}
		});
		mShareImageGenerator.execute();
	}
	
	/**
	 * Uploads the poster file to the image server URL from UploadUtils. A reply counts as valid
	 * only when it is non-empty and contains ".jpg", ".jpeg" or ".png". The full URL is
	 * DOWNLOAD_SERVER_URL() followed by the reply, e.g. the prefix plus "/p/a.png". For QQ, the
	 * clone also drops its text, title and link; for SINA_WEIBO, only its text. Busy is cleared as
	 * soon as the result arrives, and again with a loading string at the end.
	 */
	private void uploadPic(String sharePicturePath,final SharePlatform type,final ShareClickListenerCallBack callBack) {
		File imgFile = new File(sharePicturePath);
		// 图片上传完成的监听回调方法
		UploadUtils.IUploadImageCompleteResult result = new UploadUtils.IUploadImageCompleteResult() {
			@Override
			public void onResult(String picUrl) {
				Logger.d(getTag(), "上传拼图后返回URL：" + picUrl);

				setOnBusy(false);

				// 澄清pic地址有效性
                if (StringUtils.isNullOrEmpty(picUrl) || !(picUrl.contains(".jpg") || picUrl.contains(".jpeg") || picUrl.contains(".png"))) {
                	callBack.onError(null);
                } else {
                	// 拼装得到图片完整下载地址
                	String mPicUrl = Config.DOWNLOAD_SERVER_URL() + picUrl;
                	ShareInfo cloneInfo = info.clone();
                	if(type == SharePlatform.QQ) {
                		cloneInfo.setImageUrl(mPicUrl);
						cloneInfo.setText("");
						cloneInfo.setTitle("");
						cloneInfo.setUrl("");
                	}else if(type == SharePlatform.SINA_WEIBO) {
                		cloneInfo.setImageUrl(mPicUrl);
						cloneInfo.setText("");
                	}
                	callBack.onSuccess(cloneInfo);
				}

				setOnBusyWithString(false,
						getResources().getString(R.string.house_loading));

				Logger.d(getTag(), "上传完成：" + System.currentTimeMillis());
			}
		};

		UploadUtils.UploadProcess filePrecess = new UploadUtils.UploadProcess();
		String url = UploadUtils.getImageServerURL();
		UploadUtils.uploadPicFile(imgFile, url, filePrecess, result);
	}
	
}
