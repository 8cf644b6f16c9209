/*
 * Shows another user's profile screen. init reads the uid, name, fromChat and isFromSingleLike
 * extras from the launching intent, and onCreate then asks a UserInfoProxy for the profile and the
 * dynamics list while the screen shows as busy. The replies arrive in onResponse, keyed by action
 * string: the profile fills the photo pager, the tag cells, the sex/age badge and the action
 * buttons, and the list fills the grid. mUserInfo is set only by the profile reply, so the button
 * handlers that read it depend on that reply having arrived. Saying hello sends a single-like
 * request; its success adds the user to the local friend list, opens ChatActivity and closes this
 * screen.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.CirclePageIndicator;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.HackyViewPager;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.FriendData;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.proxy.UserInfoProxy;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.UserInfoDynamicAdapter;
import com.dortefen.peipei.common.view.adapter.UserInfoIconPageViewAdapter;
import com.dortefen.peipei.common.view.component.CellViewGroup;
import com.dortefen.peipei.job.model.DynamicListItemData;
import com.dortefen.peipei.job.proxy.SingleLikeProxy;

import java.util.ArrayList;

/**
 * Handles both grid item taps and, through the onClick override, the send-message and say-hello
 * buttons.
 */
public class UserInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener{


	private UserInfo mUserInfo;
	private TextView mNameTextView;
	private ImageView mSex;
	private ScrollView mScrollView;
	private GridView mDynamicsGridView;
	private TextView mSendMessage;
	private TextView mSayHello;
	private LinearLayout mSexAgeLayout;
	private CirclePageIndicator mIndicator;
	private HackyViewPager mHackyViewPager;
	private FrameLayout mViewPagerLayout;
	private CellViewGroup mCellLayout;
	private TextView mAge;

	private UserInfoDynamicAdapter mDynamicAdapter;
	private UserInfoIconPageViewAdapter mPageAdapter;
	private TextView mDistance;
	private UserInfoProxy mProxy;
	private long mUid;
	private String mName;
	private TextView mJob;
	private TextView mBusiness;	
	private TextView mArea;
	private TextView mNoDynamicTip;
	private Handler mHandler = new Handler();
	private boolean mFromChat = false;
	private SingleLikeProxy mSingleLikeProxy;
	/**
	 * Read from the intent; it decides whether say-hello is shown and whether tapping it does
	 * anything.
	 */
	private boolean isFromSingleLike;
	private IMHeadBar mHeadbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Must run before the proxy calls, because init is where mUid is read from the intent.
		init();
		mProxy = new UserInfoProxy(getProxyCallbackHandler(), this);
		// mUid is 0 when the intent carries no "uid" extra, and that 0 is sent to the server as
		// is.
		mProxy.getPersonalInfo(mUid);
		mProxy.getUserDynamics(mUid, false);
		// Only the profile success or fail branches clear the busy state; the dynamics reply never
		// does.
		setOnBusy(true);
	}
	private void init(){
		mScrollView = (ScrollView) findViewById(R.id.user_info_scrollview);
		mNoDynamicTip = (TextView) findViewById(R.id.user_info_no_dynamic);
		mHeadbar = (IMHeadBar) findViewById(R.id.user_info_headbar);
		mHeadbar.enableDefaultBackEvent(this);
		mNameTextView = (TextView) findViewById(R.id.name);
		mSexAgeLayout = (LinearLayout) findViewById(R.id.gender_layout);
		mCellLayout = (CellViewGroup) findViewById(R.id.detail_layout);
		mSex = (ImageView) findViewById(R.id.gender_img);
		mAge = (TextView) findViewById(R.id.age);
		mDistance = (TextView) findViewById(R.id.distance);
		mSendMessage = (TextView) findViewById(R.id.send_message);
		// The activity itself is the click listener, and its onClick override dispatches on the
		// view id.
		mSendMessage.setOnClickListener(this);
		mSayHello = (TextView) findViewById(R.id.say_hello);
		mSayHello.setOnClickListener(this);
		
		// the icon pager is square: its height equals the screen width
		mViewPagerLayout = (FrameLayout) findViewById(R.id.icon_layout);
		// Pixel width of the display, used as the frame height.
		int height = DensityUtil.gettDisplayWidth(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		mViewPagerLayout.setLayoutParams(layoutParams);
		mHackyViewPager = (HackyViewPager) findViewById(R.id.icon_viewpager);
		// The pager starts with no pages; updateUserInfo swaps in the real icon list once the
		// profile arrives.
		ArrayList<String> mImages = new ArrayList<String>();
		mPageAdapter = new UserInfoIconPageViewAdapter(this,mImages);
		mHackyViewPager.setAdapter(mPageAdapter);
        mHackyViewPager.setCurrentItem(0);
        mIndicator = (CirclePageIndicator) findViewById(R.id.icon_indicator);
        mIndicator.setViewPager(mHackyViewPager);
        
        mDynamicsGridView = (GridView) findViewById(R.id.user_info_dynamic);
        mDynamicsGridView.setOnItemClickListener(this);
        
        Intent intent = getIntent();
        if(intent!=null){
        	// Defaults to 0 when the extra is missing.
        	mUid = intent.getLongExtra("uid", 0);
        	mName = intent.getStringExtra("name");
        	mFromChat = intent.getBooleanExtra("fromChat", false);
        	// The name shown here comes only from the intent, because updateUserInfo never writes
        	// mNameTextView or the title.
        	if(!StringUtils.isNullOrEmpty(mName)){
        		mHeadbar.setTitle(mName);
        		mNameTextView.setText(mName);
        	}
        	isFromSingleLike = intent.getBooleanExtra("isFromSingleLike",
                    false);
        }
	}
	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		Object object = entity.getData();
		// Busy is cleared even when the payload is not a UserInfo; in that case the screen keeps
		// only the intent's name.
		if ("GET_USER_INFO_SUCCESS".equals(action)) {
			if (object instanceof UserInfo) {
				mUserInfo = (UserInfo) object;
				updateUserInfo((UserInfo) object);
			}
			setOnBusy(false);
		}else if ("GET_USER_INFO_FAIL".equals(action)) {
			Crouton.makeText(this, getResources().getString(R.string.fail_server_data), Style.ALERT).show();
			setOnBusy(false);
		}else if ("GET_DYNAMIC_LIST_SUCCESS".equals(action)) {
			if (object instanceof ArrayList) {
				updateDynamics((ArrayList<DynamicListItemData>) object);
			}
		}else if ("GET_DYNAMIC_LIST_FAIL".equals(action)) {
			// nothing to do when the dynamic list fails to load
		} else if("ADD_SINGLE_LIKE_SUCCESS".equals(action)){
		    // If the profile has not arrived yet, a like success does nothing.
		    if(mUserInfo != null){
	            // The friend is recorded locally before switching to chat.
	            addFriend(mUserInfo);
	            Intent iChat =new Intent(this, ChatActivity.class);
	            try {
	                // If uid does not parse as a long, the exception is swallowed, so no chat
	                // opens and this screen stays open, although addFriend has already run.
	                iChat.putExtra("TOUID", Long.parseLong(mUserInfo.uid));
	                iChat.putExtra("NICKNAME", mUserInfo.name);
	                iChat.putExtra("isFromSingleLike", true);
	                iChat.putExtra("USERINFO", mUserInfo);
	                startActivity(iChat);
	                finish();
	            } catch (Exception e) {
	            }
	        }
		} else if("ADD_SINGLE_LIKE_FAILED".equals(action)){
	        IMCustomToast.makeText(this, "添加好友失败！", IMCustomToast.TYPE_FAIL).show();
	    }
	}
	/**
	 * Copies the profile into a FriendData and registers it with the User singleton unless that
	 * uid is already a friend. A uid that does not parse becomes -1, and a non-numeric sex or age
	 * keeps the FriendData default.
	 */
	private void addFriend(UserInfo userInfo) {
        long frdUid = -1;
        try {
            frdUid = Long.parseLong(userInfo.uid);
        } catch (Exception e) {
        }
        
        if(userInfo != null){
            if (!User.getInstance().isFriend(frdUid)) {
                FriendData frdUserData = new FriendData();
                frdUserData.uid = frdUid;
                try {
                    frdUserData.sex = Integer.parseInt(userInfo.sex);
                } catch (Exception e) {}
                try {
                    frdUserData.age = Integer.parseInt(userInfo.age);
                } catch (Exception e) {}
                frdUserData.icon = userInfo.icon;
                frdUserData.birthday = userInfo.birthday;
                frdUserData.name = userInfo.name;
                frdUserData.hometown = userInfo.hometown;
                // Status is always set to 1 for friends added from this screen.
                frdUserData.status = 1;
                
                User.getInstance().addFriend(frdUserData);
            }
        }
        
    }
	/**
	 * Fills the views from a profile reply. The pager gets one page per icon, and the dot
	 * indicator stays visible only with two or more icons: 0 icons give a single "" page with the
	 * indicator hidden, 1 icon hides it, and 3 icons keep it. A null icon list leaves the
	 * adapter's empty list in place.
	 */
	private void updateUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			
			if (userInfo.icons != null && userInfo.icons.size() == 0) {
				ArrayList<String> images = new ArrayList<String>();
				// A single empty string gives the pager one page, so it is never left empty.
				images.add("");
				mPageAdapter.setmImages(images);
				mIndicator.setVisibility(View.GONE);
			}
			else if (userInfo.icons != null && userInfo.icons.size() < 2) {
				mPageAdapter.setmImages(userInfo.icons);
				mIndicator.setVisibility(View.GONE);
			}
			else if(userInfo.icons != null && userInfo.icons.size() >= 2){
				mPageAdapter.setmImages(userInfo.icons);
			}
			// Runs for every branch, including a null icon list, where it just re-reports the
			// existing list.
			mPageAdapter.notifyDataSetChanged();
			if(StringUtils.isNullOrEmpty(userInfo.distance)){
				mDistance.setVisibility(View.GONE);
			}else{
				mDistance.setText(userInfo.distance);
			}
			// Hometown, job and business each add a tag cell only when non-empty; all three share
			// text styling and 5dp padding, and only the background differs.
			if(!StringUtils.isNullOrEmpty(userInfo.hometown_name)){
				TextView area = new TextView(this);
				area.setTextColor(getResources().getColor(R.color.white));
				area.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				area.setText(getResources().getString(R.string.hometown)+userInfo.hometown_name);
				area.setBackgroundResource(R.drawable.match_friend_hometown_area_background_border);
				int paddingValue = DensityUtil.dip2px(this, 5);
				area.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
				// Each cell is sized from the padding_7_dp dimension in both directions.
				mCellLayout.addView(area, new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.padding_7_dp),(int)getResources().getDimension(R.dimen.padding_7_dp)));
			}
			if(!StringUtils.isNullOrEmpty(userInfo.job_name)){
				TextView job = new TextView(this);
				job.setTextColor(getResources().getColor(R.color.white));
				job.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				job.setText((userInfo.job_name));
				job.setBackgroundResource(R.drawable.match_friend_job_area_background_border);
				int paddingValue = DensityUtil.dip2px(this, 5);
				job.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
				mCellLayout.addView(job, new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.padding_7_dp),(int)getResources().getDimension(R.dimen.padding_7_dp)));
			}
			if(!StringUtils.isNullOrEmpty(userInfo.business_name)){
				TextView business = new TextView(this);
				business.setText(userInfo.business_name);
				business.setTextColor(getResources().getColor(R.color.white));
				business.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				business.setBackgroundResource(R.drawable.match_friend_business_area_background_border);
				int paddingValue = DensityUtil.dip2px(this, 5);
				business.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
				mCellLayout.addView(business, new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.padding_7_dp),(int)getResources().getDimension(R.dimen.padding_7_dp)));
			}
			
			// The badge is hidden only when both age and sex are empty. With one present, an age
			// of "-1" still hides the age text.
			if(StringUtils.isNullOrEmpty(userInfo.age) && StringUtils.isNullOrEmpty(userInfo.sex)){
				mSexAgeLayout.setVisibility(View.GONE);
			}else{
				mSexAgeLayout.setVisibility(View.VISIBLE);
				if(!StringUtils.isNullOrEmpty(userInfo.age) && !"-1".equals(userInfo.age)){
					mAge.setVisibility(View.VISIBLE);
					mAge.setText(userInfo.age + getResources().getString(R.string.year_old));
				}else
					mAge.setVisibility(View.GONE);
				
				// For example, sex "1" with age "25" shows the boy icon, an unselected badge and
				// "25" followed by the year_old string.
				if ("1".equals(userInfo.sex)) {// 男
					mSexAgeLayout.setSelected(false);
					mSex.setImageResource(R.drawable.icon_gender_boy);
				} else if ("0".equals(userInfo.sex)) {// 女
					mSexAgeLayout.setSelected(true);
					mSex.setImageResource(R.drawable.icon_gender_girl);
				} else {
					mSexAgeLayout.setSelected(true);
					mSex.setImageResource(R.color.transparent);
				}
			}
			
			// Neither button is hidden here, so each stays at its layout default unless shown by
			// these checks; say-hello is offered only to non-friends reached through a single
			// like.
			if("1".equals(userInfo.isfriend)){
			    mSendMessage.setVisibility(View.VISIBLE);
			}else{
			    if(isFromSingleLike){
			        mSayHello.setVisibility(View.VISIBLE);
                }
			}
			
		}
	}

	/**
	 * A null list is ignored. An empty list shows the no-dynamics tip but still gets an adapter.
	 */
	private void updateDynamics(ArrayList<DynamicListItemData> dynamics) {
		if (dynamics != null) {
			if (dynamics.size() == 0) {
				mNoDynamicTip.setVisibility(View.VISIBLE);
			}
			mDynamicAdapter = new UserInfoDynamicAdapter(this,dynamics);
			mDynamicsGridView.setAdapter(mDynamicAdapter);
			// Posted rather than called directly so the scroll to the top runs after the new grid
			// content has been laid out.
			mHandler.post(new Runnable() {
	            @Override
	            public void run() {
	                mScrollView.fullScroll(ScrollView.FOCUS_UP);
	            }
	        });
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both proxies are released; mSingleLikeProxy is created only on the first say-hello
		// click, so it can still be null.
		if(mProxy!=null){
			mProxy.destroy();
		}
		if(mSingleLikeProxy != null){
            mSingleLikeProxy.destroy();
        }
	}
	
	private ArrayList<String> getImages(){
		ArrayList<String> images = new ArrayList<String>();
		images
				.add("http://pic.example/p1/big/n_v1bkuyfvkze7yflvqkvnpq.jpg?postsourceid=21");
		images
				.add("http://pic.example/p1/big/n_v1bkuyfvkze7yflvqkvnpq.jpg?postsourceid=21");
		images
				.add("http://pic.example/p1/big/n_v1bkuyfvkze7yflvqkvnpq.jpg?postsourceid=21");
		images
				.add("http://pic.example/p1/big/n_v1bkuyfvkze7yflvqkvnpq.jpg?postsourceid=21");
		images
				.add("http://pic.example/p1/big/n_v1bkuyfvkze7yflvqkvnpq.jpg?postsourceid=21");
		images
				.add("http://pic.example/p1/big/n_v1bkuyfvkze7yflvqkvnpq.jpg?postsourceid=21");
		images
				.add("http://pic.example/p1/big/n_v1bkuyfvkze7yflvqkvnpq.jpg?postsourceid=21");
		return images;
		
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        Logger.trace("dynamicdetail_detail_click");
        
        // The tapped item comes from the grid's own adapter at that position, and only its dynid
        // is passed on.
        DynamicListItemData item  = (DynamicListItemData)parent.getAdapter().getItem(position);
        
        Intent intent = new Intent(UserInfoActivity.this,UserInfoDynamicDetailActivity.class);
        intent.putExtra("DYNAMIC_ID", item.getDynid());
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
    	switch (view.getId()) {
		case R.id.send_message:
			 Logger.trace("frd_dtl_msg_clk");
			// When this screen was opened from a chat, finishing returns to that chat instead of
			// opening a second one.
			if(mFromChat){
				finish();
			}else{
				try {
					// A null mUserInfo or an unparsable uid throws here, and the exception is
					// caught and printed, so nothing opens.
					long uid = Long.parseLong(mUserInfo.uid);
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("TOUID", uid);
					intent.putExtra("NICKNAME", mUserInfo.name);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.say_hello:
		    Logger.trace("im_like_detail_hi_clk");
            if(isFromSingleLike){
                // The proxy is created lazily on first use and reused afterwards; its replies come
                // back through onResponse as the ADD_SINGLE_LIKE actions.
                if(mSingleLikeProxy == null){
                    mSingleLikeProxy = new SingleLikeProxy(getProxyCallbackHandler());
                }
                if(mUserInfo != null){
                    mSingleLikeProxy.addSingleLike(mUserInfo.uid);
                }
            }
            break;
		default:
			break;
		}
    }
}
