/*
 * Shows a boss's profile page: company photos, name and address, open jobs, welfare tags, the
 * latest dynamic post, and phone and chat buttons. onCreate reads the boss uid and name from the
 * launching intent. It closes at once when uid is 0, and otherwise asks BossInfoRequest for the
 * details. The answer arrives in onResponse, which stores it in bossDetail and fills the page
 * through bindBossInfo, or shows an error and closes on failure. Until bossDetail is set, the
 * company, address and phone handlers open nothing, while the dynamic and chat handlers rely only
 * on the intent's uid and name.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMScrollView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.CirclePageIndicator;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.HackyViewPager;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.JobTalkAboutVO;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.view.component.CellViewGroup;
import com.dortefen.peipei.common.view.component.CircleImageView;
import com.dortefen.peipei.job.activity.StaticWebViewActivity;
import com.dortefen.peipei.job.model.JobBossDetailVo;
import com.dortefen.peipei.job.model.JobCompanyWorkingVo;
import com.dortefen.peipei.job.model.JobNearListData;
import com.dortefen.peipei.proguard.ConfirmDialogBuilder;
import com.dortefen.peipei.proguard.ErrorToast;
import com.dortefen.peipei.proguard.ToastStyle;
import com.dortefen.peipei.proguard.ImageHost;
import com.dortefen.peipei.proguard.TalkAboutType;
import com.dortefen.peipei.proguard.BossInfoRequest;
import com.dortefen.peipei.proguard.DensityUtil;
import com.dortefen.peipei.proguard.StringUtils2;
import com.dortefen.peipei.proguard.StatisticsHelper;
import com.dortefen.peipei.proguard.BaseActivity;
import com.dortefen.peipei.proguard.CancelListener;
import com.dortefen.peipei.proguard.DialListener;
import com.dortefen.peipei.proguard.ImageClickListener;
import com.dortefen.peipei.proguard.IconPagerAdapter;
import com.dortefen.peipei.proguard.JobItemClickListener;
import com.dortefen.peipei.proguard.ScrollRunnable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * BOSS详情页
 */
public class BossInfoActivity extends BaseActivity implements
		View.OnClickListener {
	
	/** 标题栏 */
	private IMHeadBar headBar;
	/** 页面滚动控件 */
	private IMScrollView scrollView;
	/**
	 * Sends the boss-detail request; its result comes back to onResponse through the proxy
	 * callback handler passed in onCreate.
	 */
	private BossInfoRequest bossInfoRequest;
	/** BOSS ID、姓名 */
	private long uid;
	private String name;
	/** BOSS公司名称、地址 */
	private IMTextView companyName, companyAddress;
	/** 公司地址栏 */
	private IMRelativeLayout companyAddressLayout;
	/** 公司Header */
	private IMRelativeLayout companyInfoHeader;

	/**
	 * Null until a GET_BOSS_INFO_SUCCESS response arrives; the click handlers check it before
	 * reading from it.
	 */
	private JobBossDetailVo bossDetail;

	/**
	 * Holds one inflated row per job; it is emptied at the start of each bind so a repeated
	 * response does not duplicate rows.
	 */
	private IMLinearLayout jobList;
	
	/** BOSS公司福利栏 */
	private CellViewGroup welfareGroup;

	/** 地图图标、箭头图标*/
	private IMImageView mapIcon, arrowIcon;

	/** 是否有地点信息  */
	private boolean hasLocation ;
	
	/** 图片头部距离 */
	private int topPadding;
	/** 公司图片区域 */
	private FrameLayout iconLayout;
	private HackyViewPager iconPager;
	private CirclePageIndicator iconIndicator;
	/**
	 * Starts with an empty URL list and receives the boss's icon URLs in bindBossInfo.
	 */
	private IconPagerAdapter iconAdapter;
	/** 分割线区域 */
	private View dynamicPadding;
	/** 公司动态区域 */
	private IMRelativeLayout dynamicLayout,circleLayout;
	private IMTextView dateDay,dateMonth ,circleContent,dynamicNum;
	private CircleImageView circleImages;
	private IMLinearLayout phoneButton,chatButton;

	/**公司福利底色*/
	private int[] welfareBackgrounds = {R.drawable.match_job_walfare_item_background_bord_blue,R.drawable.match_job_walfare_item_background_bord_green,R.drawable.match_job_walfare_item_background_bord,R.drawable.match_job_walfare_item_background_bord_red};

	/**在职职位统计*/
	private Set<String> jobIdSet = new HashSet<String>();
	/**
	 * Static accessors expose the private scrollView and jobIdSet to code outside this class; the
	 * set is returned as a raw Set.
	 */
	public static IMScrollView getScrollView(BossInfoActivity activity) {
		return activity.scrollView;
	}

	public static Set getJobIdSet(BossInfoActivity activity) {
		return activity.jobIdSet;
	}

	/**
	 * Created along with the activity, so posted runnables run on the thread that constructed it;
	 * used to defer the scroll after binding.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_friend_user_info);
		bossInfoRequest = new BossInfoRequest(getProxyCallbackHandler(), this);
		initViews();
		// 获得传入BOSS信息
		Intent intent = getIntent();
		if (intent != null) {
			// A missing uid extra, or no intent at all, leaves uid at 0, which the check below
			// treats as invalid.
			uid = intent.getLongExtra("uid", 0L);
			name = intent.getStringExtra("name");
			if (!StringUtils2.isEmpty(name)) {
				headBar.setTitle(name);
			}
		}
		// uid有效才开始请求BOSS信息
		if (uid == 0) {
			// finish() does not return from onCreate, so the two resets below still run even on
			// this path.
			finish();
		} else {
			bossInfoRequest.requestBossInfo(uid);
		}
		hasLocation = false;
		jobIdSet.clear();
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		headBar = (IMHeadBar) findViewById(R.id.not_friend_user_info_headbar);
		headBar.attachActivity(this);
		headBar.getmIsBossTextView().setVisibility(View.VISIBLE);
		scrollView = (IMScrollView) findViewById(R.id.boss_info_scrollview);
		companyName = (IMTextView) findViewById(R.id.boss_company_name);
		companyName.setOnClickListener(this);
		companyAddressLayout = (IMRelativeLayout) findViewById(R.id.boss_company_address_rl);
		companyAddressLayout.setOnClickListener(this);
		companyAddress = (IMTextView) findViewById(R.id.boss_company_address_text);
		companyInfoHeader = (IMRelativeLayout) findViewById(R.id.boss_company_info_header);
		jobList = (IMLinearLayout)findViewById(R.id.boss_job_list);
		welfareGroup = (CellViewGroup)findViewById(R.id.boss_company_welfare);
		// Status bar height plus head bar height, the vertical space taken above the page content.
		topPadding = DensityUtil.getStatusBarHeight(this) + DensityUtil.getHeadBarHeight(this);

		mapIcon = (IMImageView)findViewById(R.id.location_int_tht_map_icon_iv);
		arrowIcon = (IMImageView)findViewById(R.id.setting_right_arrow_iv);

		/** 公司图片URL*/
		iconLayout = (FrameLayout)findViewById(R.id.boss_icon_layout);
		iconPager = (HackyViewPager)findViewById(R.id.boss_icon_viewpager);
		// The screen width is used as the height so the photo area is square; for example, a 1080
		// px wide screen gives a 1080 by 1080 area.
		int  height = DensityUtil.getScreenWidth(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		iconLayout.setLayoutParams(params);
		ArrayList<String> iconUrls = new ArrayList<String>();
		iconAdapter = new IconPagerAdapter(this,iconUrls);
		iconPager.setAdapter(iconAdapter);
		iconPager.setCurrentItem(0);
		iconIndicator = (CirclePageIndicator)findViewById(R.id.boss_icon_indicator);
		// Binding the indicator to the pager makes its dots follow page changes and the adapter's
		// item count.
		iconIndicator.setViewPager(iconPager);
		/** 公司动态 */
		dynamicLayout = (IMRelativeLayout) findViewById(R.id.boss_dynamic_info_layout);
		dynamicLayout.setOnClickListener(this);
		dynamicPadding = findViewById(R.id.boss_dynamic_info_padding);
		circleLayout = (IMRelativeLayout)findViewById(R.id.job_circle_layout);
		circleLayout.setOnClickListener(this);
		dateDay=(IMTextView)findViewById(R.id.job_circle_date_day);
		dateMonth = (IMTextView)findViewById(R.id.job_circle_date_mouth);
		circleContent = (IMTextView)findViewById(R.id.job_circle_content_txt);
		circleImages = (CircleImageView)findViewById(R.id.job_circle_images);
		dynamicNum = (IMTextView)findViewById(R.id.boss_dynamic_num);

		phoneButton = (IMLinearLayout)findViewById(R.id.phone_btn);
		phoneButton.setOnClickListener(this);
		chatButton = (IMLinearLayout)findViewById(R.id.chat_btn);
		chatButton.setOnClickListener(this);
	}

	@Override
	protected void onResponse(ProxyEntity proxyEntity) {
		super.onResponse(proxyEntity);
		int errorCode = proxyEntity.getErrorCode();
		String action = proxyEntity.getAction();
		if ("GET_BOSS_INFO_SUCCESS".equals(action)) {
			bossDetail = (JobBossDetailVo) proxyEntity.getData();
			bindBossInfo();
			// 统计
			StatisticsHelper.onEvent("pp_boss_details_show");
		}else if("GET_BOSS_INFO_FAIL".equals(action)){
			// Failure shows an error toast and closes the page; any other action reaching this
			// activity is ignored here.
			ErrorToast.fromResource(this,R.string.fail_server_data, ToastStyle.ERROR).display();
			finish();
		}
	}

	/**
	 * 绑定界面数据
	 */
	private void bindBossInfo() {
		// Only the success path calls this, so bossDetail is normally set; every section below
		// either fills its views or hides them when its data is empty.
		if (bossDetail != null) {
			/** 绑定公司图片URL*/
			if(bossDetail.getUserIcons()==null||bossDetail.getUserIcons().size()==0){
				iconLayout.setVisibility(View.GONE);
			}else{
				iconLayout.setVisibility(View.VISIBLE);
				iconAdapter.setIconUrls(bossDetail.getUserIcons());
				iconAdapter.notifyDataSetChanged();
			}
			// Hides the dots when there is a single photo; with a null list the whole photo area
			// is already gone.
			if(bossDetail.getUserIcons()!=null && bossDetail.getUserIcons().size()<2){
				iconIndicator.setVisibility(View.GONE);
			}
			jobList.removeAllViews();
			companyName.setText(bossDetail.getCompanyName());
			companyAddress.setText(bossDetail.getCompanyAdd());
			// A coordinate equal to 181 or 0, in either latitude or longitude, counts as having no
			// location: the arrow is hidden and address clicks open nothing.
			if(bossDetail.getLat()!=181 && bossDetail.getLon()!=181 && bossDetail.getLat()!=0&&bossDetail.getLon()!=0){
				hasLocation = true;
			}else{
				arrowIcon.setVisibility(View.INVISIBLE);
				hasLocation = false;
			}
			//职位列表显示
			if(bossDetail.getJobList()!=null&&bossDetail.getJobList().size()>0){
				for(int i = 0; i < bossDetail.getJobList().size(); i++){
					JobCompanyWorkingVo job = bossDetail.getJobList().get(i);
					View jobItemView = View.inflate(this, R.layout.boss_page_havaing_job_item, null);
					IMTextView jobName = (IMTextView)jobItemView.findViewById(R.id.boss_company_having_job_name);
					IMTextView salary = (IMTextView)jobItemView.findViewById(R.id.boss_company_having_job_salary);
					View line = jobItemView.findViewById(R.id.boss_company_having_job_line);
					// Only the last row drops its divider; with 3 jobs, only the row at i = 2
					// loses its line.
					if(i == bossDetail.getJobList().size() -1){
						line.setVisibility(View.GONE);
					}
					jobName.setText(job.getJobName());
					String jobSalary = job.getJobSalary();
					// The unit string is appended only when the salary text contains the digit 0;
					// the result is parsed as HTML, and a blank salary shows empty text.
					if (jobSalary != null && jobSalary.contains("0")){
						jobSalary += getResources().getString(R.string.job_salary_unit);
					}
					salary.setText(StringUtils2.isNotBlank((CharSequence) jobSalary) ? Html.fromHtml(jobSalary) : "");

					// Copies the job's page type, info id, list name and local name into a
					// JobNearListData that the row's click listener receives.
					JobNearListData jobNearListData = new JobNearListData();
					jobNearListData.setPagetype(job.getPagetype());
					jobNearListData.setInfoID(job.getInfoid());
					jobNearListData.setList_name(job.getListname());
					jobNearListData.setLocal_name(job.getLocalname());
					jobItemView.setOnClickListener(new JobItemClickListener(this, jobNearListData));
					jobList.addView(jobItemView);
				}
			}else{
				// With no jobs, both the section header and the list are hidden.
				companyInfoHeader.setVisibility(View.GONE);
				jobList.setVisibility(View.GONE);
			}
			//公司福利处理
			if(bossDetail!=null&&bossDetail.getCompanyWelfare()!=null){
				// i counts only non-blank tags, so backgrounds cycle through the four drawables
				// without gaps; for tags "a", "", "b", "a" gets index 0 and "b" gets index 1.
				int i=0;
				for (String tagName : bossDetail.getCompanyWelfare()) {
					if (StringUtils2.isBlank((CharSequence) tagName)) {
						continue;
					}
					IMRelativeLayout walfareLayout = (IMRelativeLayout) LayoutInflater.from(this).inflate(R.layout.text_item_layout_walfare, null);
					walfareLayout.setBackgroundResource(welfareBackgrounds[i%4]);
					TextView textView = (TextView) walfareLayout.findViewById(R.id.text);
					textView.setText(tagName);
					welfareGroup.addView(walfareLayout, new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.padding_7_dp), (int)getResources().getDimension(R.dimen.padding_7_dp)));
					i++;
				}
			}
			//动态
			if(bossDetail.getDynamicCount()<=0){
				dynamicPadding.setVisibility(View.GONE);
				circleLayout.setVisibility(View.GONE);
				dynamicLayout.setVisibility(View.GONE);
			}else{
				dynamicNum.setText("("+bossDetail.getDynamicCount()+")");
				if(StringUtils2.isBlank((CharSequence) bossDetail.getDynamicContent())){
					circleContent.setVisibility(View.GONE);
				}else{
					circleContent.setText(bossDetail.getDynamicContent());
				}
				if(StringUtils2.isNotBlank((CharSequence) bossDetail.getDynamicTimeFormat())){
					SpannableString spannableString = new SpannableString(bossDetail.getDynamicTimeFormat());
					// The first two characters are drawn 2.2 times larger and bold, and the month
					// view is hidden because dateDay shows the whole formatted string.
					spannableString.setSpan(new RelativeSizeSpan(2.2f),0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					dateDay.setText(spannableString);
					dateMonth.setVisibility(View.GONE);
				}

				String imgUrls = bossDetail.getDynamicImges();
				ArrayList<String> imgs = new ArrayList<String>();
				if (StringUtils2.isEmpty(imgUrls)) {
					circleImages.setVisibility(View.GONE);
				} else {
					// The dynamic's image URLs come as one comma-separated string.
					String[] urlArray = imgUrls.split(",");
					if (urlArray == null || urlArray.length <= 0) {
						circleImages.setVisibility(View.GONE);
					} else {
						circleImages.setVisibility(View.VISIBLE);
						int index = 0;
						for (String url : urlArray) {
							// Each URL gets "/big/" replaced by "/tiny/" and is prefixed with the
							// image host when it has no http or https scheme.
							url =  url.replaceAll("/big/", "/tiny/");
							if (!url.contains("http://") && !url.contains("https://")) {
								url = ImageHost.getHost()+ url;
							}
							imgs.add(url);
							index++;
							// index is raised after each add and the loop stops once it passes 2,
							// so at most three URLs are kept; with five URLs, only the first three
							// are shown.
							if (index > 2) {
								break;
							}
						}
					}
				}
				circleImages.setMaxPicture(3);
				circleImages.setListener(new ImageClickListener(this));
				// An empty list is still passed when the post has no images; the view was already
				// hidden above.
				circleImages.setImageUrls(imgs, true);
			}
			// 跳到二屏。
			handler.post(new ScrollRunnable(this));
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.boss_company_name:
			// The statistics event below is sent even when there is no company URL to open.
			if(bossDetail!=null && StringUtils2.isNotBlank((CharSequence) bossDetail.getCompanyDetailUrl())){
				StaticWebViewActivity.launch(this, bossDetail.getCompanyDetailUrl(), getResources().getString(R.string.company_introduce));
			}
			StatisticsHelper.onEvent("pp_boss_firm_click");
			break;
		case R.id.boss_company_address_rl:
			// The map opens only when bindBossInfo found usable coordinates.
			if(hasLocation && bossDetail != null){
				Intent intent = new Intent(this, MapPointActivity.class);
				intent.putExtra("longitude", bossDetail.getLon());
				intent.putExtra("latitude", bossDetail.getLat());
				intent.putExtra("from_type", MapPointActivity.FROM_TYPE_BOSS_INFO);
				this.startActivity(intent);
			}
			break;
		case R.id.boss_dynamic_info_layout:
		// The section header and the dynamic card both open BossCircleActivity with the intent's
		// uid and name, so they work before bossDetail arrives.
		case R.id.job_circle_layout:
			StatisticsHelper.onEvent("pp_boss_grdt_show");
			Intent circle = new Intent(this,BossCircleActivity.class);
			circle.putExtra("uid",uid);
			circle.putExtra("name",name);
			startActivity(circle);
			break;
		case R.id.phone_btn:
			if(bossDetail!=null){
				String phone = bossDetail.getPhoneNum();
				if(!StringUtils2.isEmpty(phone)){
					StatisticsHelper.onEvent("pp_boss_phone_click");
					// Shows a dialog that cannot be cancelled by touching outside, with the number
					// as its message; the dial button's listener receives the same number.
					new ConfirmDialogBuilder(this).setCancelable(Boolean.valueOf(false)).setMessage(phone).setPositiveButton(R.string.dial,new DialListener(this,phone)).setNegativeButton(R.string.cancel, new CancelListener(this)).create().show();
				}else{
					ErrorToast.fromText(this,"无法获取信息",ToastStyle.ERROR).display();
				}
			}
			break;
		case R.id.chat_btn:
			// uid is checked again here, although onCreate already closes the page when it is 0.
			if (uid > 0) {
				Intent intent = new Intent(this, ChatActivity.class);
				JobTalkAboutVO jobTalkAboutVO = new JobTalkAboutVO();
				jobTalkAboutVO.talkType = TalkAboutType.BOSS_INFO;
				intent.putExtra("NICKNAME", name);
				intent.putExtra("TOUID", uid);
				intent.putExtra("KEY_IS_BOSS", true);
				intent.putExtra("TYPE", 3);
				intent.putExtra("ACTION", 5);
				intent.putExtra("DATA_SHOW_JOB_TALKING_ABOUT", jobTalkAboutVO);
				// FLAG_ACTIVITY_CLEAR_TOP makes an existing ChatActivity in the task come forward,
				// with any activities above it removed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				StatisticsHelper.onEvent("pp_boss_im_click");
				startActivity(intent);
			} else {
				ErrorToast.fromText(this, "无法获取信息", ToastStyle.ERROR).display();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** 统计职位点击数 */
		StatisticsHelper.onEventWithParams("pp_boss_job_num","","pp_boss_job_num",String.valueOf(jobIdSet.size()));
		jobIdSet.clear();
	}
}
