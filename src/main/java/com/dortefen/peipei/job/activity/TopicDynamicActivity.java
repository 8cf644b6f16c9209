/*
 * Shows a topic's detail screen: a header with picture, description, participant count and an
 * optional reward link, above two tabs that each host a DynamicFragment listing the topic's posts,
 * newest and hottest. onCreate reads the Topic passed in the intent and asks AllDynamicListProxy
 * for full details; the reply reaches onResponse, which stores mTopic and fills the header through
 * updateTopicDetail. Child fragments report pull gestures through onFragmentCallback, which slides
 * mScrollLayout up or down by the header height, with three boolean flags keeping each slide
 * one-way and non-overlapping. The share button opens a share panel for a per-topic image through
 * sharePic, while createSharePic composes a 640x1136 picture, uploadPic uploads it and then hands
 * the server URL to sharePic.
 */
package com.dortefen.peipei.job.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.vo.TopicItemVO;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.share.activity.PTShareFragment;
import com.dortefen.peipei.common.share.model.OnClickSharePlatform;
import com.dortefen.peipei.common.share.model.ShareClickListenerCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.share.model.ShareLine;
import com.dortefen.peipei.common.share.model.SharePicture;
import com.dortefen.peipei.common.share.model.ShareText;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.UploadUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.fragment.DynamicFragment;
import com.dortefen.peipei.job.model.DynamicFragmentArgumentsConfig;
import com.dortefen.peipei.job.model.Topic;
import com.dortefen.peipei.job.proxy.AllDynamicListProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 话题详情页
 */
public class TopicDynamicActivity extends BaseActivity implements TabHost.OnTabChangeListener {
    
    /**
     * Intent extra key under which callers pass a serializable Topic; onCreate and onTabChanged
     * both read it, and only its id and name are used before the detail response arrives.
     */
    public static final String TOPIC_KEY = "TOPIC_KEY";
    private FragmentManager mFragmentManager;
    private LayoutInflater mInflater;
    
    private IMHeadBar mHeadBar;
    /**
     * Share payload filled in place by sharePic and by createSharePic's success listener; created
     * in onCreate, and the platform listener hands this same object to every platform except
     * Weibo.
     */
    private ShareInfo info;
    private RelativeLayout mRoot;
    //创建拼图
    ShareImageGenerator mShareImageGenerator;
    private RelativeLayout mTopicLayout;
    private SimpleDraweeView mTopicImage;
    private LinearLayout mScrollLayout;
    private ImageView mAllTopic;
    private ImageView mShareTopic;

    private TextView mReward;
    private ImageView mPublishImageView;
    private TextView mTopicInfo;
    private TextView mJoinNum;
    /**
     * Full topic from the detail response; stays null until GET_TOPIC_DETAIL_SUCCESS arrives, so
     * the click handlers check it before using its id or reward URL.
     */
    private Topic mTopic;
    /**
     * Loaded in onCreate and restarted on the publish button in every onResume.
     */
    private Animation shake;
    private AllDynamicListProxy mProxy;
    private static final String NEWEST = "newest";// 最新
    private static final String HOTTEST = "hottest";// 最热
    /**
     * Tab tags in display order; index i pairs with mTabContent[i] and mTabTitle[i], and the same
     * strings serve as fragment tags so onTabChanged can tell whether a tab's fragment already
     * exists.
     */
    private List<String> mTabTag = new ArrayList<String>(Arrays.asList(NEWEST , HOTTEST));
    /**
     * Container ids that each tab's fragment replaces; the order must match mTabTag, since
     * onTabChanged looks them up by mTabTag.indexOf.
     */
    private int[] mTabContent = {R.id.newest_tab , R.id.hottest_tab};
    /**
     * Filled from a string array in initTabs; it needs at least as many entries as mTabTag or
     * getTabItemView throws ArrayIndexOutOfBoundsException.
     */
    private String[] mTabTitle;
    private TabHost mTabHost;

    public static final int ACTIVITY_FOR_RESULT_TOPIC_LIST = 1;

    /**
     * Each platform click reports success at once with the prepared info, so whatever sharePic
     * last stored in info is what gets shared.
     */
    private OnClickSharePlatform myOnClickPlatformListener = new OnClickSharePlatform() {
        @Override
        public void OnClickListenerWXZone(ShareClickListenerCallBack callBack) {
            callBack.onSuccess(info);
        }
        @Override
        public void OnClickListenerWX(ShareClickListenerCallBack callBack) {
            callBack.onSuccess(info);
        }
        @Override
        public void OnClickListenerSinaWB(ShareClickListenerCallBack callBack) {
            // Clone so the Weibo share drops the body text without clearing it from the shared
            // info the other platforms use.
            ShareInfo infoClone = info.clone();
            infoClone.setText("");
            callBack.onSuccess(infoClone);
        }
        @Override
        public void OnClickListenerMessage(ShareClickListenerCallBack callBack) {
            callBack.onSuccess(info);
        }
        @Override
        public void OnClickListenerQZone(ShareClickListenerCallBack callBack) {
            callBack.onSuccess(info);
        }
        @Override
        public void OnClickListenerQQ(ShareClickListenerCallBack callBack) {
            callBack.onSuccess(info);
        }
        @Override
        public void OnClickListenerCancle(ShareClickListenerCallBack callBack) {
            callBack.onSuccess(info);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        mInflater = LayoutInflater.from(this);
        mFragmentManager = getSupportFragmentManager();
        // The proxy gets the activity's callback handler; topic detail results come back as
        // GET_TOPIC_DETAIL_* actions in onResponse.
        mProxy = new AllDynamicListProxy(getProxyCallbackHandler());
        mRoot = (RelativeLayout) findViewById(R.id.root_view);

        // Must run after mInflater and mFragmentManager are set: adding the first tab makes it
        // current, which calls onTabChanged and creates the newest fragment right away.
        initTabs();
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        mHeadBar = (IMHeadBar) findViewById(R.id.topic_headbar);
        mHeadBar.enableDefaultBackEvent(this);

        mScrollLayout = (LinearLayout) findViewById(R.id.scroll_layout);

        mAllTopic = (ImageView) findViewById(R.id.all_topic_iv);
        mAllTopic.setOnClickListener(this);

        mShareTopic = (ImageView) findViewById(R.id.share_topic_iv);
        mShareTopic.setOnClickListener(this);

        mTopicLayout = (RelativeLayout) findViewById(R.id.topic_detail_layout);
        mTopicImage = (SimpleDraweeView) findViewById(R.id.topic_pic);
        // The params object is changed in place before the first layout pass, so the new height
        // takes effect without calling setLayoutParams.
        ViewGroup.LayoutParams layoutParams = mTopicImage.getLayoutParams();
        layoutParams.height = Topic.getTopicPicHeight(this);
        mPublishImageView = (ImageView) findViewById(R.id.dynamic_take_photos);
        mPublishImageView.setOnClickListener(this);

        mReward = (TextView) findViewById(R.id.reward_tv);
        mReward.setOnClickListener(this);
        
        mTopicInfo = (TextView) findViewById(R.id.topic_info);

        mJoinNum = (TextView)findViewById(R.id.join_num);

        // The title is shown at once from the passed Topic, then full details are fetched by its
        // id; without the extra no request is made and mTopic stays null.
        if(getIntent() != null && getIntent().getSerializableExtra(TOPIC_KEY) != null){
            Topic topic = (Topic) getIntent().getSerializableExtra(TOPIC_KEY);
            mHeadBar.setTitle(topic.getmName());
            mProxy.getTopicDetail(topic.getmTopicId());
        }

        info = new ShareInfo();

    }

    private void initTabs() {
        // The listener is set before addTab so the automatic selection of the first added tab
        // reaches onTabChanged; setup() is required before adding tabs to a TabHost found by id.
        mTabHost = (TabHost) findViewById(R.id.topic_dynamic_tabhost);
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setup();

        mTabTitle = getResources().getStringArray(R.array.all_dynamic_array);

        for (int i = 0; i < mTabTag.size(); ++i) {
            mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i)).setIndicator(getTabItemView(i)).setContent(mTabContent[i]));
        }

        // Tab 0 is already current after the first addTab, and TabHost ignores a request for the
        // current index, so this does not fire onTabChanged a second time.
        mTabHost.setCurrentTab(0);
    }

    private View getTabItemView(int index) {

        // Inflated without a parent, so the root's layout_ attributes in tab_item are not applied
        // when the TabWidget adds the view.
        View view = mInflater.inflate(R.layout.tab_item, null);

        IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);
        textView.setText(mTabTitle[index]);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 16);

        return view;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPublishImageView.startAnimation(shake);
    }

    @Override
    public void onTabChanged(String tabId) {
        // 首先实例化我们的Fragment（自定义的Fragment）
        if (NEWEST.equals(tabId)) {
            if(mFragmentManager.findFragmentByTag(NEWEST) == null){
                BaseFragment fragment = new DynamicFragment();
                Bundle args = new Bundle();
                args.putInt("FROM",2);
                args.putInt("TYPE", 1);
                if(getIntent() != null && getIntent().getSerializableExtra(TOPIC_KEY) != null){
                    args.putString("TOPIC",((Topic) getIntent().getSerializableExtra(TOPIC_KEY)).getmTopicId());
                }
                fragment.setArguments(args);
                fragment.onAttach(this);
                int contentViewID = mTabContent[mTabTag.indexOf(NEWEST)];
                // commitAllowingStateLoss keeps a tab switch after onSaveInstanceState from
                // throwing, at the cost that the transaction may not be restored.
                mFragmentManager.beginTransaction().replace(contentViewID, fragment, NEWEST).commitAllowingStateLoss();
            }
            Logger.trace("dynamicdetail_new_click");
        } else if (HOTTEST.equals(tabId)) {
            // 首先实例化我们的Fragment（自定义的Fragment）
            if(mFragmentManager.findFragmentByTag(HOTTEST) == null){
                BaseFragment fragment = new DynamicFragment();
                Bundle args = new Bundle();
                args.putInt("FROM",2);
                args.putInt("TYPE", 2);
                if(getIntent() != null && getIntent().getSerializableExtra(TOPIC_KEY) != null){
                    args.putString("TOPIC", ((Topic) getIntent().getSerializableExtra(TOPIC_KEY)).getmTopicId());
                }
                fragment.setArguments(args);
                fragment.onAttach(this);
                int contentViewID = mTabContent[mTabTag.indexOf(HOTTEST)];
                mFragmentManager.beginTransaction().replace(contentViewID, fragment, HOTTEST).commitAllowingStateLoss();
            }
            Logger.trace("dynamicdetail_hot_click");
        }
    }


    @Override
    protected void onResponse(ProxyEntity proxyEntity) {
        super.onResponse(proxyEntity);
        String action = proxyEntity.getAction();
        
        Object data = proxyEntity.getData();

        if ("GET_TOPIC_DETAIL_SUCCESS".equals(action)) {
            if(data instanceof Topic){
                mTopic = (Topic)data;
                updateTopicDetail((Topic) data);
            }
        }else if("GET_TOPIC_DETAIL_FAIL".equals(action)) {
        }
    }

    /**
     * Fills the header from the loaded topic: the picture is hidden when its URL is null or empty,
     * and the reward link is shown only when isReward is the string "1".
     */
    private void updateTopicDetail(Topic topic) {
        Logger.d(getTag(),"update topic detail");
        
        if(topic != null){
            mTopicLayout.setVisibility(View.VISIBLE);
            
            mHeadBar.setTitle(topic.getmName());
            
            mTopicInfo.setText(topic.getmTopicInfo());
            mJoinNum.setText(topic.getmTopicNum());

            if(StringUtils.isNullOrEmpty(topic.getmPicUrl())){
                mTopicImage.setVisibility(View.GONE);
            }else{
                Uri uri = Uri.parse(topic.getmPicUrl());
                mTopicImage.setImageURI(uri);
                mTopicImage.setVisibility(View.VISIBLE);
            }
            if("1".equals(topic.getIsReward())){
                mReward.setVisibility(View.VISIBLE);
            }else{
                mReward.setVisibility(View.GONE);
            }
            // The header's height is known only after layout, so the bottom margin is set in a
            // posted runnable. It becomes minus the header height, the same distance onPullUp
            // later slides the list; for a 300 px header the margin is -300 and the slide goes
            // from 0 to -300.
            mTopicLayout.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(getTag(),"scrollheight=" + getScrollHeight());
                    RelativeLayout.LayoutParams layoutParams = ( RelativeLayout.LayoutParams)mScrollLayout.getLayoutParams();
                    layoutParams.setMargins(0,0,0,-getScrollHeight());
                    mScrollLayout.setLayoutParams(layoutParams);
                }
            });
            // Pull-up is enabled only here, so gestures reported before details load never move
            // the list.
            mCanMoveTop = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.all_topic_iv:
                Logger.trace("hotdynamic_click");
                startActivityForResult(new Intent(this,TopicCategoryActivity.class), ACTIVITY_FOR_RESULT_TOPIC_LIST);
                break;
            case R.id.dynamic_take_photos:
                Logger.trace("dynamiccamera_click");
                Intent intent = new Intent(this, MyDynamicActivity.class);
                intent.putExtra("POP_CAMERA" , true);
                if(mTopic != null){
                    intent.putExtra("TOPIC_ID",mTopic.getmTopicId());
                }
                startActivity(intent);
                break;
            case R.id.reward_tv:
                if(mTopic != null){
                    StaticWebViewActivity.startActivity(this,mTopic.getmRewardUrl(),"评奖细则");
                }
                break;
            case R.id.share_topic_iv:
                if (mTopic != null) {
                    Logger.trace("topic_share_click",null,"id",mTopic.getmTopicId());
                }
                if(mTopic != null){
                    // Share uses a prebuilt image whose path ends in the topic id plus .jpg, going
                    // straight to sharePic without createSharePic.
                    sharePic("http://pics.example/mobile/static/pic/huati/" + mTopic.getmTopicId() + ".jpg");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mProxy != null){
            mProxy.destroy();
        }
        if(mShareImageGenerator != null){
            mShareImageGenerator.recycle();
        }
    }

    /**
     * 生成拼图
     */
    private void createSharePic(String dynamicPicPath) {
        // The busy state set here is cleared either in onShareImageFailed or in uploadPic's result
        // callback.
        setOnBusy(true);
        // The generator is created once and reused by later calls; onDestroy and the upload
        // callback recycle it.
        if(mShareImageGenerator == null) {
            //拼图生成器
            mShareImageGenerator = new ShareImageGenerator(this);
        }
        //添加背景图
        SharePicture sharePicture = new SharePicture();
        //图片资源路径规范：res://com.dortefen.peipei/ + 资源id
        sharePicture.url = "res://com.dortefen.peipei/2130838052";
        sharePicture.width = 640;
        sharePicture.height = 1136;
        sharePicture.type = SharePicture.Type.BG;
        mShareImageGenerator.addItemPicture(sharePicture);
        //添加线条
        int space = 32,deltaY = 206;
        ShareLine line1 = new ShareLine();
        line1.startDrawX = space;
        line1.startDrawY = space;
        line1.endDrawX = space;
        line1.endDrawY = space + deltaY;
        line1.color = 0xffebebeb;
        line1.size = 1;
        mShareImageGenerator.addItemPicture(line1);

        ShareLine line2 = new ShareLine();
        line2.startDrawX = space;
        line2.startDrawY = space + deltaY;
        line2.endDrawX = 640 - space;
        line2.endDrawY = space + deltaY;
        line2.color = 0xffebebeb;
        line2.size = 1;
        mShareImageGenerator.addItemPicture(line2);

        ShareLine line3 = new ShareLine();
        line3.startDrawX = space;
        line3.startDrawY = space;
        line3.endDrawX = 640 - space;
        line3.endDrawY = space;
        line3.color = 0xffebebeb;
        line3.size = 1;
        mShareImageGenerator.addItemPicture(line3);

        ShareLine line4 = new ShareLine();
        line4.startDrawX = 640 - space;
        line4.startDrawY = space;
        line4.endDrawX = 640 - space;
        line4.endDrawY = space + deltaY;
        line4.color = 0xffebebeb;
        line4.size = 1;
        mShareImageGenerator.addItemPicture(line4);

        //添加第一个图片
        SharePicture sharePictureFirst = new SharePicture();
        sharePictureFirst.url = dynamicPicPath;
        sharePictureFirst.width = 556;
        sharePictureFirst.height = 186;
        //X坐标
        sharePictureFirst.startDrawX = (640 - sharePictureFirst.width) / 2;
        //Y坐标
        sharePictureFirst.startDrawY = 42;
        sharePictureFirst.type = SharePicture.Type.NORMAL;
        mShareImageGenerator.addItemPicture(sharePictureFirst);
        
        //添加头像
        if(User.getInstance() != null && User.getInstance().getUserInfo() != null){
            // The avatar is added only when a user info exists and its big icon URL is non-empty;
            // otherwise the picture has no avatar.
            String avatarIcon = HeadUtils.getNewIconUrl(User.getInstance().getUserInfo().icon, HeadUtils.PIC_TYPE_BIG);
            if(StringUtils.isNotEmpty(avatarIcon)){
                SharePicture sharePictureSecond = new SharePicture();
                sharePictureSecond.url = avatarIcon;
                sharePictureSecond.width = 130;
                sharePictureSecond.height = 130;
                sharePictureSecond.startDrawX = (640 - sharePictureSecond.width) / 2;
                int deltaYHead = 50;
                sharePictureSecond.startDrawY = sharePictureFirst.height + 32 - deltaYHead;
                sharePictureSecond.type = SharePicture.Type.CIRCLE;
                mShareImageGenerator.addItemPicture(sharePictureSecond);
            }
        }
        //添加文本
        ShareText shareText = new ShareText();
        String name = User.getInstance().getUserInfo().name;
        shareText.text = "hi,我是" + name + "，我在配配参加了一个话题，好有趣啊，快来一起参加吧!";
        shareText.startDrawY = sharePictureFirst.startDrawY + sharePictureFirst.height - 65 + 210;
        shareText.textSize = 26;
        shareText.textColor = 0xff333333;
        shareText.lineSpacing = 22;
        shareText.maxCount = 20;
        mShareImageGenerator.addItemPicture(shareText);

        //添加线条
        ShareLine line5 = new ShareLine();
        line5.startDrawX = space;
        line5.startDrawY = 470;
        line5.endDrawX = 640 - space;
        line5.endDrawY = 470;
        line5.color = 0xffebebeb;
        line5.size = 1;
        mShareImageGenerator.addItemPicture(line5);
        
        //添加二维码
        SharePicture sharePictureThird = new SharePicture();
        sharePictureThird.url = "http://short.example/IrDqd";
        sharePictureThird.width = 500;
        sharePictureThird.height = 500;
        sharePictureThird.startDrawX = (640 - sharePictureThird.width) / 2;
        sharePictureThird.startDrawY = 480;
        sharePictureThird.type = SharePicture.Type.QR;
        mShareImageGenerator.addItemPicture(sharePictureThird);
        
        ShareText shareFour = new ShareText();
        shareFour.text = "新工作，新朋友";
        shareFour.startDrawY = 1010;
        shareFour.textSize = 30;
        shareFour.textColor = 0xff333333;
        mShareImageGenerator.addItemPicture(shareFour);

        //第二个文本信息
        ShareText shareFive = new ShareText();
        shareFive.text = "识别图中二维码下载配配";
        shareFive.startDrawY = 1076;
        shareFive.textSize = 24;
        shareFive.textColor = 0xff999999;
        mShareImageGenerator.addItemPicture(shareFive);

        //回调函数
        mShareImageGenerator.setOnShareImageListener(new ShareImageGenerator.OnShareImageListener() {
            @Override
            public void onShareImageSuccess(Bitmap bitmap , String filePath) {
                info.setUrl(filePath);
                uploadPic(filePath);
            }
            
            @Override
            public void onShareImageFailed(String reason) {
                setOnBusy(false);
            }
        });
        //进行拼图生成
        mShareImageGenerator.execute();

    }
    
    /**
     * Uploads the composed picture to the image server. The callback clears the busy state and
     * recycles the generator whatever the result, then opens the share panel only if the reply is
     * non-empty and contains .jpg, .jpeg or .png. Example: a reply of /x/y.jpg becomes
     * Config.DOWNLOAD_SERVER_URL() followed by /x/y.jpg; any other reply ends the flow silently.
     */
    private void uploadPic(String path){
        File file = new File(path);
        
        UploadUtils.IUploadImageCompleteResult call = new UploadUtils.IUploadImageCompleteResult(){
            @Override
            public void onResult(String result) {
                setOnBusy(false);
                if(mShareImageGenerator != null) {
                    mShareImageGenerator.recycle();
                }
                Logger.d(getTag(),"上传拼图后返回URL：" + result);
                
                if (!StringUtils.isNullOrEmpty(result) && (result.contains(".jpg") || result.contains(".jpeg") || result.contains(".png"))){
                    String picUrl = Config.DOWNLOAD_SERVER_URL() + result;
                    sharePic(picUrl);
                }
                
                Logger.d(getTag(),"上传完成：" + System.currentTimeMillis());
            }
            
        };
        
        UploadUtils.uploadPicFile(file, UploadUtils.getImageServerURL(),new UploadUtils.UploadProcess(),call);
    }
    
    /**
     * An empty or null URL does nothing. The title defaults to a string resource and is replaced
     * by a prize message when the cached topic item list has an entry whose id equals mTopic's,
     * whose hasOperating is "1" and whose prize is non-empty; the last such entry wins. mTopic
     * must be non-null here, which both callers ensure.
     */
    private void sharePic(String imageUrl){
         if(!StringUtils.isNullOrEmpty(imageUrl)){
            
            Logger.d(getTag(),"调起分享面板：" + imageUrl);

            String shareText = getString(R.string.topic_share_title2);
            String shareDetail = getString(R.string.topic_share_content);

            ArrayList<TopicItemVO> itemVOArrayList = (ArrayList<TopicItemVO>) SharedPreferencesUtil.getObject("topic_item_message");
            if(itemVOArrayList != null && itemVOArrayList.size() > 0) {
                for(TopicItemVO itemVO : itemVOArrayList){
                    if(itemVO.getTopicID().equals(mTopic.getmTopicId())) {
                        if (itemVO.getHasOperating().equals("1") && StringUtils.isNotEmpty(itemVO.getOperationPrize())) {
                            shareText = "我参加了配配的活动，有福利" + itemVO.getOperationPrize() + "拿哦！";
                        }
                    }
                }
            }

            info.setTitle(shareText);
            info.setText(shareDetail);
            // The link is fixed, the same address that createSharePic encodes in its QR picture,
            // while the image URL varies per call.
            info.setUrl("http://short.example/IrDqd");
            info.setImageUrl(imageUrl);
            
            new PTShareFragment().open(getSupportFragmentManager(), null, myOnClickPlatformListener);
        }
    }

    /**
     * True while the list rests at its lower position and may slide up; set once details load and
     * again on each pull-down frame.
     */
    private boolean mCanMoveTop = false;
    /**
     * True while the list is slid up by the header height, so only a pull-down may move it.
     */
    private boolean mMoveBottom = false;
    /**
     * True from an animation's start to its end, blocking any new slide meanwhile.
     */
    private boolean mIsAnimation = false;

    @Override
    public void onFragmentCallback(Intent data) {
        super.onFragmentCallback(data);
        if(data != null){
            if(DynamicFragmentArgumentsConfig.TYPE_PULL_DOWN == data.getIntExtra("PULL_DIRECTION", 0) && mMoveBottom && !mIsAnimation){
                onPullDown();
            }else if(DynamicFragmentArgumentsConfig.TYPE_PULL_UP == data.getIntExtra("PULL_DIRECTION", 0) && mCanMoveTop && !mIsAnimation){
                onPullUp();
            }
        }
    }

    private void onPullDown() {
        if(mIsAnimation || !mMoveBottom){
            return;
        }
        // Animates from the fully raised position (minus header height) back to 0. The update
        // listener also sets translationY directly, and the direction flags flip on the first frame, so a
        // second pull the same way is ignored.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mScrollLayout,"translationY",-getScrollHeight(),0);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollLayout.setTranslationY((Integer) animation.getAnimatedValue());
                mCanMoveTop = true;
                mMoveBottom = false;
            }
        });

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setDuration(700);
        objectAnimator.start();
    }

    /**
     * Mirror of onPullDown: slides the list from 0 to minus the header height over 700 ms, e.g. 0
     * to -300 for a 300 px header, and flips the flags on the first frame so a repeat pull-up is
     * ignored until a pull-down runs.
     */
    private void onPullUp() {
        if(mIsAnimation || !mCanMoveTop){
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mScrollLayout,"translationY",0,-getScrollHeight());
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollLayout.setTranslationY((Integer) animation.getAnimatedValue());
                mCanMoveTop = false;
                mMoveBottom = true;
            }
        });

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Marks the animation as running so onFragmentCallback and both pull methods
                // refuse to start another.
                mIsAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setDuration(700);
        objectAnimator.start();
    }

    /**
     * The header's current pixel height, which is 0 before layout; the margin and both animations
     * read it at the moment they run, so they track the header's current size.
     */
    private int getScrollHeight(){
        return mTopicLayout.getHeight();
    }

}
