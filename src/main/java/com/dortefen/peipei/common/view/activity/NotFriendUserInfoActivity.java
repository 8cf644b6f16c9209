/*
 * Shows the profile page of a user who is not yet a friend, laid out as an employer page. onCreate
 * reads a uid and name from the launching intent and closes the screen when the uid is missing or
 * zero. Otherwise it asks NotFriendUserInfoProxy for the page data. The reply comes back through
 * onResponse, which stores a JobBossDetailVo and has updateView fill in the photo pager, company
 * name and address, open jobs, welfare tags and latest dynamic entry. onClick later reads that
 * stored object to open the company page, a map, the dynamic list, a dial prompt or a chat. Jobs
 * opened from this page are counted by info ID, and the count is logged in onDestroy.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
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

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMScrollView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.CirclePageIndicator;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.HackyViewPager;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.vo.JobTalkAboutIdType;
import com.dortefen.peipei.common.model.vo.JobTalkAboutVO;
import com.dortefen.peipei.common.proxy.NotFriendUserInfoProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.UserInfoIconPageViewAdapter;
import com.dortefen.peipei.common.view.component.CellViewGroup;
import com.dortefen.peipei.common.view.component.CircleImageView;
import com.dortefen.peipei.job.activity.JobDetailActivity;
import com.dortefen.peipei.job.activity.StaticWebViewActivity;
import com.dortefen.peipei.job.model.JobBossDetailVo;
import com.dortefen.peipei.job.model.JobCompanyWorkingVo;
import com.dortefen.peipei.job.model.JobNearListData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotFriendUserInfoActivity extends BaseActivity implements View.OnClickListener{

    private IMLinearLayout mPhoneBtn;
    private IMLinearLayout mChatBtn;
    private NotFriendUserInfoProxy mProxy;
    
    private IMTextView mCompanyName;
    private IMRelativeLayout mCompanyAddRL;
    private IMTextView mCompnayAddDetail;
    private IMRelativeLayout mCompanyJobHeader;
    
    private IMRelativeLayout mBossDynamicLayout;
    private IMRelativeLayout mBossDynamicLayoutHead;
    private IMTextView mBossDynamicDateDay;
    private IMTextView mBossDynamicDateMouth;
    private IMTextView mBossDynamicContent;
    private CircleImageView mBossDynamicImageView;
    private IMTextView mBossDynamicCount;
    private View mDynamicPaddingView;
    
    private IMLinearLayout mCompanyJobListLL;
    private IMScrollView mScrollView;
    private CellViewGroup mCompanyWelfareLL;
    /**
     * Backgrounds for the welfare tags, picked by tag position modulo the array length, so the
     * fifth shown tag reuses the first background.
     */
    private int[] mWalfareBackground = {
            R.drawable.match_job_walfare_item_background_bord_blue,
            R.drawable.match_job_walfare_item_background_bord_green,
            R.drawable.match_job_walfare_item_background_bord,
            R.drawable.match_job_walfare_item_background_bord_red,
    };
    
    private JobBossDetailVo mJobBossDetailVo;
    
    private long mUid;
    private String mName;
    private IMHeadBar mHeadbar;
    
    private CirclePageIndicator mIndicator;
    private HackyViewPager mHackyViewPager;
    private UserInfoIconPageViewAdapter mPageAdapter;
    private FrameLayout mViewPagerLayout;
    
    private int mHeight;
    
    private IMImageView mLocationIV;
    private IMImageView mArrowIV;
    
    /**
     * True only after updateView has found usable coordinates; the address row opens the map only
     * while this is set.
     */
    private boolean isShowLocationInMap;
    
    /**
     * Info IDs of jobs opened from this page. Being a set, a job opened twice counts once in the
     * size logged by onDestroy.
     */
    private Set<String> jobNum = new HashSet<String>();
    
    /**
     * Created with the activity on the main thread and used to queue the scroll-to-top after
     * updateView has rebuilt the page.
     */
    private Handler mHandler = new Handler();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_friend_user_info);
        // The proxy is created before the request below is sent; its results arrive through
        // getProxyCallbackHandler into onResponse.
        mProxy = new NotFriendUserInfoProxy(getProxyCallbackHandler(), this);
        initView();
        
        Intent lastIntent = getIntent();
        
        if (lastIntent != null) {
            // A missing extra yields 0, which the check below treats as no user.
            mUid = lastIntent.getLongExtra("uid", 0L);
            mName = lastIntent.getStringExtra("name");
            if (!StringUtils.isNullOrEmpty(mName)) {
                mHeadbar.setTitle(mName);
            }
            
        }
        
        if (mUid == 0L) {
            // finish does not return early, so the two resets below still run on this path.
            finish();
        } else {
            mProxy.getBossPageInfo(mUid);
        }
        isShowLocationInMap = false;
        jobNum.clear();
    }
    
    private void initView() {
        mHeadbar = (IMHeadBar)findViewById(R.id.not_friend_user_info_headbar);
        mHeadbar.enableDefaultBackEvent(this);
        // Turns on the header bar's boss label, which is always shown on this page.
        mHeadbar.getmIsBossTextView().setVisibility(View.VISIBLE);
        
        mScrollView = (IMScrollView) findViewById(R.id.boss_info_scrollview);
        mCompanyName = (IMTextView) findViewById(R.id.boss_company_name);
        mCompanyName.setOnClickListener(this);
        mCompanyAddRL = (IMRelativeLayout) findViewById(R.id.boss_company_address_rl);
        mCompanyAddRL.setOnClickListener(this);
        mCompnayAddDetail = (IMTextView) findViewById(R.id.boss_company_address_text);
        mCompanyJobHeader = (IMRelativeLayout) findViewById(R.id.boss_company_info_header);
        mCompanyJobListLL =  (IMLinearLayout) findViewById(R.id.boss_job_list);
        mCompanyWelfareLL = (CellViewGroup) findViewById(R.id.boss_company_welfare);
        
        mHeight = DensityUtil.gettDisplayHight(this) + DensityUtil.getStatusBarHeight(this);
        mLocationIV = (IMImageView)findViewById(R.id.location_int_tht_map_icon_iv);
        mArrowIV = (IMImageView)findViewById(R.id.setting_right_arrow_iv);
        
        mViewPagerLayout = (FrameLayout)findViewById(R.id.boss_icon_layout);
        mHackyViewPager = (HackyViewPager) findViewById(R.id.boss_icon_viewpager);
        // 头像区域为正方形，高度等于屏幕宽度
        int height = DensityUtil.gettDisplayWidth(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        mViewPagerLayout.setLayoutParams(params);
        
        // The adapter starts with an empty list; updateView swaps in the real icons once the reply
        // arrives.
        ArrayList<String> mImages = new ArrayList<String>();
        mPageAdapter = new UserInfoIconPageViewAdapter(this,mImages);
        mHackyViewPager.setAdapter(mPageAdapter);
        mHackyViewPager.setCurrentItem(0);
        mIndicator = (CirclePageIndicator)findViewById(R.id.boss_icon_indicator);
        // Binding the indicator to the pager keeps its dots in step with page swipes.
        mIndicator.setViewPager(mHackyViewPager);
        
        // boss 动态
        mBossDynamicLayoutHead = (IMRelativeLayout)findViewById(R.id.boss_dynamic_info_layout);
        mBossDynamicLayoutHead.setOnClickListener(this);
        mDynamicPaddingView = findViewById(R.id.boss_dynamic_info_padding);
        mBossDynamicLayout = (IMRelativeLayout) findViewById(R.id.job_circle_layout);
        mBossDynamicLayout.setOnClickListener(this);
        mBossDynamicDateDay = (IMTextView)findViewById(R.id.job_circle_date_day);
        mBossDynamicDateMouth = (IMTextView)findViewById(R.id.job_circle_date_mouth);
        mBossDynamicContent = (IMTextView)findViewById(R.id.job_circle_content_txt);
        mBossDynamicImageView = (CircleImageView)findViewById(R.id.job_circle_images);
        mBossDynamicCount = (IMTextView)findViewById(R.id.boss_dynamic_num);
        
        mPhoneBtn = (IMLinearLayout) findViewById(R.id.phone_btn);
        mPhoneBtn.setOnClickListener(this);
        mChatBtn = (IMLinearLayout) findViewById(R.id.chat_btn);
        mChatBtn.setOnClickListener(this);
    }
   
    
    @Override
    protected void onResponse(ProxyEntity response) {
        super.onResponse(response);
        response.getErrorCode();
        // Only the two actions below are handled here; any other action is left to the superclass.
        String action = response.getAction();
        if ("GET_BOSS_INFO_SUCCESS".equals(action)) {
            mJobBossDetailVo = (JobBossDetailVo) response.getData();
            updateView();
            Logger.trace("boss_details_show");
        } else if ("GET_BOSS_INFO_FAIL".equals(action)) {
            // On failure the alert is shown and the screen closes, since there is nothing to
            // display.
            Crouton.makeText(this, R.string.fail_server_data, Style.ALERT).show();
            
            finish();
        }
    }
    
    private void updateView(){
        // With no data, the page keeps its initial empty state.
        if (mJobBossDetailVo != null) {
            
            // The photo pager is shown only when at least one icon exists.
            if (mJobBossDetailVo.getUserIcons() != null && mJobBossDetailVo.getUserIcons().size() != 0) {
                mViewPagerLayout.setVisibility(View.VISIBLE);
                mPageAdapter.setmImages(mJobBossDetailVo.getUserIcons());
                mPageAdapter.notifyDataSetChanged();
            } else {
                mViewPagerLayout.setVisibility(View.GONE);
            }
            
            // A non-null list with 0 or 1 icons hides the dots, because there is nothing to page
            // between. A null list leaves the indicator as it is.
            if (mJobBossDetailVo.getUserIcons() != null && mJobBossDetailVo.getUserIcons().size() < 2) {
                mIndicator.setVisibility(View.GONE);
            }
            
            // 公司信息与在招职位
            mCompanyJobListLL.removeAllViews();
            mCompanyName.setText(mJobBossDetailVo.getCompanyName());
            mCompnayAddDetail.setText(mJobBossDetailVo.getCompanyAdd());
            // 181 表示无效坐标
            if (mJobBossDetailVo.getLat() == 181.0 || mJobBossDetailVo.getLon() == 181.0 ||
                    mJobBossDetailVo.getLat() == 0 || mJobBossDetailVo.getLon() == 0) {
                mArrowIV.setVisibility(View.INVISIBLE);
                isShowLocationInMap = false;
            } else {
                isShowLocationInMap = true;
            }
            
            // One row is inflated per job. The divider is hidden on the last row only, so the list
            // ends without a trailing line.
            if (mJobBossDetailVo.getJobList() != null && mJobBossDetailVo.getJobList().size() > 0) {
                for (int i = 0; i < mJobBossDetailVo.getJobList().size(); i++) {
                    JobCompanyWorkingVo vo = mJobBossDetailVo.getJobList().get(i);
                    View view = View.inflate(NotFriendUserInfoActivity.this, R.layout.boss_page_havaing_job_item, null);
                    IMTextView jobName = (IMTextView) view.findViewById(R.id.boss_company_having_job_name);
                    IMTextView salary = (IMTextView) view.findViewById(R.id.boss_company_having_job_salary);
                    View line = view.findViewById(R.id.boss_company_having_job_line);
                    
                    if (i == mJobBossDetailVo.getJobList().size() - 1) {
                        line.setVisibility(View.GONE);
                    }
                    jobName.setText(vo.getJobName());
                    String salaryStr = vo.getJobSalary();
                    // The salary unit is appended only when the text contains the digit 0. For
                    // example, "3000-5000" gains the unit, while text with no 0 is shown
                    // unchanged. The result is then parsed as HTML.
                    if (salaryStr != null && salaryStr.contains("0")) {
                        salaryStr = salaryStr + getResources().getString(R.string.job_salary_unit);
                    }
                    salary.setText(salaryStr != null ? Html.fromHtml(salaryStr) : "");
                    // The row's click needs a JobNearListData for JobDetailActivity, so one is
                    // built from the job's page type, info ID, list name and local name.
                    JobNearListData data = new JobNearListData();
                    data.setPagetype(vo.getPagetype());
                    data.setInfoID(vo.getInfoid());
                    data.setList_name(vo.getListname());
                    data.setLocal_name(vo.getLocalname());
                    view.setOnClickListener(new onJobListItemClickListener(data));
                    mCompanyJobListLL.addView(view);
                }
            } else {
                mCompanyJobHeader.setVisibility(View.GONE);
                mCompanyJobListLL.setVisibility(View.GONE);
            }

            // 公司福利
            if (mJobBossDetailVo != null && mJobBossDetailVo.getCompanyWelfare() != null) {
                int index = 0;
                // Empty items are skipped without advancing index, so the colours cycle over shown
                // tags only. For ["A", "", "B"], A gets the first background and B the second.
                for (String item : mJobBossDetailVo.getCompanyWelfare()) {
                    if(StringUtils.isEmpty(item)) {
                        continue;
                    }
                    
                    IMRelativeLayout itemWrapper = (IMRelativeLayout) LayoutInflater.from(this).inflate(R.layout.text_item_layout_walfare, null);
                    // 背景颜色轮流使用
                    itemWrapper.setBackgroundResource(
                            mWalfareBackground[(index) % mWalfareBackground.length]);
                    TextView text = (TextView) itemWrapper.findViewById(R.id.text);
                    text.setText(item);
                    
                    mCompanyWelfareLL.addView(itemWrapper,
                            new ViewGroup.LayoutParams((int)NotFriendUserInfoActivity.this.getResources().getDimension(R.dimen.padding_7_dp), (int)NotFriendUserInfoActivity.this.getResources().getDimension(R.dimen.padding_7_dp)));
                    index++;
                }
            }
            
            // boss 动态
            if (mJobBossDetailVo.getDynamicCount() <= 0) {
                mDynamicPaddingView.setVisibility(View.GONE);
                mBossDynamicLayout.setVisibility(View.GONE);
                mBossDynamicLayoutHead.setVisibility(View.GONE);
            } else {
                
                // The count is wrapped in parentheses, e.g. 5 becomes "(5)".
                mBossDynamicCount.setText("(" + mJobBossDetailVo.getDynamicCount() + ")");
                if (StringUtils.isEmpty(mJobBossDetailVo.getDynamicContent())) {
                    mBossDynamicContent.setVisibility(View.GONE);
                } else {
                    mBossDynamicContent.setText(mJobBossDetailVo.getDynamicContent());
                }
                // 日期前两个字符放大加粗
                SpannableString spanString = new SpannableString(mJobBossDetailVo.getDynamicTimeFormat());  
                RelativeSizeSpan span = new RelativeSizeSpan(2.2f);  
                spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
                StyleSpan span_bold = new StyleSpan(Typeface.BOLD);
                spanString.setSpan(span_bold, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mBossDynamicDateDay.setText(spanString);
                // The whole formatted date goes into the day view, so the separate month view is
                // hidden.
                mBossDynamicDateMouth.setVisibility(View.GONE);

                // The image string is comma-separated. Each entry has its "/big/" segment swapped
                // for "/tiny/", and entries without an http or https scheme are prefixed with the
                // download server URL.
                String imgs = mJobBossDetailVo.getDynamicImges();
                ArrayList<String> imageIDs = new ArrayList<String>();
                if (StringUtils.isNullOrEmpty(imgs)) {
                    mBossDynamicImageView.setVisibility(View.GONE);
                } else {
                    String[] ids = imgs.split(",");
                    
                    if (ids != null && ids.length > 0) {
                        int i = 0;
                        mBossDynamicImageView.setVisibility(View.VISIBLE);
                        for (String id:ids) {
                            id = id.replaceAll("/big/", "/tiny/");
                            if (!id.contains("http://") && !id.contains("https://")) {
                                // 相对路径补全为完整 URL
                                id = Config.DOWNLOAD_SERVER_URL()+id;
                            }
                            
                            imageIDs.add(id);
                            
                            // i counts entries already added, so the loop stops after the third.
                            // For "a,b,c,d", only a, b and c are kept.
                            i++;
                            if(i > 2) {
                                break;
                            }
                        }
                    } else {
                        mBossDynamicImageView.setVisibility(View.GONE);
                    }
                }
                
                // The cap of 3 matches the three entries the loop above keeps.
                mBossDynamicImageView.setMaxPicture(3);
                mBossDynamicImageView.setListener(new CircleImageView.ISelectPictureListener() {
                    
                    @Override
                    public void onClickPicture(List<String> urls, String url) {
                    }

					@Override
					public void onFinishImageLoaderAllPictureSuccess() {
					}
                    
                });
                // imageIDs is empty when the image view was hidden above.
                mBossDynamicImageView.addPictureData(imageIDs, true);
                
            }
            // Posting runs the scroll on a later pass of the main loop, after the views added
            // above have been queued for layout.
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    mScrollView.scrollTo(0, 0);
                }
            });
            
        }
    }
    
    /**
     * Holds the job data for one row, so each row opens its own job.
     */
    protected class onJobListItemClickListener implements View.OnClickListener {

        private JobNearListData data;
        
        public onJobListItemClickListener(JobNearListData data) {
            this.data = data;
        }
        
        public JobNearListData getmData() {
            return data;
        }

        public void setmData(JobNearListData data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NotFriendUserInfoActivity.this, JobDetailActivity.class);
            intent.putExtra("params", data);
            startActivity(intent);
            Logger.trace("boss_job_click");
            // The ID is recorded after the detail screen starts; repeats collapse in the set.
            jobNum.add(data.getInfoID());
        }
        
    }
    
    @Override
    public void onClick(View v) {
        // BaseActivity sees the click first; then the view ID picks the case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.boss_company_name: {
                // The company page opens only with a non-empty URL, but the trace is logged on
                // every tap.
                if (mJobBossDetailVo != null && StringUtils.isNotEmpty(mJobBossDetailVo.getCompanyDetailUrl())) {
                    StaticWebViewActivity.startActivity(this, mJobBossDetailVo.getCompanyDetailUrl(), getResources().getString(R.string.company_introduce));
                }
                Logger.trace("boss_firm_click");
                break;
            }
            case R.id.boss_company_address_rl:{
                
                // Opens the map only when updateView accepted the coordinates. Both values come
                // from the stored detail object.
                if(isShowLocationInMap && null != mJobBossDetailVo) {
                    Intent intent = new Intent(this, MapPointActivity.class);
                    intent.putExtra("longitude", mJobBossDetailVo.getLon());
                    intent.putExtra("latitude", mJobBossDetailVo.getLat());
                    intent.putExtra("from_type", MapPointActivity.FROM_TYPE_BOSS);
                    startActivity(intent);
                }
                
                break;
            }
            // Tapping either the dynamic header or the entry opens the full dynamic list, using
            // the uid and name from the launching intent.
            case R.id.job_circle_layout:
            case R.id.boss_dynamic_info_layout:{
                Logger.trace("boss_grdt_show");
                Intent intent = new Intent(this, BossCircleActivity.class);
                intent.putExtra("uid", mUid);
                intent.putExtra("name", mName);
                startActivity(intent);
                break;
            }
            case R.id.phone_btn : {
                // Before data has arrived, a tap does nothing. With data but no number, an alert
                // is shown instead of the dialog.
                if (mJobBossDetailVo != null) {
                    final String phoneNum = mJobBossDetailVo.getPhoneNum();
                    if(!StringUtils.isNullOrEmpty(phoneNum)) {
                        Logger.trace("boss_phone_click");
                        // The positive button carries the cancel label and only dismisses; the
                        // negative button carries the dial label and places the call.
                        IMAlert imAlert = new IMAlert.Builder(this).setEditable(false)
                                .setTitle(getResources().getString(R.string.call_phone_num_or_not)+"\n"+phoneNum)
                                .setPositiveButton(R.string.cancel,
                                        new IMAlert.IOnClickListener() {
                                            @Override
                                            public void onClick(View v, int which) {
                                            }
                                        })
                                .setNegativeButton(R.string.dial,
                                        new IMAlert.IOnClickListener() {
                                            @Override
                                            public void onClick(View v, int which) {
                                                AndroidUtil.call(phoneNum, NotFriendUserInfoActivity.this);
                                            }
                                        }).create();
                        imAlert.show();
                    } else {
                        Crouton.makeText(this, "\u65e0\u6cd5\u83b7\u53d6\u4fe1\u606f", Style.ALERT).show();
                    }
                }
                
                break;
            }
            case R.id.chat_btn : {
                // onCreate rejects only uid 0, so a negative uid can reach this check and gets the
                // alert.
                if (mUid > 0) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    JobTalkAboutVO talkAbout = new JobTalkAboutVO();
                    // Only the type of the talk-about object is filled in before it is passed to
                    // the chat.
                    talkAbout.type = JobTalkAboutIdType.TYPE_JOB_ID;
                    intent.putExtra("NICKNAME", mName);
                    intent.putExtra("TOUID", mUid);
                    intent.putExtra("TYPE", ChatActivity.TYPE_JOB);
                    intent.putExtra("ACTION", ChatActivity.ACTION_SHOW_JOB_TALKING_ABOUT);
                    intent.putExtra("DATA_SHOW_JOB_TALKING_ABOUT", talkAbout);
                    // CLEAR_TOP returns to an existing ChatActivity in the task and removes any
                    // activities above it, instead of stacking a second chat.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Logger.trace("boss_im_click");
                    startActivity(intent);
                } else {
                    Crouton.makeText(this, "\u65e0\u6cd5\u83b7\u53d6\u4fe1\u606f", Style.ALERT).show();
                }
                break;
            }
            default : {
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The count is logged before the set is cleared, since clearing first would always report
        // zero.
        Logger.trace("boss_job_num", "", "boss_job_num", String.valueOf(jobNum.size()));
        jobNum.clear();
    }
}
