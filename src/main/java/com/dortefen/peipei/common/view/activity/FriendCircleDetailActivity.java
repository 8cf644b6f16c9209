/*
 * Shows one friend-circle post and its comments in a pull-to-refresh list, and lets the user like,
 * comment or reply, delete, report, share and play the post's video. onCreate builds the views,
 * reads the intent extras and asks DetailPresenter to load the post. Each reply comes back to
 * onResponse as an action string that updates detailData and the comments list. That list is one
 * object shared by the field, detailData and CommentAdapter. Adapter callbacks and list taps set
 * the reply target and the keyboard state. Each video path gets uiHandler registered with
 * VideoPathUtil, and onDestroy removes it again; onResume and onStop start and stop playback.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.FriendCircleCommentData;
import com.dortefen.peipei.common.model.vo.FriendCircleDetailData;
import com.dortefen.peipei.common.model.vo.FriendCircleDistrictData;
import com.dortefen.peipei.common.model.vo.FriendCircleTopicData;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.share.model.SharePicture;
import com.dortefen.peipei.common.share.model.SharePlatform;
import com.dortefen.peipei.job.activity.ReportActivity;
import com.dortefen.peipei.job.activity.RoseActivity;
import com.dortefen.peipei.job.model.RoseUserParcel;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.share.activity.PTShareFragment;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.share.model.ShareLine;
import com.dortefen.peipei.common.share.model.ShareText;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.NetworkDetection;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.proguard.DetailPresenter;
import com.dortefen.peipei.proguard.ShareEventListener;
import com.dortefen.peipei.proguard.ShareCallback;
import com.dortefen.peipei.proguard.FileDownloader;
import com.dortefen.peipei.proguard.FileProcessor;
import com.dortefen.peipei.proguard.ItemActionListener;
import com.dortefen.peipei.proguard.AppConfig;
import com.dortefen.peipei.proguard.VideoPathUtil;
import com.dortefen.peipei.proguard.UiHandler;
import com.dortefen.peipei.proguard.DialogBuilder;
import com.dortefen.peipei.proguard.BusyListener;
import com.dortefen.peipei.proguard.FileShareCallback;
import com.dortefen.peipei.proguard.ItemClickDelayRunnable;
import com.dortefen.peipei.proguard.ReplyDelayRunnable;
import com.dortefen.peipei.proguard.CancelListener;
import com.dortefen.peipei.proguard.ConfirmDeleteListener;
import com.dortefen.peipei.proguard.ScrollToBottomRunnable;
import com.dortefen.peipei.proguard.LayoutChangeListener;
import com.dortefen.peipei.proguard.ScrollListener;
import com.dortefen.peipei.proguard.CommentRefreshListener;
import com.dortefen.peipei.proguard.VideoPreparedListener;
import com.dortefen.peipei.proguard.DecorPostRunnable;
import com.dortefen.peipei.proguard.ShareMenuListener;
import com.dortefen.peipei.proguard.ShareDialogCallback;
import com.dortefen.peipei.proguard.ShareResultListener;
import com.dortefen.peipei.proguard.CommentAdapter;
import com.dortefen.peipei.proguard.DetailView;
import com.dortefen.peipei.proguard.VideoPlayerListener;
import com.dortefen.peipei.proguard.DetailAdapterCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 好友动态详情
 */
public class FriendCircleDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ItemActionListener, VideoPlayerListener, DetailAdapterCallback, IMHeadBar.IOnBackClickListener {

    /**
     * Header view taken from the adapter in bindDetail; it stays null until the detail has loaded,
     * so every video callback checks it first.
     */
    public DetailView detailView;
    
    /**
     * Created the first time buildSharePictures runs and reused after that, not created again.
     */
    public ShareImageGenerator shareBuilder;

    /**
     * Empty until initFromIntent finds a non-null extra; reportDynamic parses it as a long and
     * loadDetail receives it as it is.
     */
    private String dynamicId = "";

    /**
     * 根 View
     */
    private View rootView;

    /**
     * 顶部标题栏
     */
    private IMHeadBar headBar;

    /**
     * 评论布局
     */
    private ViewGroup commentLayout;

    /**
     * 评论列表,支持拖动
     */
    private PullToRefreshListView commentList;

    /**
     * 评论输入框
     */
    private TextView commentEdit;

    /**
     * 发送评论
     */
    private Button publishButton;

    /**
     * 分享
     */
    private ImageView shareButton;

    /**
     * 举报
     */
    private ImageView reportButton;

    /**
     * 空白视图
     */
    private ViewGroup emptyView;

    /**
     * Prompt built in bindDetail before a video download when the device is not on Wi-Fi and
     * AppConfig.needMobileNetworkTip is set.
     */
    private IMAlert loadingDialog;

    /**
     * 评论 adapter
     */
    private CommentAdapter commentAdapter;

    /**
     * 动态详情相应关联的评论数据
     */
    private ArrayList<FriendCircleCommentData> comments;

    /**
     * 分享内容
     */
    private ShareInfo shareContent;

    /**
     * 动态详情数据
     */
    private FriendCircleDetailData detailData;

    /**
     * 回复评论
     */
    private FriendCircleCommentData replyComment;

    /**
     * Created in onCreate after initFromIntent, so dynamicId is already read when loadDetail is
     * called.
     */
    private DetailPresenter detailPresenter;

    /**
     * Read from the intent; when true, bindDetail posts DecorPostRunnable once the detail is
     * bound. onCommentClick clears it.
     */
    private boolean showCommentInput = false;

    /**
     * 动态类型
     */
    private int dynamicType = 1;

    private final int pageSize = 9;
    
    private int selectedIndex = -1;
    
    /**
     * Written only through setKeyboardShown; onItemClick reads it to choose between hiding the
     * keyboard and opening the comment input.
     */
    private boolean keyboardShown = false;
    
    private int clickPosition = 0;
    /**
     * List position of the comment last taken as the reply target, -1 at start. Head, like,
     * comment, delete and label taps, and taps on rows that are not comments, set it to 1.
     */
    private int lastClickedPosition = -1;
    
    /**
     * Video paths that had uiHandler registered with VideoPathUtil or the mobile-network prompt
     * shown; bindDetail checks this list so a path is not added twice, and onDestroy walks it to
     * remove the handler.
     */
    public ArrayList<String> videoPaths = new ArrayList<String>();

    /**
     * Bound to the main looper and registered per video path with VideoPathUtil.
     */
    private UiHandler uiHandler;

    // Lets the layout listener report the keyboard state
    public static void setKeyboardShown(FriendCircleDetailActivity activity, boolean shown) {
        activity.keyboardShown = shown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_circle_detail);
        // The window pixel format is set before any view is found or bound.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // initViews has to run before initFromIntent, because initFromIntent sets reportButton
        // visibility and the adapter's dynamic type.
        initViews();
        initFromIntent();
        detailPresenter = new DetailPresenter(getProxyCallbackHandler(), this);
        detailPresenter.loadDetail(dynamicId);
        // The busy state stays on until a detail success or failure response clears it.
        setOnBusy(true, true, new BusyListener(this));
    }

    
    private void initFromIntent() {
        // Created here, before any response can reach bindDetail, which passes it to
        // VideoPathUtil.
        uiHandler = new UiHandler(Looper.getMainLooper(), this);
        shareContent = new ShareInfo();
        Intent intent = getIntent();
        // The null check keeps the empty-string default when the extra is missing.
        if (intent != null && intent.getStringExtra("DYNAMIC_ID_KEY") != null) {
            dynamicId = getIntent().getStringExtra("DYNAMIC_ID_KEY");
        }
        if(intent != null){
            // A missing extra gives type 2. The launch helpers always put 1 for the user's own
            // post and 2 for another user's post, and type 1 hides the report button.
            dynamicType = intent.getIntExtra("DYNAMIC_TYPE_KEY", 2);
        }
        if (dynamicType == 1) {
            reportButton.setVisibility(View.GONE);
        } else {
            reportButton.setVisibility(View.VISIBLE);
        }

        // The adapter already exists because initViews ran first; the check only guards a
        // different call order.
        if (commentAdapter != null) {
            commentAdapter.setDynamicType(dynamicType);
        }

        if (intent != null) {
            showCommentInput = intent.getBooleanExtra("DYNAMIC_SHOW_COMMENT_INPUT",
                    false);
        }
    }

    private void initViews() {
        rootView = findViewById(R.id.circle_detail_root);
        // The root view's layout changes are passed to LayoutChangeListener together with this
        // activity.
        rootView.addOnLayoutChangeListener(new LayoutChangeListener(this));

        headBar = (IMHeadBar) findViewById(R.id.circle_detail_headBar);
        headBar.setFocusable(true);
        headBar.setOnBackClickListener(this);
        
        emptyView = (ViewGroup) findViewById(R.id.no_data);

        commentEdit = (TextView) findViewById(R.id.make_comment_et);
        commentEdit.clearFocus();
        commentLayout = (ViewGroup) findViewById(R.id.make_comment_layout);
        publishButton = (Button) findViewById(R.id.publish_comment);
        publishButton.setOnClickListener(this);

        shareButton = (ImageView) findViewById(R.id.friend_circle_share);
        shareButton.setOnClickListener(this);

        reportButton = (ImageView) findViewById(R.id.friend_circle_report);
        reportButton.setOnClickListener(this);

        commentList = (PullToRefreshListView) findViewById(R.id.friend_circle_detail_comment_list);
        // Both pull directions are enabled, and refreshListener handles them.
        commentList.setMode(Mode.BOTH);
        commentList.setOnItemClickListener(this);
        commentList.setOnRefreshListener(refreshListener);
        commentList.getRefreshableView().setOnScrollListener(new ScrollListener(this));
        // This list starts empty and is shared with the adapter. bindDetail, appendComments and
        // prependComment may swap in detailData's list, and the field and adapter are always
        // pointed at it together.
        comments = new ArrayList<FriendCircleCommentData>();
        commentAdapter = new CommentAdapter(this, comments);
        commentAdapter.setVideoPlayerListener((VideoPlayerListener) this);
        commentAdapter.setDetailAdapterCallback((DetailAdapterCallback) this);
        commentList.setAdapter(commentAdapter);
    }

    @Override
    protected void onResponse(ProxyEntity response) {

        // Handles presenter replies by action string; any action not matched here falls through to
        // the refresh-complete call at the end.
        String action = response.getAction();
        Object data = response.getData();
        if ("GET_FRIEND_CIRCLE_DETAIL_SUCCESS".equals(action)) {
            setOnBusy(false);
            // If the payload is not a detail object, detailData stays null, so the updateEmptyView
            // call below shows the empty state.
            if (data instanceof FriendCircleDetailData) {
                detailData = (FriendCircleDetailData) data;
                commentAdapter.setDetailData(detailData);
                bindDetail(detailData);
            }
            updateEmptyView();
        } else if ("GET_FRIEND_CIRCLE_DETAIL_FAIL".equals(action)) {
            Crouton.makeText(FriendCircleDetailActivity.this,
                    FriendCircleDetailActivity.this.getResources().getString(
                            R.string.fail_server_data),
                    Style.FAIL).show();
            setOnBusy(false);
            updateEmptyView();
        } else if ("GET_FRIEND_CIRCLE_MORE_COMMENT_SUCCESS".equals(action)) {
            appendComments(data);
        } else if ("GET_FRIEND_CIRCLE_MORE_COMMENT_FAIL".equals(action)) {

        } else if ("FRIEND_CIRCLE_LIKE_ADD_SUCCESS".equals(action)) {
            addLike();
        } else if ("FRIEND_CIRCLE_LIKE_ADD_FAIL".equals(action)) {

        } else if ("MAKE_COMMENT_SUCCESS".equals(action)) {
            setOnBusy(false);
            // The input is cleared only on success, so a failed send keeps the typed text for a
            // retry.
            prependComment(data);
            commentEdit.setText("");
        } else if ("MAKE_COMMENT_FAIL".equals(action)) {
            setOnBusy(false);
            Crouton.makeText(FriendCircleDetailActivity.this, "评论失败，请重试~", Style.FAIL).show();
        } else if ("DELETE_FRIEND_CIRCLE_SUCCESS".equals(action)) {
            // A successful delete ends the screen with result code 1000.
            finishWithResult();
        } else if ("DELETE_FRIEND_CIRCLE_FAIL".equals(action)) {
            Crouton.makeText(FriendCircleDetailActivity.this,
                    FriendCircleDetailActivity.this.getResources().getString(
                            R.string.fail_server_data),
                    Style.FAIL).show();
        }
        // Runs for every action, including the empty failure branches, so the pull-to-refresh
        // spinner always stops.
        commentList.onRefreshComplete();
    }

    /**
     * Does something only while no detail is loaded: it hides the comment bar and list and shows
     * type-specific empty text. Once detailData is set it changes nothing.
     */
    private void updateEmptyView() {
        if (detailData == null) {
            commentLayout.setVisibility(View.GONE);
            commentList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (this.dynamicType == 1) {
                ((TextView) emptyView.findViewById(R.id.no_dynamic_text))
                        .setText(getResources().getString(R.string.dynamic_detail_no_data_tip));
            } else {
                ((TextView) emptyView.findViewById(R.id.no_dynamic_text))
                        .setText(getResources().getString(R.string.no_friend_dynamic_detail_text));
            }
        }
    }

    /**
     * Updates the like locally only after the server confirms it. Setting isLike to "1" makes
     * onLikeClick ignore later taps, and the praise count goes up by one, for example from 4 to 5.
     * The dynamicId is then posted as UPDATE_ADD_LIKE so other screens can follow.
     */
    private void addLike() {
        detailData.setIsLike("1");
        detailData.setPraiseNum(detailData.getPraiseNum() + 1);
        commentAdapter.setLiked(true);
        commentAdapter.notifyDataSetChanged();
        NotifyEntity message = new NotifyEntity();
        message.setAction("UPDATE_ADD_LIKE");
        message.setData((Object) dynamicId);
        NewNotify.getInstance().post("UPDATE_ADD_LIKE", message);
    }
    
    private void finishWithResult() {
        Intent data = new Intent();
        // Result code 1000 goes back to the caller, which started this screen with request code
        // 999.
        setResult(1000, data);
        finish();
    }

    /**
     * 添加更多评论进来
     */
    private void appendComments(Object data) {
        // Only a detail payload with comments counts. They are added in place to the existing list
        // so the adapter's reference stays valid. If detailData has no list yet, the incoming list
        // is adopted and the field and adapter are pointed at it.
        if (data instanceof FriendCircleDetailData) {
            FriendCircleDetailData moreData = (FriendCircleDetailData) data;
            if (moreData.getComments() != null) {
                if (detailData != null) {
                    if (detailData.getComments() != null) {
                        detailData.getComments().addAll(moreData.getComments());
                    } else {
                        detailData.setComments(moreData.getComments());
                        comments = detailData.getComments();
                        commentAdapter.setComments(comments);
                    }
                }
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 最新评论添加头部
     */
    private void prependComment(Object data) {
        // A new comment goes to index 0 so the newest is shown first, and commentNum goes up by
        // one. The keyboard is hidden only when the payload really is a comment.
        if (data instanceof FriendCircleCommentData) {
            FriendCircleCommentData comment = (FriendCircleCommentData) data;
            if (detailData != null) {
                if (detailData.getComments() != null) {
                    detailData.getComments().add(0, comment);
                } else {
                    ArrayList<FriendCircleCommentData> list = new ArrayList<FriendCircleCommentData>();
                    list.add(comment);
                    detailData.setComments(list);
                    comments = list;
                    commentAdapter.setComments(comments);
                }
                detailData.setCommentNum(detailData.getCommentNum() + 1);
                commentAdapter.notifyDataSetChanged();
            }
            dismissKeyboard();
        }
        
        // The UPDATE_COMMENT notice is posted whatever the payload type is, even if no comment was
        // inserted.
        NotifyEntity message = new NotifyEntity();
        message.setAction("UPDATE_COMMENT");
        message.setData((Object) dynamicId);
        NewNotify.getInstance().post("UPDATE_COMMENT", message);
    }
    
    /**
     * Toggles the soft keyboard and sets the input hint. With no reply target the hint is the
     * plain comment text; otherwise it is the reply text followed by the target's name, or nothing
     * after it if the name is null. A trace is then logged for types 1 and 2.
     */
    private void prepareReply(){
        toggleKeyboard();
        if (replyComment == null) {
            commentEdit.setHint(getResources().getString(R.string.make_comments));
        } else {
            String userName = replyComment.getUserName() == null ? ""
                    : replyComment.getUserName();
            commentEdit.setHint(getResources().getString(R.string.reply) + userName);
        }
        
        if(dynamicType == 1){
            Logger.trace("pp_newdynamic_detail_comment_click","","from","1");
        } else if(dynamicType == 2){
            Logger.trace("pp_newdynamic_detail_comment_click","","from","2");
        }
    }
    
    
    /**
     * Callers pass keyboardShown. When it is true the keyboard is hidden and the hint reset; when
     * it is false prepareReply toggles the keyboard open.
     */
    private void toggleCommentInput(boolean isClose) {
        if (isClose) {
            hideIMSoftKeyboard();
            if (replyComment == null) {
                commentEdit.setHint(getResources().getString(R.string.make_comments));
            } else {
                String userName = replyComment.getUserName() == null ? ""
                        : replyComment.getUserName();
                commentEdit.setHint(getResources().getString(R.string.reply) + userName);
            }
            
            if(dynamicType == 1){
                Logger.trace("pp_newdynamic_detail_comment_click","","from","1");
            } else if(dynamicType == 2){
                Logger.trace("pp_newdynamic_detail_comment_click","","from","2");
            }
        } else {
            prepareReply();
        }
    }
    
    private void dismissKeyboard() {
        hideIMSoftKeyboard();
    }

    /**
     * 绑定详情数据到 listview adapter
     */
    private void bindDetail(FriendCircleDetailData data) {
        if (data != null) {
            commentAdapter.setOwnerUid(data.getUid());
            if (data.getComments() != null) {
                comments = data.getComments();
                commentAdapter.setComments(comments);
            }
            commentAdapter.notifyDataSetChanged();
            
            detailView = commentAdapter.getDetailView();
            
            // A video path is handled only if it is non-empty, not yet cached by VideoPathUtil and
            // not already tracked in videoPaths, so each path is started at most once per screen.
            if (data.getMediaModel() != null
                    && StringUtils.isNotEmpty((CharSequence) data.getMediaModel().getVideoPath())) {
                if (!VideoPathUtil.isCached(data.getMediaModel().getVideoPath())
                        && !videoPaths.contains(data.getMediaModel().getVideoPath())) {
                    videoPaths.add(data.getMediaModel().getVideoPath());
                    // On a mobile network with the tip enabled, a prompt carrying
                    // VideoPreparedListener is shown instead of downloading right away.
                    if (!NetworkDetection.isWifi() && AppConfig.needMobileNetworkTip) {
                        loadingDialog = DialogBuilder.create(this, true, new VideoPreparedListener(this, data)).build();
                        loadingDialog.show();
                    } else {
                        // The handler is registered before the download starts; onDestroy removes
                        // it using the path recorded above.
                        VideoPathUtil.addHandler(data.getMediaModel().getVideoPath(), uiHandler);
                        VideoPathUtil.download(data.getMediaModel().getVideoPath());
                    }
                }
            }
        }
        // Opening the comment input is posted to the decor view, so it runs after the current
        // layout pass.
        if (showCommentInput) {
            getWindow().getDecorView().post(new DecorPostRunnable(this));
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first; the switch then handles only the share, report and
        // publish ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.friend_circle_share:
                Logger.trace("pp_newshare_successed_click");
                shareDynamic();
                break;
            case R.id.friend_circle_report:
                reportDynamic();
                break;
            case R.id.publish_comment:
                // Sends only non-blank trimmed text, and only after the detail has loaded. The
                // target is the reply comment's uid if one is chosen, else the post owner's uid;
                // the owner uid is also sent last. For example, with no reply chosen, both uids
                // are the owner's.
                if (StringUtils.isNotEmpty((CharSequence) commentEdit.getText().toString().trim())
                        && detailData != null) {
                    String targetUid = replyComment != null ? String.valueOf(replyComment.getUid())
                            : String.valueOf(detailData.getUid());
                    detailPresenter.makeComment(String.valueOf(detailData.getDynamicId()), targetUid,
                            commentEdit.getText().toString().trim(),
                            String.valueOf(detailData.getUid()));
                    // The busy state stays on until MAKE_COMMENT_SUCCESS or MAKE_COMMENT_FAIL
                    // clears it.
                    setOnBusy(true);
                }
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    /**
     * 分享动态
     */
    private void shareDynamic() {

        String mMainTitle = getString(R.string.my_dynamic_share_title);
        // Another user's post (type 2) gets its own share title; every other type uses the
        // own-post title.
        if (this.dynamicType == 2) {
            mMainTitle = this.getResources().getString(R.string.other_dynamic_share_title);
        }
        String mContent = getString(R.string.my_dynamic_share_content);
        shareContent.setTitle(mMainTitle);
        shareContent.setContent(mContent);
        shareContent.setUrl("http://short.example/IrDqd");
        // The image URL is set only when the first media URL is non-empty. shareContent is reused,
        // so an earlier image URL otherwise stays in place.
        if (detailData != null) {
            String mediaUrl = detailData.getFirstDynamicUrl();
            if (StringUtils.isNotEmpty((CharSequence) mediaUrl)) {
                shareContent.setImageUrl(mediaUrl);
            }
        }
        PTShareFragment shareDialogFragment = new PTShareFragment();
        shareDialogFragment.show(getSupportFragmentManager(), new ShareMenuListener(this),
                shareListener);
    }

    
    /**
     * Builds a 640×1136 share image. The background is drawn first, then the post image, avatar,
     * name, tagline, QR code, divider and two footer lines, each placed by pixel position. Each
     * image is centred with (640 - width) / 2. The result goes through ShareResultListener with
     * the given platform and callback.
     */
    private void buildSharePictures(String url,final ShareCallback callback,final SharePlatform platform){
        setOnBusy(true);
        if (shareBuilder == null) {
            shareBuilder = new ShareImageGenerator(this);
        }
        SharePicture picture = new SharePicture();
        picture.url = "res://com.dortefen.peipei/" + R.drawable.frame_bg;
        picture.width = 640;
        picture.height = 1136;
        picture.type = SharePicture.Type.BG;
        shareBuilder.add(picture);

        // A null URL becomes "", so it gets "?temp=1" below.
        if(url == null){
            url = "";
        }
        picture = new SharePicture();
        if(url != null){
            // The marker parameter is added with "&" when the URL already has a query, otherwise
            // with "?". For example, "a.jpg" becomes "a.jpg?temp=1".
            if(url.contains("?")){
                url+="&temp=1";
            }else{
                url+="?temp=1";
            }
        }
        picture.url = url;
        picture.width = 616;
        picture.height = 616;
        // (640 - 616) / 2 = 12, which leaves a 12px margin on each side, matching startDrawY.
        picture.startDrawX = (640 - picture.width) / 2;
        picture.startDrawY = 12;
        picture.type = SharePicture.Type.NORMAL;
        shareBuilder.add(picture);

        String userImgUrl = "";
        if (detailData != null) {
            userImgUrl = detailData.getUserImgUrl();
        }
        // The avatar is added only when the post has a non-empty avatar URL. It is drawn as a
        // 142px circle at x = (640 - 142) / 2 = 249, y = 555, with "temp=2" added the same way as
        // above.
        if (StringUtils.isNotEmpty((CharSequence) userImgUrl)) {
            picture = new SharePicture();
            if (userImgUrl != null) {
                if (userImgUrl.contains("?")) {
                    userImgUrl += "&temp=2";
                } else {
                    userImgUrl += "?temp=2";
                }
            }
            picture.url = userImgUrl;
            picture.width = 142;
            picture.height = 142;
            picture.startDrawX = (640 - picture.width) / 2;
            picture.startDrawY = 555;
            picture.type = SharePicture.Type.CIRCLE;
            shareBuilder.add(picture);
        }

        String userName = "";
        if (detailData != null) {
            userName = detailData.getUserName();
        }

        // The name line at y = 742 is skipped when the name is empty; the tagline below is always
        // drawn at y = 780.
        if (StringUtils.isNotEmpty((CharSequence) userName)) {
            ShareText text = new ShareText();
            text.text = userName;
            text.startDrawY = 742;
            text.textSize = 26;
            text.textColor = 0xff333333;
            text.lineSpacing = 10;
            text.maxCount = 22;
            shareBuilder.add(text);
        }

        ShareText text = new ShareText();
        text.text = "我在示例应用发布了一条消息，快来看看吧~";
        // Posts of type 2 get different tagline text.
        if(dynamicType == 2){
            text.text = "我在示例应用上发现一张照片，一起看看吧！";
        }
        text.startDrawY = 780;
        text.textSize = 26;
        text.textColor = 0xff333333;
        text.lineSpacing = 10;
        text.maxCount = 22;
        shareBuilder.add(text);

        picture = new SharePicture();
        picture.url = "http://short.example/IrDqd";
        picture.width = 260;
        picture.height = 260;
        // The 260px QR code is centred at x = 190 and starts at y = 808.
        picture.startDrawX = (640 - picture.width) / 2;
        picture.startDrawY = 808;
        picture.type = SharePicture.Type.QR;
        shareBuilder.add(picture);

        // A 1px-tall light grey line runs from x = 12 to 628 at y = 816, matching the image
        // margins.
        ShareLine rect = new ShareLine();
        rect.startDrawX = 12;
        rect.startDrawY = 816;
        rect.endDrawX = 628;
        rect.endDrawY = 817;
        rect.color = 0xffebebeb;
        rect.size = 1;
        shareBuilder.add(rect);

        text = new ShareText();
        text.text = "新工作，新朋友";
        text.startDrawY = 1069;
        text.textSize = 26;
        text.textColor = 0xff333333;
        shareBuilder.add(text);

        text = new ShareText();
        text.text = "长按识别二维码,查看更多照片";
        text.startDrawY = 1103;
        text.textSize = 22;
        text.textColor = 0xff333333;
        shareBuilder.add(text);

        shareBuilder.setCallback(new ShareResultListener(FriendCircleDetailActivity.this,platform,callback));
        // Building the image is asynchronous in effect: busy was turned on at the start, and
        // nothing here turns it off.
        shareBuilder.build();
    } 
    
    /**
     * Field initialisers run during construction, so this listener exists before shareDynamic
     * passes it to the share fragment.
     */
    private ShareEventListener shareListener = new ShareDialogCallback(this);
    
    private void processVideoFile(String videoPath,SharePlatform platform, ShareCallback shareCallback){
       
        // The path is wrapped as a File and handed to FileDownloader with default options; the
        // outcome goes to FileShareCallback with the platform and callback.
        File file = new File(videoPath);
        FileShareCallback fileCallback = new FileShareCallback(FriendCircleDetailActivity.this,platform,shareCallback);
        FileDownloader.start(file, FileDownloader.defaultOptions(),new FileProcessor(), fileCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes uiHandler from every tracked video path, so VideoPathUtil no longer holds this
        // screen's handler after destruction.
        Iterator<String> iter = videoPaths.iterator();
        while(iter.hasNext()){
            String videoPath = iter.next();
            VideoPathUtil.removeHandler(videoPath,uiHandler);
        }
        if (detailPresenter != null) {
            detailPresenter.destroy();
        }
    }

    private void toggleKeyboard() {
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // the result depends on the current state.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows whose view type is 1 are comment rows. A second tap on the same row hides a shown
        // keyboard, or otherwise reopens input and posts ItemClickDelayRunnable after 200 ms. A
        // tap on a different row makes that comment the reply target first.
        if (parent.getAdapter().getItemViewType(position) == 1) {
            if(lastClickedPosition == position) {
                if(keyboardShown) {
                    hideIMSoftKeyboard();
                } else {
                    toggleCommentInput(keyboardShown);
                    commentLayout.postDelayed(new ItemClickDelayRunnable(this, position, view), 200);
                }
            } else {
                // For example, tapping row 3 sets the reply target and lastClickedPosition to 3.
                // Tapping row 3 again while the keyboard is up only hides it and keeps the target.
                replyComment = (FriendCircleCommentData) parent.getAdapter().getItem(position);
                if (replyComment != null) {
                    lastClickedPosition = position;
                    commentLayout.postDelayed(new ReplyDelayRunnable(this, position, view), 200);
                    toggleCommentInput(keyboardShown);
                    if(dynamicType == 1){
                        Logger.trace("pp_dynamic_detail_reinfo_click","","from","1");
                    }else if(dynamicType == 2){
                        Logger.trace("pp_dynamic_detail_reinfo_click","","from","2");
                    }
                }               
            }
        } else {
            // Any other row only resets lastClickedPosition and hides a shown keyboard; the reply
            // target stays as it is.
            lastClickedPosition = 1;
            if(keyboardShown) {
                hideIMSoftKeyboard();
            } 
        }
    }

    /**
     * 0 为动态发布者头像，其余为对应评论者的头像
     */
    @Override
    public void onHeadClick(int playId) {
        // 0 means the publisher's head, which opens only after the detail has loaded. For another
        // value n, comments index n - 1 is opened, bounds-checked, so 3 opens comments.get(2) and
        // out-of-range values do nothing.
        if(playId == 0) {
            lastClickedPosition = 1;
            Logger.trace("pp_newdynamic_detail_head_click");
            if (detailData != null) {       
                HeadUtils.openUserPage(detailData.getUserImgUrl(), String.valueOf(detailData.getUid()),
                        detailData.getUserName(), this);
            }
        } else {
            Logger.trace("testuser", new Object[]{"onclickicon:"+playId});
            
            if (comments != null) {
                int index = playId - 1;
                if (index >= 0 && index < comments.size()) {
                    FriendCircleCommentData commentData = comments.get(index);
                    HeadUtils.openUserPage(commentData.getUserImgUrl(), String.valueOf(commentData.getUid()),
                            commentData.getUserName(), this);
                }
            }
        }
    }

    @Override
    public void onDeleteClick(int type) {
        lastClickedPosition = 1;
        // The confirm dialog shows only once the detail is loaded. ConfirmDeleteListener handles
        // confirmation, and a DELETE_FRIEND_CIRCLE_SUCCESS response finishes the screen.
        if(detailData != null){
            new IMAlert.Builder(this)
            .setCancelable(false)
            .setMessage(this.getResources().getString(
                    R.string.sure_to_delete_dynamic))
            .setPositiveButton(R.string.confirm, new ConfirmDeleteListener(this))
            .setNegativeButton(R.string.cancel, new CancelListener(this)).create().show();
        }
        if(dynamicType == 1){
            Logger.trace("pp_dynamic_detail_delete_click");
        }
        
    }

    @Override
    public void onCommentClick(int index) {
        lastClickedPosition = 1;
        // Clears the reply target so the comment goes to the post owner, then opens input with the
        // default hint.
        showCommentInput = false;
        replyComment = null;
        prepareReply();
        IMListView listView = commentList.getRefreshableView();
        int headHeight = 0;
        View child;
        // Chooses the first visible child if it has non-zero height, otherwise the second. That
        // view then runs ScrollToBottomRunnable after 200 ms, giving the keyboard time to open.
        if (listView.getChildAt(0).getHeight() != headHeight) {
            child = listView.getChildAt(0);
        } else {
            child = listView.getChildAt(1);
        }
        child.postDelayed(new ScrollToBottomRunnable(this, child), 200);
    }

    @Override
    public void onLikeClick(int index) {
        lastClickedPosition = 1;
        // Sends a like only if the post is loaded and not already liked. The local count changes
        // only when FRIEND_CIRCLE_LIKE_ADD_SUCCESS arrives.
        if(detailData != null && !"1".equals(detailData.getIsLike())) {
            detailPresenter.addLike(String.valueOf(detailData.getDynamicId()), String.valueOf(detailData.getUid()));
            if(dynamicType == 1){
                Logger.trace("pp_newdynamic_detail_like_click","","from","1");
            }else if(dynamicType == 2){
                Logger.trace("pp_newdynamic_detail_like_click","","from","2");
            }
        }
    }


    @Override
    public void onRoseClick(int index) {
        // Opens the rose screen for the post's user, with the source tag "DynamicListPage".
        RoseActivity.startRose(this, new RoseUserParcel(detailData), "DynamicListPage");
    }


    @Override
    public void onLabelClick(Object object) {
        lastClickedPosition = 1;
        // Opens a topic or district list depending on the payload type; any other object is
        // ignored.
        if (object instanceof FriendCircleTopicData) {
            Logger.trace("pp_newtopiclabel_click");
            FriendCircleTopicData data = (FriendCircleTopicData) object;
            TopicDistrictDynamicListActivity.startWithTopic(this, String.valueOf(data.getTopicId()),
                    data.getTopicName());
        } else if (object instanceof FriendCircleDistrictData) {
            Logger.trace("pp_newtradearea_click");
            FriendCircleDistrictData data = (FriendCircleDistrictData) object;
            TopicDistrictDynamicListActivity.startWithDistrict(this, String.valueOf(data.getDistrictId()),
                    data.getDistrictName());
        }
    }
    
    /**
     * 举报
     */
    private void reportDynamic() {

        // An empty or non-numeric dynamicId makes parseLong throw; the exception is caught and
        // printed, so neither the report screen nor the trace happens.
        try {
            ReportActivity.startReport(ReportActivity.REPORT_DYNAMIC, Long.parseLong(dynamicId), this);
            Logger.trace("pp_newreport_dynamic");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    @Override
    public void onDownloadStart(String videoPath) {
        //do nothing
    }
    
    @Override
    public void onDownloadSuccess(String videoPath) {
        // Plays only when no fragment is on the back stack, the media view is visible and its
        // first item is the downloaded video. The cached copy is then loaded and started. A path
        // that is not cached yet is skipped.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0 
                && detailView != null 
                && detailView.mediaView != null 
                && detailView.mediaView.getVisibility() == View.VISIBLE 
                && detailView.mediaView.getmImageList().get(0).getVideoPath().equals(videoPath)) {
            if (VideoPathUtil.isCached(videoPath)) {
                detailView.mediaView.getmImCustomeVideoView().setVideoPath(VideoPathUtil.getCachedPath(videoPath));
                detailView.mediaView.getmImCustomeVideoView().startPlay();
            }
        }
    }
    
    @Override
    public void onDownloadFail(String videoPath) {
        //do nothing
    }
    
    @Override
    public void onDownloadProgress(String videoPath, int progress) {
        // Applies the same match as the success case, but without the back-stack check, so
        // progress still updates under a fragment.
        if(detailView != null 
                && detailView.mediaView != null 
                && detailView.mediaView.getVisibility() == View.VISIBLE
                && detailView.mediaView.getmImageList().get(0).getVideoPath().equals(videoPath)) {
            detailView.mediaView.getmImCustomeVideoView().setProgress(progress);
        }
    }

    
    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback when the screen stops, but only when nothing is on the fragment back
        // stack.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0 
                && detailView != null 
                && detailView.mediaView != null 
                && detailView.mediaView.getmImCustomeVideoView() != null) {
            detailView.mediaView.getmImCustomeVideoView().stopPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(getSupportFragmentManager().getBackStackEntryCount() == 0 
                && detailView != null 
                && detailView.mediaView != null 
                && detailView.mediaView.getmImCustomeVideoView() != null) {
            // Restarts from the cached copy only when the first media item's video is already
            // cached; otherwise it waits for onDownloadSuccess.
            if (VideoPathUtil.isCached(detailView.mediaView.getmImageList().get(0)
                    .getVideoPath())) {
                detailView.mediaView.getmImCustomeVideoView().setVideoPath(VideoPathUtil
                        .getCachedPath(detailView.mediaView.getmImageList().get(0).getVideoPath()));
                detailView.mediaView.getmImCustomeVideoView().startPlay();
            }
        }
    }

    /**
     * 打开自己的动态详情
     */
    public static void launchDynamicDetail(final Context context, final String dynamicId,
            final boolean isShowComment) {
        // Opens the screen for the user's own post (type 1) with request code 999. It starts only
        // when the context is a BaseActivity; any other context does nothing.
        Intent intent = new Intent(context, FriendCircleDetailActivity.class);
        intent.putExtra("DYNAMIC_ID_KEY", dynamicId);
        intent.putExtra("DYNAMIC_TYPE_KEY", 1);
        if (isShowComment)
            intent.putExtra("DYNAMIC_SHOW_COMMENT_INPUT", true);
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.startActivityForResult(intent, 999);
        }
    }
    
    /**
     * 打开他人的动态详情
     */
    public static void launchOtherDetail(final Context context, final String dynamicId,
            final boolean isShowComment) {
        // Same as launchDynamicDetail, but with type 2, which shows the report button and uses the
        // other-user share texts.
        Intent intent = new Intent(context, FriendCircleDetailActivity.class);
        intent.putExtra("DYNAMIC_ID_KEY", dynamicId);
        intent.putExtra("DYNAMIC_TYPE_KEY", 2);
        if (isShowComment)
            intent.putExtra("DYNAMIC_SHOW_COMMENT_INPUT", true);
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.startActivityForResult(intent, 999);
        }
    }

    /**
     * Created as the activity is constructed, so it is ready when initViews sets it on the list in
     * onCreate.
     */
    private PullToRefreshBase.OnRefreshListener2<IMListView> refreshListener =  new CommentRefreshListener(this);
}
