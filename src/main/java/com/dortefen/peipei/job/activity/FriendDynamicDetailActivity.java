/*
 * Shows one friend's post, loaded by the id passed in the launching intent: the large image, the
 * author's avatar and name, topic and district labels, the publish time, the like state and a row
 * of liker avatars. onCreate binds the views and sends the detail and like-list requests through
 * proxies that share the activity's callback handler. Their results come back as action strings to
 * onResponse, which stores the detail in mDetail and fills the views, so handlers that read
 * mDetail do nothing until that response has arrived. A successful like marks the post read, opens
 * a chat with the author and closes this screen. Sharing fills one shared ShareInfo; for three
 * platforms it first draws a 640x1136 poster with ShareImageGenerator, and for QQ and SINA_WEIBO
 * it uploads that poster before handing the result to the share panel.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.vo.DynamicDetailData;
import com.dortefen.peipei.common.proxy.ConversationProxy;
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
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.common.view.activity.UserInfoActivity;
import com.dortefen.peipei.job.model.SayGoodData;
import com.dortefen.peipei.job.model.Topic;
import com.dortefen.peipei.job.proxy.FriendDynamicProxy;
import com.dortefen.peipei.job.proxy.MyDynamicProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Description:朋友动态详情页
 */

public class FriendDynamicDetailActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
        IMHeadBar.IOnRightBtnClickListener, View.OnClickListener {

    /**
     * 自定义标题栏
     */
    private IMHeadBar mHeadBar;
    /**
     * Post id as a decimal string built from the "friend_dynamic" long extra; a missing extra
     * gives the string "0", not an empty string.
     */
    private String mDynamicId;

    /**
     * 无数据布局
     */
    private RelativeLayout mNoDataLayout;

    /**
     * Holds the post content; it is hidden and mNoDataLayout shown when the detail request fails.
     */
    private LinearLayout mDetailLayout;

    /**
     * 标签
     */
    private LinearLayout mLabelLayout;
    private TextView mTopic;
    private TextView mBusiness;

    /**
     * 详情图片
     */
    private SimpleDraweeView mImage;

    /**
     * 头像
     */
    private SimpleDraweeView mFriendHead;

    /**
     * 姓名
     */
    private IMTextView mFriendName;

    /**
     * 发布日期
     */
    private IMTextView mPublishDate;

    /**
     * 点赞按钮
     */
    private IMImageView mPraise;

    /**
     * "赞"列表入口
     */
    private LinearLayout mSaygoodEntry;

    /**
     * 点赞人数
     */
    private TextView mLikeCount;

    /**
     * 查看全部赞列表
     */
    private TextView mAll;

    /**
     * 分享按钮
     */
    private ImageView mShareTextView;

    /**
     * 赞列表
     */
    private LinearLayout mDetailList;

    /**
     * Detail from the last GET_DYNAMIC_DETAIL_SUCCESS response; it stays null until then, which is
     * why click handlers check it before use.
     */
    private DynamicDetailData mDetail;

    /**
     * 点赞proxy
     */
    private FriendDynamicProxy mFriendDynamicProxy;
    /**
     * 获取详情proxy
     */
    private DynamicDetailProxy mDetailProxy;

    /**
     * Created on the first poster request and kept for later ones.
     */
    ShareImageGenerator mShareImageGenerator;

    /**
     * These three values are copied from the detail response for the share code; while they are
     * still null, createSharePic leaves out the avatar and name items.
     */
    private String dynamicPicServcePath;
    private String userIconServcePath;
    private String userName;

    /**
     * Built in onCreate and filled in sharePic; platform callbacks either pass it on as is or
     * change a clone of it.
     */
    private ShareInfo info;

    /**
     * Created on the first successful like, then reused.
     */
    private ConversationProxy mConversationProxy;

    /**
     * Used here only to request the list of users who liked the post.
     */
    private MyDynamicProxy mDynamicProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_dynamic_detail);

        // The long extra is turned into a string because the detail and like-list requests take
        // the id as a string.
        mDynamicId = getIntent().getLongExtra("friend_dynamic", 0) + "";

        mHeadBar = (IMHeadBar) findViewById(R.id.friend_dynamic_head_bar);
        mHeadBar.setTitle("\u52a8\u6001");
        mHeadBar.setRightButtonText("\u4e3e\u62a5");
        // The right button opens the report screen in onRightBtnClick; its text color is opaque
        // red.
        mHeadBar.setmRightBtnColor(0xFFFF5252);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);

        mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data);
        mDetailLayout = (LinearLayout) findViewById(R.id.detail_layout);

        mLabelLayout = (LinearLayout) findViewById(R.id.label_layout);
        mTopic = (TextView) findViewById(R.id.topic_name);
        mTopic.setOnClickListener(this);
        mBusiness = (TextView) findViewById(R.id.business_name);
        mBusiness.setOnClickListener(this);

        mImage = (SimpleDraweeView) findViewById(R.id.image);
        mImage.setOnClickListener(this);

        // Makes the image a square as wide as the screen: on a 1080 px wide display it becomes
        // 1080x1080. The params object is changed in place before the first layout.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = mImage.getLayoutParams();
        params.width = dm.widthPixels;
        params.height = dm.widthPixels;

        mFriendHead = (SimpleDraweeView) findViewById(R.id.friend_head);
        mFriendHead.setOnClickListener(this);
        mFriendName = (IMTextView) findViewById(R.id.friend_name);
        mPublishDate = (IMTextView) findViewById(R.id.publish_date);
        mPraise = (IMImageView) findViewById(R.id.praise);

        mSaygoodEntry = (LinearLayout) findViewById(R.id.dynamic_detail_list_layout);
        mSaygoodEntry.setOnClickListener(this);
        mLikeCount = (TextView) findViewById(R.id.thumb_count);
        mAll = (TextView) findViewById(R.id.all);
        mAll.setOnClickListener(this);

        //分享
        mShareTextView = (ImageView) findViewById(R.id.share_iv);
        mShareTextView.setOnClickListener(this);

        mDetailList = (LinearLayout) findViewById(R.id.dynamic_detail_list_ll);
        mDetailList.setOnClickListener(this);

        // All three proxies post to the same handler, so every result reaches onResponse.
        mDynamicProxy = new MyDynamicProxy(getProxyCallbackHandler(), this);
        mFriendDynamicProxy = new FriendDynamicProxy(getProxyCallbackHandler(), this);
        mDetailProxy = new DynamicDetailProxy(getProxyCallbackHandler());

        // Both requests are sent only when the id is non-empty; the busy state is cleared by the
        // detail response, whether it succeeds or fails, and not by the like-list response.
        if (StringUtils.isNotEmpty(mDynamicId)) {
            mDetailProxy.getDynamicDetail(mDynamicId);
            mDynamicProxy.refreshSayGoodList(mDynamicId);
            setOnBusy(true);
        }

        // Created here so that sharePic always has an object to fill.
        info = new ShareInfo();
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {
        // If mDetail is still null or its id is not numeric, the exception is caught and no report
        // screen opens.
        try {
            long reportId = Long.parseLong(mDetail.getDynid());
            ReportActivity.startReport(ReportActivity.REPORT_DYNAMIC, reportId, this);
            Logger.trace("report_dynamic");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close goes through here, including the back button and a tap on the large image.
        overridePendingTransition(-1, -1);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Each proxy result is told apart by its action string; actions that match no branch are
        // ignored.
        String action = entity.getAction();
        Object object = entity.getData();

        if ("FRIEND_LIKE_ADD_SUCCESS".equals(action)) {    //点赞成功
            if (mDetail != null) {
                // Both ids default to 0 when parsing fails, and the flow below still runs with
                // those zeros.
                long dynamicId = 0;
                long uid = 0;
                try {
                    dynamicId = Long.parseLong(mDetail.getDynid());
                    uid = Long.parseLong(mDetail.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Order: mark the post read, open a chat with the author, then close this screen;
                // the notice and the recent-chats refresh follow the finish call.
                mFriendDynamicProxy.readFriendDynamic(dynamicId);
                Intent intent = new Intent(FriendDynamicDetailActivity.this, ChatActivity.class);
                intent.putExtra("TOUID", uid);
                intent.putExtra("NICKNAME", mDetail.getName());
                startActivity(intent);
                finish();

                Crouton.makeText(this, "\u70b9\u8d5e\u6210\u529f", Style.INFO).show();

                // The conversation proxy is created once and then reused to refresh the recent
                // chats list.
                if (mConversationProxy == null) {
                    mConversationProxy = new ConversationProxy(getProxyCallbackHandler());
                }
                mConversationProxy.getRecentChats();
            }
        } else if ("FRIEND_LIKE_ADD_FAIL".equals(action)) {
            Crouton.makeText(this, "\u70b9\u8d5e\u5931\u8d25", Style.ALERT).show();

        } else if ("GET_DYNAMIC_DETAIL_SUCCESS".equals(action)) {
            // Data of any other type is ignored, but the busy state is cleared in both cases.
            if (object instanceof DynamicDetailData) {
                mDetail = (DynamicDetailData) object;
                updateDynamicDetail((DynamicDetailData) object);
                // Copies kept for the share poster, so sharing does not have to read mDetail.
                userIconServcePath = mDetail.getIcon();
                dynamicPicServcePath = mDetail.getImageurl();
                userName = mDetail.getName();
            }
            setOnBusy(false);
        } else if ("GET_DYNAMIC_DETAIL_FAIL".equals(action)) {
            // On failure the content is swapped for the no-data layout; no retry is made.
            mDetailLayout.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            setOnBusy(false);
        }else if ("GET_SAY_GOOD_LIST_SUCCESS".equals(action)) {
            // Unchecked cast: the list elements are assumed to be SayGoodData. A failed like-list
            // request changes nothing on screen.
            if (object instanceof ArrayList) {
                updateLikeList((ArrayList<SayGoodData>) object);
            }
        }else if ("GET_SAY_GOOD_LIST_FAIL".equals(action)) {
        }
    }

    /**
     * 显示动态详情
     *
     * @param detail
     */
    private void updateDynamicDetail(DynamicDetailData detail) {
        // A null detail leaves every view unchanged.
        if (detail != null) {
            //加载详情大图
            if (StringUtils.isNotEmpty(detail.getImageurl())) {
                // The large image uses the raw URL, while the avatar below is requested in the
                // tiny size through HeadUtils.
                Uri uri = Uri.parse(detail.getImageurl());
                mImage.setImageURI(uri);
            }

            //加载头像
            if (StringUtils.isNotEmpty(detail.getIcon())) {
                Uri uri = Uri.parse(HeadUtils.getNewIconUrl(detail.getIcon(), HeadUtils.PIC_TYPE_TINY));
                mFriendHead.setImageURI(uri);
            }

            //头像进入个人信息页
            mFriendHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        long touid = Long.parseLong(mDetail.getId());
                        Intent intent = new Intent(FriendDynamicDetailActivity.this, UserInfoActivity.class);
                        intent.putExtra("uid", touid);
                        intent.putExtra("name", mDetail.getName());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Labels are only ever shown here, never hidden again; the label row appears if either
            // the district or the topic is present.
            if (StringUtils.isNotEmpty(detail.getDistrictname())) {
                mLabelLayout.setVisibility(View.VISIBLE);
                mBusiness.setVisibility(View.VISIBLE);
                mBusiness.setText(detail.getDistrictname());
            }

            if (StringUtils.isNotEmpty(detail.getTopicname())) {
                mLabelLayout.setVisibility(View.VISIBLE);
                mTopic.setVisibility(View.VISIBLE);
                // The topic is wrapped in hash signs, so "jobs" is shown as "#jobs#".
                mTopic.setText("#" + detail.getTopicname() + "#");
            }

            //标题、名字、点赞人数、发布日期
            if (StringUtils.isNotEmpty(detail.getName())) {
                // The author's name also replaces the head bar title that was set in onCreate.
                mHeadBar.setTitle(detail.getName());
                mFriendName.setText(detail.getName());
            }

            if (StringUtils.isNotEmpty(detail.getCount())) {
                // The count string is added after the "has liked" resource text.
                mLikeCount.setText(getResources().getString(R.string.has_liked) + detail.getCount());
            }

            // dyntime is read as epoch milliseconds and shown in the device's default time zone; a
            // null or non-numeric value throws, is caught, and leaves the date empty.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String formatTime = sdf.format(new Date(Long.parseLong(detail.getDyntime())));
                mPublishDate.setText(getResources().getString(R.string.publish_at) + formatTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //点赞与否
            if ("1".equals(detail.getIslike())) {
                mPraise.setImageResource(R.drawable.match_detail_like);
            } else {
                mPraise.setImageResource(R.drawable.not_say_good);
                mPraise.setOnClickListener(this);
            }
        }
    }

    /**
     * 点赞列表
     * @param likes
     */
    private void updateLikeList(ArrayList<SayGoodData> likes) {
        // A null or empty list leaves the liker row as it is.
        if (likes != null && likes.size() > 0) {
            mSaygoodEntry.setVisibility(View.VISIBLE);
            // Old avatars are cleared first, so a repeated response does not add them twice.
            mDetailList.removeAllViews();
            for (int i = 0; i < likes.size(); i++) {
                // Entries that are null or have a null icon are skipped, so the fallback below
                // only handles an empty icon string.
                if (likes.get(i) == null || likes.get(i).getIcon() == null) {
                    continue;
                }
                // Made final so the click listener can capture this entry.
                final SayGoodData data = likes.get(i);
                SimpleDraweeView item = new SimpleDraweeView(FriendDynamicDetailActivity.this);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.trace("dynamic_detail_thumbsupuser_click", "", "from", "2");
                        HeadUtils.gotoUserInfoActivity(data.getUserid(), data.getUsername(), FriendDynamicDetailActivity.this);
                    }
                });
                RoundingParams roundingParams = new RoundingParams();
                roundingParams.setRoundAsCircle(true);
                item.getHierarchy().setRoundingParams(roundingParams);
                String iconUrl = likes.get(i).getIcon();
                if(StringUtils.isNullOrEmpty(iconUrl)){
                    HeadUtils.setHeadIcon(item, "");
                }else {
                    Uri uri = Uri.parse(HeadUtils.getNewIconUrl(iconUrl, HeadUtils.PIC_TYPE_TINY));
                    item.setImageURI(uri);
                }
                // Each avatar is a 32 dp circle with a 10 dp gap on its right.
                LinearLayout.LayoutParams param =  new LinearLayout.LayoutParams
                        (DensityUtil.dip2px(this, 32), DensityUtil.dip2px(this, 32));
                param.setMargins(0,0, DensityUtil.dip2px(this, 10),0);
                item.setLayoutParams(param);
                mDetailList.addView(item);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Share builds the share info and opens the platform panel.
            case R.id.share_iv:
                sharePic();
                break;

            //话题
            case R.id.topic_name:
                // The topic screen gets a Topic holding only the id and name taken from the
                // detail.
                if (mDetail != null) {
                    Logger.trace("topiclabel_click");
                    Intent intentTopic = new Intent(FriendDynamicDetailActivity.this, TopicDynamicActivity.class);
                    Topic topic = new Topic();
                    topic.setmTopicId(mDetail.getTopicid());
                    topic.setmName(mDetail.getTopicname());
                    intentTopic.putExtra("TOPIC_KEY", topic);
                    startActivity(intentTopic);
                }
                break;

            case R.id.business_name:
                if (mDetail != null) {
                    Logger.trace("tradearea_click");
                    Intent intentBusiness = new Intent(FriendDynamicDetailActivity.this, BusinessDynamicActivity.class);
                    intentBusiness.putExtra("BUSINESS_KEY", mDetail.getDistrictid());
                    intentBusiness.putExtra("BUSINESS_NAME_KEY", mDetail.getDistrictname());
                    startActivity(intentBusiness);
                }
                break;

            // Uses the intent id rather than mDetail, so it works before the detail arrives;
            // START_FROM is passed as 2.
            case R.id.all: //查看全部赞列表
                if (StringUtils.isNotEmpty(mDynamicId)) {
                    Logger.trace("dynamic_detail_all_click", "", "from", "2");
                    Intent intent = new Intent(FriendDynamicDetailActivity.this, DynamicLikeListActivity.class);
                    intent.putExtra("dynid", mDynamicId);
                    intent.putExtra("START_FROM", 2);
                    startActivity(intent);
                }
                break;
            // Tapping the large image closes the screen.
            case R.id.image: //大图
                finish();
                break;
            case R.id.friend_head: //头像
                if (mDetail != null) {
                    HeadUtils.gotoUserInfoActivity(mDetail.getId(), mDetail.getName(), this);
                }
                break;
            case R.id.praise:
                // Both ids must parse; the result comes back as FRIEND_LIKE_ADD_SUCCESS or
                // FRIEND_LIKE_ADD_FAIL in onResponse.
                if (mDetail != null) {
                    Logger.trace("otherdynamiclike_click");
                    try {
                        long dynamicId = Long.parseLong(mDetail.getDynid());
                        long uid = Long.parseLong(mDetail.getId());
                        mFriendDynamicProxy.like(dynamicId, uid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /************************************************ 分享-start ********************************/
    private void sharePic() {
        // The same info object is changed on every share; the image URL is set only when known, so
        // otherwise an earlier value or none remains.
        String title = getString(R.string.other_dynamic_share_title);
        String description = getString(R.string.my_dynamic_share_content);

        info.setTitle(title);
        info.setText(description);
        info.setUrl("http://share.example/dynamic");
        if (StringUtils.isNotEmpty(dynamicPicServcePath)) {
            info.setImageUrl(dynamicPicServcePath);
        }

        // The general callback only shows non-empty error messages; platform choices go to
        // myOnClickPlatformListener.
        PTShareFragment shareFragment = new PTShareFragment();
        shareFragment.open(getSupportFragmentManager(), new ShareCallBack() {

            @Override
            public void onShare(ShareInfo shareInfo) {

            }

            @Override
            public void onCancel(ShareInfo shareInfo) {

            }

            @Override
            public void onComplete(ShareInfo shareInfo) {

            }

            @Override
            public void onError(ShareInfo shareInfo, String errorMessage) {
                if (StringUtils.isNotEmpty(errorMessage)) {
                    IMCustomToast.makeText(FriendDynamicDetailActivity.this, errorMessage, IMCustomToast.TYPE_FAIL).show();
                }
            }
        }, myOnClickPlatformListener);
    }

    /**
     * WXZone, SinaWB and QQ go through the poster path; WX, QZone and Cancle pass info unchanged;
     * Message passes a clone with empty text.
     */
    private OnClickSharePlatform myOnClickPlatformListener = new OnClickSharePlatform() {

        @Override
        public void OnClickListenerWXZone(ShareClickListenerCallBack callBack) {
            Logger.trace("otherdynamicshare_wechatcircle_click");
            createSharePic(dynamicPicServcePath, callBack, SharePlatform.WEIXIN_ZONE);
        }

        @Override
        public void OnClickListenerWX(ShareClickListenerCallBack callBack) {
            Logger.trace("otherdynamicshare_wechatfriend_click");
            callBack.onSuccess(info);
        }

        @Override
        public void OnClickListenerSinaWB(ShareClickListenerCallBack callBack) {
            Logger.trace("otherdynamicshare_weibo_click");
            createSharePic(dynamicPicServcePath, callBack, SharePlatform.SINA_WEIBO);
        }

        @Override
        public void OnClickListenerMessage(ShareClickListenerCallBack callBack) {
            Logger.trace("otherdynamicshare_message_click");
            ShareInfo messageInfo = info.clone();
            messageInfo.setText("");
            callBack.onSuccess(messageInfo);
        }

        @Override
        public void OnClickListenerQZone(ShareClickListenerCallBack callBack) {
            Logger.trace("otherdynamicshare_qqzone_click");
            callBack.onSuccess(info);
        }

        @Override
        public void OnClickListenerQQ(ShareClickListenerCallBack callBack) {
            Logger.trace("otherdynamicshare_qqfriend_click");
            createSharePic(dynamicPicServcePath, callBack, SharePlatform.QQ);
        }

        @Override
        public void OnClickListenerCancle(ShareClickListenerCallBack callBack) {
            callBack.onSuccess(info);
        }
    };

    /**
     * Sets the busy state, which is cleared on generation failure, after a WEIXIN_ZONE success, or
     * in the upload callback.
     */
    private void createSharePic(String dynamicPicPath, final ShareClickListenerCallBack callBack, final SharePlatform type) {
        setOnBusy(true);
        if (mShareImageGenerator == null) {
            mShareImageGenerator = new ShareImageGenerator(this);
        }
        // Items are added in drawing order onto a 640x1136 canvas, starting with the background
        // picture.
        SharePicture picture = new SharePicture();
        picture.url = "res://com.dortefen.peipei/2130838052";
        picture.width = 640;
        picture.height = 1136;
        picture.type = SharePicture.Type.BG;
        mShareImageGenerator.addItemPicture(picture);

        picture = new SharePicture();
        picture.url = dynamicPicPath;
        picture.width = 616;
        picture.height = 616;
        // Centering: (640 - 616) / 2 = 12, so the post image spans x 12 to 628 and y 12 to 628.
        picture.startDrawX = (640 - picture.width) / 2;
        picture.startDrawY = 12;
        picture.type = SharePicture.Type.NORMAL;
        mShareImageGenerator.addItemPicture(picture);

        if (StringUtils.isNotEmpty(userIconServcePath)) {
            picture = new SharePicture();
            picture.url = userIconServcePath;
            picture.width = 142;
            picture.height = 142;
            // (640 - 142) / 2 = 249; with the top at 555, the circular avatar overlaps the bottom
            // of the post image by 628 - 555 = 73 px.
            picture.startDrawX = (640 - picture.width) / 2;
            picture.startDrawY = 555;
            picture.type = SharePicture.Type.CIRCLE;
            mShareImageGenerator.addItemPicture(picture);
        }

        // The name is drawn at y 742, below the avatar, which ends at 555 + 142 = 697.
        if (StringUtils.isNotEmpty(userName)) {
            ShareText shareText = new ShareText();
            shareText.text = userName;
            shareText.startDrawY = 742;
            shareText.textSize = 26;
            shareText.textColor = 0xFF333333;
            shareText.lineSpacing = 10;
            shareText.maxCount = 22;
            mShareImageGenerator.addItemPicture(shareText);
        }

        // Fixed caption at y 780, drawn whether or not the name was added.
        ShareText shareText = new ShareText();
        shareText.text = "\u6211\u572858\u914d\u914d\u4e0a\u53d1\u73b0\u4e00\u5f20\u7167\u7247\uff0c\u4e00\u8d77\u770b\u770b\u5427\uff01";
        shareText.startDrawY = 780;
        shareText.textSize = 26;
        shareText.textColor = 0xFF333333;
        shareText.lineSpacing = 10;
        shareText.maxCount = 22;
        mShareImageGenerator.addItemPicture(shareText);



        // The QR code encodes the same link string that sharePic sets as the share URL.
        picture = new SharePicture();
        picture.url = "http://share.example/dynamic";

        picture.width = 260;
        picture.height = 260;
        // (640 - 260) / 2 = 190, so the code covers x 190 to 450 and y 808 to 1068.
        picture.startDrawX = (640 - picture.width) / 2;
        picture.startDrawY = 808;

        picture.type = SharePicture.Type.QR;
        mShareImageGenerator.addItemPicture(picture);

        // Thin divider running from x 12 to 628 at y 816, matching the side margins of the post
        // image.
        ShareLine shareLine = new ShareLine();
        shareLine.startDrawX = 12;
        shareLine.startDrawY = 816;
        shareLine.endDrawX = 628;
        shareLine.endDrawY = 817;
        shareLine.color = 0xFFebebeb;
        shareLine.size = 1;
        mShareImageGenerator.addItemPicture(shareLine);

        // The two closing captions sit at y 1069 and 1103, just below the QR code, which ends at
        // 1068.
        shareText = new ShareText();
        shareText.text = "\u65b0\u5de5\u4f5c\uff0c\u65b0\u670b\u53cb";
        shareText.startDrawY = 1069;
        shareText.textSize = 26;
        shareText.textColor = 0xFF333333;
        mShareImageGenerator.addItemPicture(shareText);

        shareText = new ShareText();
        shareText.text = "\u957f\u6309\u8bc6\u522b\u4e8c\u7ef4\u7801,\u67e5\u770b\u66f4\u591a\u7167\u7247";
        shareText.startDrawY = 1103;
        shareText.textSize = 22;
        shareText.textColor = 0xFF333333;
        mShareImageGenerator.addItemPicture(shareText);

        // 设置完毕,通知生成器开始生成
        mShareImageGenerator.setOnShareImageListener(new ShareImageGenerator.OnShareImageListener() {
            @Override
            public void onShareImageSuccess(Bitmap bitmap, String path) {
                ShareInfo shareInfo = info.clone();
                // WEIXIN_ZONE shares the local poster file path with the URL cleared and needs no
                // upload.
                if (type == SharePlatform.WEIXIN_ZONE) {
                    shareInfo.setUrl("");
                    shareInfo.setImageUrl(path);
                    callBack.onSuccess(shareInfo);
                    setOnBusy(false);
                } else if (type == SharePlatform.SINA_WEIBO || type == SharePlatform.QQ) {
                    // 分享到qq好友和新浪时，先把拼图上传到服务器，再用返回的地址分享
                    uploadPic(path, type, callBack);
                }
                // The generator is recycled once the poster path has been handed on.
                if (mShareImageGenerator != null) {
                    mShareImageGenerator.recycle();
                }
            }

            @Override
            public void onShareImageFailed(String cause) {
                // Failure reports a null message, which the share panel's error toast skips.
                callBack.onError(null);
                setOnBusy(false);
            }
        });
        // Starts generation; the listener above receives the result.
        mShareImageGenerator.execute();
    }

    private void uploadPic(String picPath, final SharePlatform platform, final ShareClickListenerCallBack callBack) {
        // The poster file is uploaded to the image server; the callback receives a server path
        // rather than a full URL.
        File file = new File(picPath);
        UploadUtils.IUploadImageCompleteResult iUpload = new UploadUtils.IUploadImageCompleteResult() {
            @Override
            public void onResult(String picUrl) {
                Logger.d(getTag(), "上传拼图后返回URL：" + picUrl);
                setOnBusy(false);
                // The result is accepted only if it contains .jpg, .jpeg or .png. Any other
                // result is reported to callBack as an error.
                if (!StringUtils.isNullOrEmpty(picUrl) && (picUrl.contains(".jpg") || picUrl.contains(".jpeg") || picUrl.contains(".png"))) {
                    // The returned path is appended to the download server base to form the full
                    // image URL.
                    String imageUrl = Config.DOWNLOAD_SERVER_URL() + picUrl;
                    ShareInfo shareInfo = info.clone();
                    // QQ gets the image alone, with text, title and URL cleared; SINA_WEIBO keeps
                    // the title and URL and clears only the text.
                    if (platform == SharePlatform.QQ) {
                        shareInfo.setImageUrl(imageUrl);
                        shareInfo.setText("");
                        shareInfo.setTitle("");
                        shareInfo.setUrl("");
                    } else if (platform == SharePlatform.SINA_WEIBO) {
                        shareInfo.setImageUrl(imageUrl);
                        shareInfo.setText("");
                    }
                    callBack.onSuccess(shareInfo);
                } else {
                    callBack.onError(null);
                }
                // Clears the busy state again, this time with the loading text, after both the
                // success and error paths.
                setOnBusyWithString(false, getResources().getString(R.string.house_loading));
                Logger.d(getTag(), "上传完成：" + System.currentTimeMillis());
            }
        };

        UploadUtils.uploadPicFile(file, UploadUtils.getImageServerURL(), new UploadUtils.UploadProcess(), iUpload);
    }
    /************************************************ 分享-end ********************************/
}
