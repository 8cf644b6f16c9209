/*
 * Shows one photo post, whose id comes from the launching intent. onCreate binds the views and
 * sends two proxy requests, one for the post detail and one for the users who liked it. onResponse
 * routes each result action to a view-updating method. The detail response also caches the image
 * URL, avatar URL and name used for sharing; these fields stay null until it arrives. The head
 * bar's right button confirms a delete, which ends the activity with a result code on success.
 * Sharing opens a share sheet whose platform listener either passes the share info on directly or
 * first builds a 640×1136 poster image, uploading it for Weibo and QQ.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.vo.DynamicDetailData;
import com.dortefen.peipei.common.proxy.DynamicDetailProxy;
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
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.UploadUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.model.SayGoodData;
import com.dortefen.peipei.job.model.Topic;
import com.dortefen.peipei.job.proxy.MyDynamicProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 动态详情页
 */
public class DynamicDetailActivity extends BaseActivity implements IMHeadBar.IOnRightBtnClickListener
{
    /**
     * Intent extra key for the post id; without it onCreate requests nothing.
     */
    public static final String DYNAMIC_ID = "DYNAMIC_ID";
	/**
	 * Result code set just before finish() after a successful delete, so the starting activity can
	 * tell the post is gone.
	 */
	public static final int DELETE_DYNAMIC_SUCCESS_RESULT_CODE = 1000;
	private ImageView mShareTextView;
	private IMHeadBar mHeadbar;
	private SimpleDraweeView mImage;
	private TextView mTopic;
	private TextView mBusiness;
	private LinearLayout mLabelLayout;
	private TextView mDynamicTime;
	/**
	 * Display width in pixels, used as both width and height of mImage, so the photo is square.
	 */
	private int mScreenWidth;
	private TextView mLikeCount;
	private TextView mAll;
	/**
	 * Set only from the intent extra; while null the "all" button does nothing.
	 */
	private String mDynamicId;
	private HorizontalScrollView mLikeScrollView;
	private LinearLayout mDetailList;
	private LinearLayout mSaygoodEntry;
	private ScrollView mDetailScrollView;
	private RelativeLayout mNoDataLayout;
	private MyDynamicProxy mProxy;
	private DynamicDetailProxy mDetailProxy;
	/**
	 * Last detail response; null until GET_DYNAMIC_DETAIL_SUCCESS, and the topic, business and
	 * delete handlers do nothing while it is null.
	 */
	private DynamicDetailData mDetail;
	/**
	 * 跟分享相关的几个信息
	 */
	private ShareInfo info;
	/**
	 * The post's image URL from the detail response; drawn as the main poster photo and set as the
	 * share image URL.
	 */
	private String dynamicPicServcePath;
	private String userIconServcePath;
	private String userName;
	/**
	 * WeChat friends, Qzone and cancel pass the shared info unchanged; message passes a clone with
	 * empty text; WeChat moments, Weibo and QQ build a poster first through createSharePic.
	 */
	private OnClickSharePlatform myOnClickPlatformListener = new OnClickSharePlatform()
	{
		@Override
		public void OnClickListenerWXZone(ShareClickListenerCallBack callback)
		{
			Logger.trace("mydynamicshare_wechatcircle_click");
			createSharePic(dynamicPicServcePath, callback,
					SharePlatform.WEIXIN_ZONE);
		}

		@Override
		public void OnClickListenerWX(ShareClickListenerCallBack callback)
		{
			Logger.trace("mydynamicshare_wechatfriend_click");
			callback.onSuccess(info);
		}

		@Override
		public void OnClickListenerSinaWB(ShareClickListenerCallBack callback)
		{
			Logger.trace("mydynamicshare_weibo_click");
			createSharePic(dynamicPicServcePath, callback,
					SharePlatform.SINA_WEIBO);
		}

		@Override
		public void OnClickListenerMessage(ShareClickListenerCallBack callback)
		{
			Logger.trace("mydynamicshare_message_click");
			// Cloning keeps the shared info intact, so other platforms still get the text.
			ShareInfo shareInfo = info.clone();
			shareInfo.setText("");
			callback.onSuccess(shareInfo);
		}

		@Override
		public void OnClickListenerQZone(ShareClickListenerCallBack callback)
		{
			Logger.trace("mydynamicshare_qqzone_click");
			callback.onSuccess(info);
		}

		@Override
		public void OnClickListenerQQ(ShareClickListenerCallBack callback)
		{
			Logger.trace("mydynamicshare_qqfriend_click");
			createSharePic(dynamicPicServcePath, callback, SharePlatform.QQ);
		}

		@Override
		public void OnClickListenerCancle(ShareClickListenerCallBack callback)
		{
			callback.onSuccess(info);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_detail);
		mProxy = new MyDynamicProxy(getProxyCallbackHandler(), this);
        mDetailProxy = new DynamicDetailProxy(getProxyCallbackHandler());
		mHeadbar = (IMHeadBar)findViewById(R.id.dynamic_detail_headbar);
		mHeadbar.enableDefaultBackEvent(this);
		mHeadbar.setOnRightBtnClickListener(this);
		mDetailScrollView = (ScrollView)findViewById(R.id.scroll_view);
		mNoDataLayout = (RelativeLayout)findViewById(R.id.no_data);
		mTopic = (TextView)findViewById(R.id.topic_name);
		mTopic.setOnClickListener(this);
		mBusiness = (TextView)findViewById(R.id.business_name);
		mBusiness.setOnClickListener(this);
		mLabelLayout = (LinearLayout)findViewById(R.id.label_layout);
		mImage = (SimpleDraweeView)findViewById(R.id.dynamic_detail_iv);
		mDynamicTime = (TextView)findViewById(R.id.dynamic_detail_time);
		mScreenWidth = DensityUtil.gettDisplayWidth(this);
		// Square params from the display width: a 1080-pixel-wide display gives a 1080×1080 image.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);
		mImage.setLayoutParams(params);
		mLikeCount = (TextView)findViewById(R.id.thumb_count);
		mShareTextView = (ImageView)findViewById(R.id.share_iv);
		mShareTextView.setOnClickListener(this);
		mAll = (TextView)findViewById(R.id.all);
		mAll.setOnClickListener(this);
		mLikeScrollView =
				(HorizontalScrollView)findViewById(R.id.dynamic_detail_thumb_scrollview);
		mLikeScrollView.setHorizontalScrollBarEnabled(false);
		mDetailList = (LinearLayout)findViewById(R.id.dynamic_detail_list_ll);
		mDetailList.setOnClickListener(this);
		mSaygoodEntry = (LinearLayout)findViewById(R.id.dynamic_detail_list_layout);
		mSaygoodEntry.setOnClickListener(this);
		// Both requests run only when the id is present; the busy state is cleared by the detail
		// success or fail response, not by the like-list response.
		if(getIntent() != null
				&& getIntent().getStringExtra(DYNAMIC_ID) != null)
		{
		    mDynamicId = getIntent().getStringExtra(DYNAMIC_ID);
		    mDetailProxy.getDynamicDetail(mDynamicId);
		    mProxy.refreshSayGoodList(mDynamicId);
		    setOnBusy(true);
		}
		// Left empty here; sharePic fills it before the share sheet can call any platform listener
		// that reads it.
		info = new ShareInfo();
	}

	@Override
	public void onClick(View v)
	{
		// mDetailList and mSaygoodEntry also send clicks here but fall through to default.
		switch(v.getId())
		{
			case R.id.share_iv:
			sharePic();
			break;
			case R.id.topic_name:
			if(mDetail != null)
			{
				Logger.trace("topiclabel_click");
				Intent topicIntent =
						new Intent(DynamicDetailActivity.this,
								TopicDynamicActivity.class);
				// The topic is rebuilt from the loaded detail's id and name and passed as a whole
				// object extra.
				Topic topic = new Topic();
				topic.setmTopicId(mDetail.getTopicid());
				topic.setmName(mDetail.getTopicname());
				topicIntent.putExtra("TOPIC_KEY", topic);
				startActivity(topicIntent);
			}
			break;
			case R.id.business_name:
			if(mDetail != null)
			{
				Logger.trace("tradearea_click");
				Intent businessIntent =
						new Intent(DynamicDetailActivity.this,
								BusinessDynamicActivity.class);
				businessIntent.putExtra("BUSINESS_KEY",
						mDetail.getDistrictid());
				businessIntent.putExtra(
						"BUSINESS_NAME_KEY",
						mDetail.getDistrictname());
				startActivity(businessIntent);
			}
			break;
			case R.id.all:
			// Guarded by the id rather than mDetail, so the like list can open before the detail
			// has loaded.
			if(StringUtils.isNotEmpty(mDynamicId))
			{
			    Logger.trace("dynamic_detail_all_click","","from","1");
				Intent intent =
						new Intent(this, DynamicLikeListActivity.class);
				intent.putExtra("dynid", mDynamicId);
				intent.putExtra("START_FROM", 1);
				startActivity(intent);
		    }
			break;
			default:
			break;
		}
	}
	
	private ArrayList<SayGoodData> getUrls()
	{
		ArrayList<SayGoodData> urls = new ArrayList<SayGoodData>();
		SayGoodData item1 = new SayGoodData();
		item1.setIcon("http://pic.example/sample.jpg");
		urls.add(item1);
		SayGoodData item2 = new SayGoodData();
		item2.setIcon("http://pic.example/sample.jpg");
		urls.add(item2);
		SayGoodData item3 = new SayGoodData();
		item3.setIcon("http://pic.example/sample.jpg");
		urls.add(item3);
		SayGoodData item4 = new SayGoodData();
		item4.setIcon("http://pic.example/sample.jpg");
		urls.add(item4);
		SayGoodData item5 = new SayGoodData();
		item5.setIcon("http://pic.example/sample.jpg");
		urls.add(item5);
		SayGoodData item6 = new SayGoodData();
		item6.setIcon("http://pic.example/sample.jpg");
		urls.add(item6);
		return urls;
	}

	@Override
	protected void onResponse(ProxyEntity entity)
	{
		super.onResponse(entity);
		// Actions are matched by exact string; an unknown action, and GET_SAY_GOOD_LIST_FAIL,
		// leave the views as they are.
		String action = entity.getAction();
		Object data = entity.getData();
		if("DELETE_DYNAMIC_SUCCESS".equals(action))
		{
			backToDynamicListActivity();
		}
		else if("DELETE_DYNAMIC_FAIL".equals(action))
		{
			Crouton.makeText(this, getResources().getString(R.string.fail_server_data), Style.ALERT).show();
		}
		else if("GET_SAY_GOOD_LIST_SUCCESS".equals(action))
		{
			// Only the raw list type can be checked at runtime, so the element type is assumed by
			// the cast.
			if(data instanceof ArrayList<?>)
			{
				updateLikeList((ArrayList<SayGoodData>)data);
			}
		}
		else if("GET_SAY_GOOD_LIST_FAIL".equals(action))
		{
		}
		else if("GET_DYNAMIC_DETAIL_SUCCESS".equals(action))
		{
			if(data instanceof DynamicDetailData)
			{
				mDetail = (DynamicDetailData) data;
				updateDynamicDetail((DynamicDetailData)data);
				//保存其中的几个需要使用到的变量作为分享之用
				userIconServcePath = mDetail.getIcon();
				dynamicPicServcePath = mDetail.getImageurl();
				userName = mDetail.getName();
			}
			// Busy is cleared even when the data is not a DynamicDetailData.
			setOnBusy(false);
		}
		else if("GET_DYNAMIC_DETAIL_FAIL".equals(action))
		{
			// On failure the whole content scroll view is swapped for the no-data layout.
			mDetailScrollView.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);
			setOnBusy(false);
		}
	}

	/**
	 * Each optional part is shown only when its value is non-empty; the label row becomes visible
	 * if either the district or the topic exists, and a topic "abc" shows as "#abc#".
	 */
	private void updateDynamicDetail(DynamicDetailData detailData)
	{
		if(detailData != null)
		{
			
			if(StringUtils.isNotEmpty(detailData.getImageurl()))
			{
				Uri uri = Uri.parse(detailData.getImageurl());
				mImage.setImageURI(uri);
			}
			//商圈
			if(StringUtils.isNotEmpty(detailData.getDistrictname()))
			{
				mLabelLayout.setVisibility(View.VISIBLE);
				mBusiness.setVisibility(View.VISIBLE);
				mBusiness.setText(detailData.getDistrictname());
			}
			//话题
			if(StringUtils.isNotEmpty(detailData.getTopicname()))
			{
				mLabelLayout.setVisibility(View.VISIBLE);
				mTopic.setVisibility(View.VISIBLE);
				mTopic.setText("#" + detailData.getTopicname() + "#");
			}
			if(StringUtils.isNotEmpty(detailData.getCount()))
			{
				mLikeCount.setText(getResources().getString(R.string.has_liked) + detailData.getCount());
			}
			// dyntime is parsed as epoch milliseconds; a null or non-numeric value throws, is
			// caught, and leaves the time text unset.
			try 
            {
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            	String formatTime = sdf.format(new Date(Long.parseLong(detailData.getDyntime())));
                mDynamicTime.setText(getResources().getString(R.string.publish_at) + formatTime);
            } 
        	catch (Exception e) 
            {
        		e.printStackTrace();
            }
		}
	}

	/**
	 * Adds one 32dp circular avatar per entry with a non-null icon, each with a 10dp right margin;
	 * views are appended to whatever mDetailList already holds, and nothing happens for a null or
	 * empty list.
	 */
	private void updateLikeList(ArrayList<SayGoodData> likeList)
	{
		if(likeList != null && likeList.size() > 0)
		{
			mSaygoodEntry.setVisibility(View.VISIBLE);
			for(int i = 0; i < likeList.size(); i++)
			{
				if(likeList.get(i) != null
						&& likeList.get(i).getIcon() != null)
				{
					// Held final so the click listener can read this entry's user id and name
					// later.
					final SayGoodData data = likeList.get(i);
					SimpleDraweeView item = new SimpleDraweeView(this);
					item.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
						    Logger.trace("dynamic_detail_thumbsupuser_click","","from","1");
							HeadUtils.gotoUserInfoActivity(data.getUserid(), data.getUsername(), DynamicDetailActivity.this);
						}
					});
					
					RoundingParams roundingParams = new RoundingParams();
					roundingParams.setRoundAsCircle(true);
			        item.getHierarchy().setRoundingParams(roundingParams);
					
					String iconUrl = likeList.get(i).getIcon();
					// Null icons were already skipped above, so this branch only sees an empty
					// icon, which goes to HeadUtils.setHeadIcon instead of being loaded.
					if (StringUtils.isNullOrEmpty(iconUrl))
					{
						HeadUtils.setHeadIcon(item, "");
					} 
					else 
					{
						// A non-empty icon URL is rewritten through HeadUtils to its tiny variant
						// before loading.
						iconUrl = HeadUtils.getNewIconUrl(iconUrl, HeadUtils.PIC_TYPE_TINY);
						Uri uri = Uri.parse(iconUrl);
						item.setImageURI(uri);
					}
					LinearLayout.LayoutParams params =
							new LinearLayout.LayoutParams(DensityUtil
									.dip2px(this, 32), DensityUtil.dip2px(this,
									32));
					params.setMargins(0, 0, DensityUtil.dip2px(this, 10), 0);
					
					item.setLayoutParams(params);
					mDetailList.addView(item);
				}
			}
		}
	}

	private void backToDynamicListActivity()
	{
	    // An empty intent, since the caller needs only the result code.
	    Intent intent = new Intent();
	    setResult(DELETE_DYNAMIC_SUCCESS_RESULT_CODE, intent);
		finish();
    }

	/**
	 * The delete request uses the dynid from the loaded detail, not mDynamicId, so confirming
	 * before the detail arrives sends nothing; the outcome returns to onResponse as
	 * DELETE_DYNAMIC_SUCCESS or DELETE_DYNAMIC_FAIL.
	 */
	@Override
	public void onRightBtnClick(View v)
	{
		IMAlert imAlert =
				new IMAlert.Builder(this)
						.setEditable(false)
						.setTitle(getResources().getString(R.string.sure_to_delete_dynamic))
						.setPositiveButton(
								R.string.confirm,
								new IMAlert.IOnClickListener()
								{
									@Override
									public void onClick(View v, int which)
									{
									    Logger.trace("msg_dynamic_delete");
										if(mDetail != null)
										{
											mProxy.deleteDynamic(mDetail.getDynid());
										}
									}
								})
						.setNegativeButton(R.string.cancel,
								new IMAlert.IOnClickListener()
								{
									@Override
									public void onClick(View v, int which)
									{
									}
								}).create();
		imAlert.show();
	}
	
	/**
	 * Refills the shared info on each share; the image URL is set only when known, so otherwise an
	 * earlier value stays.
	 */
	private void sharePic(){
		String title = getString(R.string.my_dynamic_share_title);
		String description = getString(R.string.my_dynamic_share_content);
		info.setTitle(title);
		info.setText(description);
		info.setUrl("http://share.example/dynamic");
		if (StringUtils.isNotEmpty(dynamicPicServcePath))
		{
			info.setImageUrl(dynamicPicServcePath);
		} 
		PTShareFragment shareFragment = new PTShareFragment();
		shareFragment.open(getSupportFragmentManager(),
				new ShareCallBack() {
					@Override
					public void onShare(ShareInfo shareInfo) {}

					@Override
					public void onCancel(ShareInfo shareInfo) {}

					@Override
					public void onComplete(ShareInfo shareInfo) {}

					// Only errors are shown to the user, and only when the error text is
					// non-empty.
					@Override
					public void onError(ShareInfo shareInfo, String error) {
						if (StringUtils.isNotEmpty(error))
						{
							IMCustomToast.makeText(DynamicDetailActivity.this,
									error,
									IMCustomToast.TYPE_FAIL).show();
						}
					}
				}, myOnClickPlatformListener);
	}
	
	/**
	 * Created lazily on the first poster and reused for later ones; recycled after each successful
	 * build.
	 */
	ShareImageGenerator mShareImageGenerator;
	
	/**
	 * Builds the poster on a 640×1136 canvas, adding items in drawing order: background, photo,
	 * avatar, name, tagline, QR code, divider and two footer lines. Horizontally centered items
	 * use (640 - width) / 2. Busy stays on until the platform callback gets its result.
	 */
	private void createSharePic(String dynamicPicPath, final ShareClickListenerCallBack callBack, final SharePlatform type)
	{
		setOnBusy(true);
		if (mShareImageGenerator == null)
		{
			mShareImageGenerator = new ShareImageGenerator(this);
		}
		SharePicture bg = new SharePicture();
		bg.url = "res://com.dortefen.peipei/2130838052";
		bg.width = 640;
		bg.height = 1136;
		bg.type = SharePicture.Type.BG;
		mShareImageGenerator.addItemPicture(bg);
		
		SharePicture picture = new SharePicture();
		picture.url = dynamicPicPath;
		picture.width = 616;
		picture.height = 616;
		// (640 - 616) / 2 = 12, so the photo has a 12px margin on each side and ends at y 12 + 616
		// = 628.
		picture.startDrawX = (640 - picture.width) / 2;
		picture.startDrawY = 12;
		picture.type = SharePicture.Type.NORMAL;
		mShareImageGenerator.addItemPicture(picture);
		
		if (StringUtils.isNotEmpty(userIconServcePath))
		{
			SharePicture head = new SharePicture();
			head.url = userIconServcePath;
			head.width = 142;
			head.height = 142;
			// (640 - 142) / 2 = 249; starting at y 555, the avatar overlaps the photo's lower edge
			// at 628.
			head.startDrawX = (640 - head.width) / 2;
			head.startDrawY = 555;
			head.type = SharePicture.Type.CIRCLE;
			mShareImageGenerator.addItemPicture(head);
		}

		// The name line at y 742 is drawn only when a name is known; the tagline below is always
		// drawn.
		if (StringUtils.isNotEmpty(userName))
		{
			ShareText name = new ShareText();
			name.text = userName;
			name.startDrawY = 742;
			name.textSize = 26;
			name.textColor = 0xFF333333;
			name.lineSpacing = 10;
			name.maxCount = 22;
			mShareImageGenerator.addItemPicture(name);
		}

		ShareText text = new ShareText();
		text.text = "我在58配配上发了张照片，快来给我点赞！";
		text.startDrawY = 780;
		text.textSize = 26;
		text.textColor = 0xFF333333;
		text.lineSpacing = 10;
		text.maxCount = 22;
		mShareImageGenerator.addItemPicture(text);
		SharePicture qr = new SharePicture();
		qr.url = "http://share.example/dynamic";
		qr.width = 260;
		qr.height = 260;
		// (640 - 260) / 2 = 190; the QR spans y 808 to 1068, and the footer text starts just below
		// at 1069.
		qr.startDrawX = (640 - qr.width) / 2;
		qr.startDrawY = 808;
		qr.type = SharePicture.Type.QR;
		mShareImageGenerator.addItemPicture(qr);

		// Runs from x 12 to 628, matching the photo's left and right edges.
		ShareLine line = new ShareLine();
		line.startDrawX = 12;
		line.startDrawY = 816;
		line.endDrawX = 628;
		line.endDrawY = 817;
		line.color = 0xFFEBEBEB;
		line.size = 1;
		mShareImageGenerator.addItemPicture(line);
		text = new ShareText();
		text.text = "新工作，新朋友";
		text.startDrawY = 1069;
		text.textSize = 26;
		text.textColor = 0xFF333333;
		mShareImageGenerator.addItemPicture(text);

		text = new ShareText();
		text.text = "长按识别二维码,查看更多照片";
		text.startDrawY = 1103;
		text.textSize = 22;
		text.textColor = 0xFF333333;
		mShareImageGenerator.addItemPicture(text);
		
		// Set again on every call, replacing the previous listener along with its captured
		// platform and callback.
		mShareImageGenerator.setOnShareImageListener(new ShareImageGenerator.OnShareImageListener()
		{
			@Override
			public void onShareImageSuccess(Bitmap bitmap, String path) 
			{
				ShareInfo shareInfo = info.clone();
				// Moments gets the local poster path as the image with the link cleared and ends
				// busy here; Weibo and QQ stay busy until uploadPic gets a result.
				if(type == SharePlatform.WEIXIN_ZONE)
				{
					shareInfo.setUrl("");
					shareInfo.setImageUrl(path);
					callBack.onSuccess(shareInfo);
					setOnBusy(false);
				}
				else if(type == SharePlatform.SINA_WEIBO || type == SharePlatform.QQ)
				{
					uploadPic(path, type, callBack);
				}
				// Recycled after the callback or upload has been started with the path.
				if (mShareImageGenerator != null)
					mShareImageGenerator.recycle();
			}

			@Override
			public void onShareImageFailed(String cause) 
			{
				// Failure reports a null error to the platform callback and ends busy.
				callBack.onError(null);
				setOnBusy(false);
			}
		});
		mShareImageGenerator.execute();
	}
	
	/**
	 * Uploads the poster file and builds a full image URL by prefixing
	 * Config.DOWNLOAD_SERVER_URL() to the returned path. QQ gets an image-only share with text,
	 * title and link emptied; Weibo keeps the title and link but drops the text. A null, empty or
	 * non-image result is reported as an error.
	 */
	private void uploadPic(String path,final SharePlatform type,final ShareClickListenerCallBack callBack)
	{
		File file = new File(path);
		UploadUtils.IUploadImageCompleteResult onUpload = new UploadUtils.IUploadImageCompleteResult()
		{
			@Override
			public void onResult(String url)
			{
				Logger.d(getTag(), "上传拼图后返回URL：" + url);
				setOnBusy(false);
				if (!StringUtils.isNullOrEmpty(url))
				{
					// A returned url is used only if it contains a .jpg, .jpeg or .png extension.
					// Otherwise callBack is told of an error.
					if (url.contains(".jpg") || url.contains(".jpeg")
							|| url.contains(".png"))
					{
						// For example, a returned "/p/a.jpg" becomes the download server URL
						// followed by "/p/a.jpg".
						String picUrl = Config.DOWNLOAD_SERVER_URL() + url;
						ShareInfo shareInfo = info.clone();
						if(type == SharePlatform.QQ)
						{
							shareInfo.setImageUrl(picUrl);
							shareInfo.setText("");
							shareInfo.setTitle("");
							shareInfo.setUrl("");
						}
						else if(type == SharePlatform.SINA_WEIBO)
						{
							shareInfo.setImageUrl(picUrl);
							shareInfo.setText("");
						}
						callBack.onSuccess(shareInfo);
					}
					else
					{
						callBack.onError(null);
					}
				}
				else
				{
					callBack.onError(null);
				}
				// Busy was already cleared above; this call also passes the loading string.
				setOnBusyWithString(
						false,
						getResources().getString(
								R.string.house_loading));
				Logger.d(getTag(), "上传完成：" + System.currentTimeMillis());
			}
		};
		UploadUtils.UploadProcess onProcess = new UploadUtils.UploadProcess();
		UploadUtils.uploadPicFile(file, UploadUtils.getImageServerURL(), onProcess, onUpload);
	}
}
