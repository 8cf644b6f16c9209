/*
 * Shows the top part of a boss-circle post: avatar, name, relative date, company name, address,
 * content text, topic tags and a grid of thumbnails, all filled from one BossStateVo handed to
 * setData. The constructors inflate the layout and attach click handling. setData must run before
 * any click, because onClick reads the stored state to build the profile and map intents. Tapping
 * a thumbnail opens a viewer positioned on that picture through getPosition. Thumbnail URLs are
 * prefixed with an image host picked at random once and then kept in a static field shared by
 * every instance.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.MapPointActivity;
import com.dortefen.peipei.common.view.activity.NotFriendUserInfoActivity;
import com.dortefen.peipei.job.model.BossStatePraiseVo;
import com.dortefen.peipei.job.model.BossStateVo;
import com.dortefen.peipei.job.model.BossTopicVo;
import com.dortefen.peipei.job.proxy.BossCircleProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StateTopView extends IMRelativeLayout implements View.OnClickListener{
	
	public CircleHeaderImageView headerimage;  // 头像
	private IMTextView preTxtView;  //名称
	private IMTextView distanceTxt;
	private IMTextView dateTxt; //日期

	private CircleImageView showImageView;
	private WeakReference<CircleLocalImageView> mJobComapnyImageViewReference;

	private final int mMaxPictureCount = 9;

	private IMTextView contentTxt; //内容文本
	private IMTextView postionTxt;
	private IMTextView jobCircleTopic;
	private BossStateVo state;
	private CallBack callBack;
	private BossStatePraiseVo vopraise;

	private BaseActivity activity;
	private BossCircleProxy mJobCircleProxy;
	private OnSomeBtnClickListener onSomeBtnClickListener;


	public StateTopView(Context context) {
		super(context);
		init(context);
	}
	
	public StateTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StateTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Inflates into this view itself and attaches this view as click listener to the name,
	 * company, avatar and address. The host must be a BaseActivity, because its fragment manager,
	 * busy state and alert display are used later. Any other context throws
	 * IllegalArgumentException, after the proxy has already been created.
	 */
	private void init(Context context) {
		View viewxml = View.inflate(getContext(), R.layout.job_state_top_view, this);
		headerimage = (CircleHeaderImageView) viewxml.findViewById(R.id.job_circle_state_boss_header);
		headerimage.setOnClickListener(this);
		dateTxt = (IMTextView) viewxml.findViewById(R.id.job_circle_state_date);
		distanceTxt = (IMTextView) viewxml.findViewById(R.id.job_circle_state_distance);
		distanceTxt.setOnClickListener(this);
		preTxtView= (IMTextView) viewxml.findViewById(R.id.job_circle_state_pre_txt);
		preTxtView.setOnClickListener(this);
		
		showImageView = (CircleImageView) viewxml.findViewById(R.id.job_circle_state_slectview);
		contentTxt = (IMTextView) viewxml.findViewById(R.id.job_circle_state_content_txt);
		postionTxt = (IMTextView) viewxml.findViewById(R.id.job_circle_state_position);
		postionTxt.setOnClickListener(this);
		jobCircleTopic = (IMTextView) viewxml.findViewById(R.id.job_circle_state_topic);

		mJobCircleProxy = new BossCircleProxy(proxyCallbackHandler, context);
		if(!(context instanceof BaseActivity)) {
			throw new IllegalArgumentException("该控件只支持基于BaseActivity使用");
		}
		activity = (BaseActivity)context;
		vopraise = new BossStatePraiseVo();
	}
	
	/**
	 * A null argument leaves the previous content and state untouched.
	 */
	public void setData(BossStateVo cur) {
		if(cur!=null) {
			state = cur;
			// An avatar value of "-1" or an empty one falls back to the bundled default drawable
			// instead of a network load.
			if("-1".equals(state.headerimage)|| TextUtils.isEmpty(state.headerimage)){
				headerimage.setImageResource(R.drawable.boss_header_image);

			} else {
				ImageLoader.getInstance().displayImage(state.headerimage, headerimage);
			}

            String topicText = "";
			preTxtView.setText(cur.name);
			dateTxt.setText(DateUtil.formatLastLoginDate(cur.sortid));
			distanceTxt.setText(cur.comyname);

			contentTxt.setText(cur.content);
			postionTxt.setText(cur.comyadress);
			// Each topic name is wrapped in '#' and the pieces are joined with nothing between
			// them, so topics "a" and "b" give "#a##b#".
			if(cur.topic != null && cur.topic.size() != 0) {
				jobCircleTopic.setVisibility(View.VISIBLE);
				for (int i = 0; i < cur.topic.size(); i++) {
					BossTopicVo vo = cur.topic.get(i);
					topicText += "#" + vo.getTopicname() + "#";
				}
				jobCircleTopic.setText(topicText);
			} else {
				jobCircleTopic.setVisibility(View.GONE);
			}

			ArrayList<String> imagesList = new ArrayList<String>();
			String images = cur.images;

			// images is a comma-separated list. In each entry every "big" becomes "tiny", and the
			// shared host is put in front, so "/p/big/1.jpg" becomes host + "/p/tiny/1.jpg".
			if (images.equals("")) {
				showImageView.setVisibility(View.GONE);
			}else {
				String arr[] = images.split(",");
				if (arr != null && arr.length > 0) {
					showImageView.setVisibility(View.VISIBLE);
					for (String s : arr) {
						String url = s.replace("big", "tiny");
						url = getTargetDownloadUrl() + url;
						imagesList.add(url);
					}
				} else {
					showImageView.setVisibility(View.GONE);
				}

			}
			// The grid is configured and fed even when it is hidden; with no images it receives an
			// empty list.
			initImageGridView(showImageView);
			showImageView.addPictureData(imagesList, true);
		}
	}

	/**
	 * Limits the grid to nine pictures and turns a tap on one into a viewer that pages through the
	 * same list, starting at the tapped entry.
	 */
	private void initImageGridView(CircleImageView gridView){

		gridView.setMaxPicture(mMaxPictureCount);
		gridView.setListener(new CircleImageView.ISelectPictureListener() {
			@Override
			public void onClickPicture(List<String> pictures, String url) {
				// Each tap builds a fresh viewer. The weak reference does not keep it alive, so a
				// local reference holds it while it is set up and shown.
				CircleLocalImageView imageView = new CircleLocalImageView(activity);
				mJobComapnyImageViewReference = new WeakReference<CircleLocalImageView>(imageView);
				imageView.setImages(pictures);
				int position = getPosition(url, pictures);
				imageView.setInitPosition(position);
				imageView.show(activity.getSupportFragmentManager());
			}

			@Override
			public void onFinishImageLoaderAllPictureSuccess() {

			}
		});
	}

	public int getPosition(String url ,List<String>pictures){
		int result = 0;
		if (url.startsWith("http://")){
			for (int i = 0;i<pictures.size();i++){
				if (TextUtils.equals(url,pictures.get(i))){
					result = i;
				}
			}

		}else {
			String[] arr = url.split("/");
			String source = arr[arr.length -1];
			for (int i=0;i<pictures.size();i++){
				String[] nameParts = pictures.get(i).split("/");
				if (TextUtils.equals(source,nameParts[nameParts.length -1])){
					result = i;
				}
			}
		}
		return result;
	}

	
	@Override
	public void onClick(View view) {
		// Name, company and avatar all open the poster's profile with the uid and name of the
		// current state. The address opens a map point.
		switch (view.getId()) {
		case R.id.job_circle_state_pre_txt:
		case R.id.job_circle_state_distance:
		case R.id.job_circle_state_boss_header:
			Logger.trace("boss_details_show","","from","3");
			Intent intent = new Intent(getContext(), NotFriendUserInfoActivity.class);
			intent.putExtra("uid", state.ruserid);
			intent.putExtra("name", state.name);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getContext().startActivity(intent);
			break;
		case R.id.job_circle_state_position:{
			Logger.trace("job_lbq_address_click","","from","2");
			// A missing coordinate is sent as 0. A non-numeric string makes Double.parseDouble
			// throw NumberFormatException.
			double longitude = 0;
			double latitude = 0;
			if (!TextUtils.isEmpty(state.longtitude)){
				longitude = Double.parseDouble(state.longtitude);
			}
			if (!TextUtils.isEmpty(state.laititude)){
				latitude = Double.parseDouble(state.laititude);
			}
			Intent intentForMap = new Intent(getContext(), MapPointActivity.class);
			intentForMap.putExtra("longitude", longitude);
			intentForMap.putExtra("latitude", latitude);
			intentForMap.putExtra("from_type", MapPointActivity.FROM_TYPE_CIRCLE);
			getContext().startActivity(intentForMap);
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * This field initializer runs before the constructor body, so the handler already exists when
	 * init passes it to the proxy. With no Looper given, it handles messages on the thread that
	 * constructed the view.
	 */
	private Handler proxyCallbackHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive before init has set the activity are dropped.
			if (activity == null) 
				return;
			// Only ProxyEntity payloads are handled; any other message is ignored.
			if (msg != null && msg.obj != null && msg.obj instanceof ProxyEntity) {
				ProxyEntity entity = (ProxyEntity) msg.obj;
				onResponse(entity);
			}
		};
	};
	/**
	 * Always clears the activity's busy state. A non-zero error code additionally shows the
	 * entity's data text as an alert.
	 */
	private final void onResponse(ProxyEntity entity) {
		activity.setOnBusy(false);
		if (entity.getErrorCode() != 0) {
			Crouton.makeText(activity, entity.getData().toString(), Style.ALERT).show();
		}
	}

	public void setOnSomeBtnClickListener(OnSomeBtnClickListener onSomeBtnClickListener) {
		this.onSomeBtnClickListener = onSomeBtnClickListener;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	
	public interface CallBack {
		public void onFinishPraise(View view, BossStateVo vos);
		public void onFinishComment(View view, BossStateVo vos);
		public void onFinishDelete(View view, BossStateVo vos);
	}
	public interface OnSomeBtnClickListener {
		public void onPraiseClick(View view, BossStateVo vos);
		public void onCommentClick(View view, BossStateVo vos);
		public void onDeleteClick(View view, BossStateVo vos);
	}

	/**
	 * An empty value means no host has been chosen yet. The first call to getTargetDownloadUrl
	 * fills it, and later calls reuse that host for the rest of the process.
	 */
	private static String targetDownloadUrl = "";
	public static String getTargetDownloadUrl(){
		if(TextUtils.isEmpty(targetDownloadUrl)){
			targetDownloadUrl = DOWNLOAD_SERVER_URL();
		}
		return targetDownloadUrl;
	}

	// 随机选取一个图片服务器地址
	public static final String DOWNLOAD_SERVER_URL() {
		String[] arr = {
				"http://pic1.imgcdn.example",
				"http://pic2.imgcdn.example",
				"http://pic3.imgcdn.example",
				"http://pic4.imgcdn.example",
				"http://pic5.imgcdn.example",
				"http://pic6.imgcdn.example",
				"http://pic7.imgcdn.example",
				"http://pic8.imgcdn.example"};
		return arr[(int)(Math.random()*8)];
	}
}
