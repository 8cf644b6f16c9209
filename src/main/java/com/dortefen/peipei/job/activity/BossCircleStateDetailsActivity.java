/*
 * Shows one boss-circle post in detail and lets the current user comment, reply, like or unlike
 * it, call its listed phone number, report it and open the profiles of commenters and likers.
 * onCreate takes a BossStateVo or a state id from the launching Intent, asks BossCircleProxy for
 * fresh details and draws whatever it already has. Each proxy reply arrives in onResponse, which
 * dispatches on the action string to redraw the whole post, append a comment, apply a like change
 * or bump the call count. mData is the shared copy of the post that these handlers change in
 * place, and finish hands it back to the caller as the activity result.
 */
package com.dortefen.peipei.job.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.NodataUserInfoActivity;
import com.dortefen.peipei.common.view.activity.NotFriendUserInfoActivity;
import com.dortefen.peipei.common.view.activity.UserInfoActivity;
import com.dortefen.peipei.common.view.component.StateDetialCommentItem;
import com.dortefen.peipei.common.view.component.StateTopView;
import com.dortefen.peipei.job.model.BossStateCommentVo;
import com.dortefen.peipei.job.model.BossStatePraiseVo;
import com.dortefen.peipei.job.model.BossStateVo;
import com.dortefen.peipei.job.proxy.BossCircleProxy;

import java.util.ArrayList;

/**
 * Acts as its own listener for the head bar's back and right buttons, for every clickable view
 * registered in initView, and for clicks on comment rows, so all user input is routed through the
 * methods of this activity.
 */
public class BossCircleStateDetailsActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
        IMHeadBar.IOnRightBtnClickListener, View.OnClickListener, StateDetialCommentItem.IStateDetialCommentItemOnClick {

    /**
     * Extra key used twice: initData reads the initial BossStateVo under it, and finish writes the
     * updated mData back under the same key.
     */
    public static final String KEY_VO = "vo";

    public static final String KEY_DELETE_STATEID = "delete_stateid";

    private IMHeadBar headBar; //自定义标题栏

    private BossCircleProxy mBossCircleProxy;

    private StateTopView topView; //动态头部

    private IMLinearLayout commentLayout; //评论布局

    private IMLinearLayout chatLayout;

    private IMEditText commentEdit;

    private IMTextView submitButton;

    private IMTextView commentNumTxt; //评论数量

    private IMTextView praiseNumTxt; //点赞数量

    private IMTextView phoneNumTxt; //电话数量

    private IMRelativeLayout commentNumLayout;

    private IMRelativeLayout praiseNumLayout;

    private IMRelativeLayout phoneNumLayout;

    private IMRelativeLayout stateLayout; //整个动态

    /**
     * The post being shown; null until details arrive if the screen was opened with only a state
     * id. Its counters cnum, pnum and callnum are numeric strings that this activity increments or
     * decrements locally after each successful action.
     */
    private BossStateVo mData;

    private User user; //个人信息

    /**
     * Draft target for the comment input: setVocommentDefault fills it for a top-level comment and
     * itemOnclick fills it for a reply, and the submit click reads its stateid, replyuid and
     * replyname. closeComent does not reset it.
     */
    private BossStateCommentVo vocomment; //动态评论Vo类型

    private BossStatePraiseVo vopraise; //动态点赞Vo类型

    /**
     * Overlay shown while the comment input is open; tapping it calls closeComent.
     */
    private IMLinearLayout mKeyboardGroup;

    private HorizontalScrollView mLikeScrollView;

    private LinearLayout mDetailList;

    private LinearLayout mSaygoodEntry;

    private TextView mLikeCount;

    private TextView mAll;

    private TextView mCommentCount;

    private IMLinearLayout mCommentUp;

    private IMFrameLayout mCommentDown;

    private boolean isMine;

    /**
     * One Intent reused by finish to carry mData back as the result.
     */
    private Intent intentForFinish = new Intent();

    /**
     * Order matters: initData must set mData before initView reads it for titles and counters, and
     * initView must look up the views before loadData writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initListener();
        loadData();
    }

    private void initView() {
        setContentView(R.layout.job_state_details_activity);
        headBar = (IMHeadBar) findViewById(R.id.state_detial_header);
        headBar.setOnBackClickListener(this);

        if (!isMine) {
            headBar.setOnBackClickListener(this);
        }
        // Picks the title and right-button label from the passed-in post's ismine flag; with no
        // post yet it falls back to the other-user title and the report label.
        if (mData != null) {
            if (mData.ismine == 1) {
                headBar.setTitle("我的动态详情");
                headBar.setRightButtonText("");// 移除右边按钮
                headBar.setRightButtonText("删除");
            } else {
                headBar.setTitle("Ta的动态详情");
                headBar.setRightButtonText("举报");
            }
        } else {
            headBar.setTitle("Ta的动态详情");
            headBar.setRightButtonText("举报");
        }

        headBar.setOnRightBtnClickListener(this); // 右边按钮的单击事件

        topView = (StateTopView) findViewById(R.id.job_state_top_view);
        stateLayout = (IMRelativeLayout) findViewById(R.id.job_circle_state_item);
        stateLayout.setOnClickListener(this);

        mKeyboardGroup = (IMLinearLayout) findViewById(R.id.state_circle_keyboard_group);
        mKeyboardGroup.setOnClickListener(this);

        commentLayout = (IMLinearLayout) findViewById(R.id.state_detial_comment_layout);
        chatLayout = (IMLinearLayout) findViewById(R.id.state_detial_chat_input_layout);
        commentEdit = (IMEditText) findViewById(R.id.circle_chat_message_input_edit_text);

        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Leaves the input unfocused on open; clickComment requests focus when the user actually
        // starts a comment.
        commentEdit.clearFocus();

        submitButton = (IMTextView) findViewById(R.id.state_detial_show_reply_button);

        commentNumTxt = (IMTextView) findViewById(R.id.job_circle_comment_state_num); //评论数量
        commentNumTxt.setOnClickListener(this);

        praiseNumTxt = (IMTextView) findViewById(R.id.job_circle_praise_state_num); //点赞数量
        praiseNumTxt.setOnClickListener(this);

        phoneNumTxt = (IMTextView) findViewById(R.id.job_circle_phone_state_num); //电话数量
        phoneNumTxt.setOnClickListener(this);

        commentNumLayout = (IMRelativeLayout) findViewById(R.id.job_circle_comment_state_layout); //评论layout
        commentNumLayout.setOnClickListener(this);

        praiseNumLayout = (IMRelativeLayout) findViewById(R.id.job_circle_praise_state_layout); //点赞layout
        praiseNumLayout.setOnClickListener(this);

        phoneNumLayout = (IMRelativeLayout) findViewById(R.id.job_circle_phone_state_layout); //电话layout
        phoneNumLayout.setOnClickListener(this);

        // Each counter shows its numeric string unless it is "0" or empty, when it shows the label
        // resource instead; for example cnum "0" shows the comment label and cnum "12" shows "12".
        if (mData != null) {
            if (mData.cnum.equals("0") || mData.cnum.equals("")) {
                commentNumTxt.setText(R.string.job_circle_comment);
            } else {
                commentNumTxt.setText(mData.cnum);
            }
            if (mData.pnum.equals("0") || mData.pnum.equals("")) {
                praiseNumTxt.setText(R.string.job_circle_praise);
            } else {
                praiseNumTxt.setText(mData.pnum);
            }
            if (mData.callnum.equals("0") || mData.callnum.equals("")) {
                phoneNumTxt.setText(R.string.job_circle_phone);
            } else {
                phoneNumTxt.setText(mData.callnum);
            }
        } else {
            commentNumTxt.setText(R.string.job_circle_comment);
            praiseNumTxt.setText(R.string.job_circle_praise);
            phoneNumTxt.setText(R.string.job_circle_phone);
        }

        mLikeCount = (TextView) findViewById(R.id.praise_count_text);
        mAll = (TextView) findViewById(R.id.praise_all);
        mAll.setOnClickListener(this);
        mLikeScrollView = (HorizontalScrollView) findViewById(R.id.job_detail_praise_scrollview); //赞Layout
        mLikeScrollView.setHorizontalScrollBarEnabled(false);
        mDetailList = (LinearLayout) findViewById(R.id.job_detail_praise_list_ll);

        mDetailList.setOnClickListener(this);

        mSaygoodEntry = (LinearLayout) findViewById(R.id.job_detail_praise_list_layout);
        mSaygoodEntry.setOnClickListener(this);

        mCommentCount = (TextView) findViewById(R.id.state_detial_comment_button);

        mCommentUp = (IMLinearLayout) findViewById(R.id.job_detail_comment_layout_up);
        mCommentDown = (IMFrameLayout) findViewById(R.id.job_detail_comment_layout_down);
    }

    private void initListener() {
        submitButton.setOnClickListener(this);
    }

    /**
     * Resets the draft to a top-level comment by the current user: the profile name is used unless
     * it is empty, then the account user name. replyuid 0 and replyname "" mean no reply target,
     * and ismine 0 makes clickComment show the plain comment hint.
     */
    private void setVocommentDefault() {
        vocomment.stateid = mData.stateid;
        vocomment.subuid = user.getUid();
        if (user.getUserInfo() != null) {
            if (user.getUserInfo().name.equals("")) {
                vocomment.subname = user.getUserName();
            } else {
                vocomment.subname = user.getUserInfo().name;
            }
        } else {
            vocomment.subname = user.getUserName();
        }
        vocomment.replyname = "";
        vocomment.replyuid = 0;
        vocomment.ismine = 0;
    }

    /**
     * Takes the state id from the serialized vo first and falls back to the "stateid" extra only
     * while it is still empty. Failures reading either extra are swallowed, leaving the id as "",
     * and the details request is still sent. The request goes out even when a vo was passed, so
     * the server copy later replaces what is shown.
     */
    private void initData() {
        mBossCircleProxy = new BossCircleProxy(getProxyCallbackHandler(), this);
        Intent intent = getIntent();
        String stateid = "";
        if (intent.hasExtra(KEY_VO)) {
            try {
                mData = (BossStateVo) intent.getSerializableExtra(KEY_VO);
                if(mData ==null){
                    stateid = "";
                }else{
                	stateid = mData.stateid;
                }
                
            } catch (Exception e) {
            }
        } 
        
        if(TextUtils.isEmpty(stateid) && intent.hasExtra("stateid")){
        	try{
        	stateid = intent.getStringExtra("stateid");
        	}catch(Exception e){
        	
        	}
        }
        user = User.getInstance();
        mBossCircleProxy.getStateDetails(stateid);
        // Busy state stays on until onResponse clears it, on success or failure.
        setOnBusy(true);
    }

    /**
     * Runs once from onCreate with the Intent's copy and again from onResponse with the server
     * copy. It rebuilds the comment rows from scratch and recreates vocomment and vopraise, so
     * repeated calls neither duplicate rows nor keep an earlier reply target.
     */
    private void loadData() {
        vocomment = new BossStateCommentVo();
        vopraise = new BossStatePraiseVo();
        if (mData != null) {
            setVocommentDefault();
            if (mData != null) {
                if (mData.ismine == 1) {
                    headBar.setTitle("我的动态详情");
                } else {
                    headBar.setTitle("Ta的动态详情");
                }
                headBar.setRightButtonText("举报");
            } else {
                headBar.setTitle("Ta的动态详情");
                headBar.setRightButtonText("举报");
            }
            headBar.setOnRightBtnClickListener(this); // 右边按钮的单击事件
            topView.setData(mData);

            // With no phone number the call button is dimmed to 30% and disabled, so onCallPhone
            // can only be reached for a post that has a number.
            if (mData.comyphone.equals("")) {
                phoneNumTxt.setAlpha(0.3f);
                phoneNumTxt.setEnabled(false);
                phoneNumLayout.setEnabled(false);
            } else {
                phoneNumTxt.setAlpha(1.0f);
                phoneNumTxt.setEnabled(true);
                phoneNumLayout.setEnabled(true);
            }
            commentLayout.removeAllViews();
            if (mData.comment != null) {
                if (mData.comment.size() > 0) {
                    mCommentUp.setVisibility(View.VISIBLE);
                    mCommentDown.setVisibility(View.VISIBLE);

                    // Here the header count is the list size; insertComment instead uses the
                    // incremented cnum.
                    mCommentCount.setText(getResources().getString(R.string.has_comment) + mData.comment.size()); //设置评论总数
                    for (int i = 0; i < mData.comment.size(); i++) {
                        StateDetialCommentItem item = new StateDetialCommentItem(this);

                        commentLayout.addView(item);
                        item.setData(mData.comment.get(i), mData);
                        item.setCommentItemOnClick(this);
                    }
                } else {

                    mCommentUp.setVisibility(View.GONE);
                    mCommentDown.setVisibility(View.GONE);
                }
            }

            // Like avatars and the liked state of the like button are both derived from
            // mData.praise, so they stay consistent with the list just loaded.
            updateLikeList(mData.praise);
            setPraiseImage();
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {

        // Each successful action string has its own block below; on failure only the busy state is
        // cleared and an alert may be shown.
        if (entity.getErrorCode() == ResultCode.SUCCESS) {

            if (entity.getAction().equals("action_get_statedetails_data")) {
                setOnBusy(false);
                try {
                    mData = (BossStateVo) entity.getData();
                    // isexist 0 means the post is gone: the right button is blanked, the no-data
                    // panel is shown, and loadData is skipped. Any exception while casting or
                    // loading is swallowed, which leaves the earlier view in place.
                    if (mData.isexist == 0) {
                        headBar.setRightButtonText("");
                        this.initNoDataView();
                        return;
                    }
                    loadData();
                } catch (Exception e) {
                }
            }

            // The server's returned comment, not the typed draft, is what gets appended.
            if (entity.getAction().equals("action_publish_comment_data")) {
                BossStateCommentVo commentVo = (BossStateCommentVo) entity.getData();
                insertComment(commentVo);
                setOnBusy(false);
            }

            if (entity.getAction().equals("action_opreate_praise_data")) {
                BossStatePraiseVo resultData = (BossStatePraiseVo) entity.getData();
                // A null praise result clears the busy indicator and returns without changing the
                // praise state.
                if (resultData == null) {
                    setOnBusy(false);
                    return;
                }
                // opreatePraise decides between like and unlike from the reply's ispraise value,
                // not from what clickPraise recorded.
                opreatePraise(resultData);
                setOnBusy(false);
            }
            if (entity.getAction().equals("action_call_phone")) {
                // Empty callnum counts as 0, so "" becomes "1" and "2" becomes "3" after a
                // reported call.
                int callCount = TextUtils.isEmpty(mData.callnum) ? 0 : Integer.parseInt(mData.callnum);
                callCount = callCount + 1;
                mData.callnum = Integer.toString(callCount);
                if (Long.parseLong(mData.callnum) > 0) {
                    phoneNumTxt.setText(mData.callnum);
                } else {
                    phoneNumTxt.setText(R.string.job_circle_phone);
                }
            }

        } else {
            setOnBusy(false);
            // Errors show the reply data as an alert, except for error code -5 and for failed call
            // reports, which stay silent.
            if (-5 != entity.getErrorCode() && !entity.getAction().equals("action_call_phone")) {
                Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
            }
        }
    }

    /**
     * Replaces the post with the no-data panel; its button finishes the activity, which still
     * returns mData as the result.
     */
    private void initNoDataView() {

        findViewById(R.id.job_circle_details_nodata).setVisibility(View.VISIBLE);
        View nodataBtn = findViewById(R.id.job_circle_details_nodata_btn);
        nodataBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Base class handling runs first for every click before the id-specific cases below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.praise_all:
                Intent intent = new Intent(this, BossCircleAllAssessListActivity.class); // Intent到查看全部赞
                // Passes the whole like list to the list screen under "data".
                intent.putExtra("data", mData.praise); // 赞的列表信息
                startActivity(intent);
                closeComent();
                break;
            case R.id.job_circle_praise_state_layout:
            case R.id.job_circle_praise_state_num:
                if (mData != null) {
                    clickPraise(mData);
                }
                closeComent();
                break;
            case R.id.job_circle_comment_state_layout:
            case R.id.job_circle_comment_state_num:
                if (mData == null) {
                    break;
                }
                // The counter button always starts a top-level comment, discarding any reply
                // target left from a comment-row click.
                setVocommentDefault();
                clickComment(vocomment);
                break;
            case R.id.job_circle_phone_state_layout:
            case R.id.job_circle_phone_state_num:
                if (mData != null) {
                    onCallPhone();
                }
                closeComent();
                break;
            case R.id.state_circle_keyboard_group:
                closeComent();
                break;
            case R.id.state_detial_show_reply_button:
                // The text is read before closeComent clears the input. Input made only of spaces
                // is ignored; otherwise the comment is posted with the draft's state id and reply
                // target (0 and "" for a top-level comment), and insertComment runs once the
                // server replies.
                String comment = commentEdit.getText().toString();
                if (!StringUtils.isOnlyContainSpace(comment) && mData != null) {
                    vocomment.subcomment = comment;
                    closeComent();
                    mBossCircleProxy.insertComment(vocomment.stateid, vocomment.replyuid, vocomment.replyname, comment,
                            "1");
                    setOnBusy(true);

                }
                break;
            case R.id.job_circle_state_item:
                closeComent();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a confirm dialog titled with the post's phone number; only the positive button dials
     * and reports the call.
     */
    public void onCallPhone() {
        Logger.trace("job_lbq_phone_click", "", "from", "2");
        initializeAlert(null, mData.comyphone, "拨打", getResources().getString(R.string.cancel), null, mData);
    }

    @Override
    public void onBackClick(View view) {
        closeComent();
        finish();
    }

    /**
     * Back is consumed here and routed through onBackClick, so the keyboard is hidden and finish
     * returns mData as the result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRightBtnClick(View view) {
        Logger.trace("job_lbq_jubao_click");
        closeComent();
        Intent in = new Intent(this, BossCircleReportStateActivity.class);
        if (mData != null) {
            in.putExtra("stateid", mData.stateid);
        }
        startActivity(in);

    }

    @Override
    public void itemOnclick(View v, BossStateCommentVo data) {
        if (R.id.state_detial_comment_item_icon == v.getId()) {
            if ("1".equals(data.identity)) {
                Logger.trace("boss_details_show", "", "from", "3");
                Intent intent = new Intent(this, NotFriendUserInfoActivity.class);
                intent.putExtra("uid", data.subuid);
                intent.putExtra("name", data.subname);
                startActivity(intent);
            } else if ("".equals(data.headerimage)) {
                Intent intent = new Intent(this, NodataUserInfoActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, UserInfoActivity.class);
                intent.putExtra("uid", data.subuid);
                intent.putExtra("name", data.subname);
                startActivity(intent);
            }
            closeComent();
        } else {
            // Any other click on a row starts a reply, but only when ispoint is 0 and the author
            // is not the current user; clicking your own comment does nothing. ismine 1 makes
            // clickComment show the "回复：" hint with the author's name.
            if (data.ispoint == 0 && data.subuid != user.getUid()) {
                vocomment.stateid = data.stateid;
                vocomment.subuid = user.getUid();
                if (user.getUserInfo() != null) {
                    if (user.getUserInfo().name.equals("")) {
                        vocomment.subname = user.getUserName();
                    } else {
                        vocomment.subname = user.getUserInfo().name;
                    }
                } else {
                    vocomment.subname = user.getUserName();
                }

                vocomment.replyname = data.subname;
                vocomment.replyuid = data.subuid;
                vocomment.ismine = 1;
                clickComment(vocomment);
            }
        }
    }

    /**
     * Shows the input bar and the tap-to-close overlay, focuses the field and sets the hint from
     * the draft: a reply to X shows "回复：X", otherwise "评论...". It then toggles the soft keyboard
     * on.
     */
    public void clickComment(BossStateCommentVo vo) {
        chatLayout.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        commentEdit.setHint("");
        if (vo.ismine == 1) {
            commentEdit.setHint("回复：" + vo.replyname);
        } else {
            commentEdit.setHint("评论...");
        }

        mKeyboardGroup.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Hides the keyboard, the input bar and the overlay and clears text and hint; most navigation
     * clicks call it so the input never stays open behind another screen.
     */
    public void closeComent() {
        hideSoftKeyboard();
        chatLayout.setVisibility(View.GONE);
        mKeyboardGroup.setVisibility(View.GONE);
        commentEdit.setText("");
        commentEdit.setHint("");
    }

    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Uses the input field's window token, so it works whichever view currently has focus in
        // that window.
        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    /**
     * Appends the server-confirmed comment to mData and adds one row, without rebuilding the
     * existing rows. cnum is incremented, treating empty as 0, so "4" becomes "5", and the counter
     * then shows the new number.
     */
    public void insertComment(BossStateCommentVo vo) {
        if (mData.comment == null) {
            mData.comment = new ArrayList<BossStateCommentVo>();
        }
        mData.comment.add(vo);
        StateDetialCommentItem item = new StateDetialCommentItem(this);

        commentLayout.addView(item);
        item.setData(vo, mData);
        item.setCommentItemOnClick(this);
        int commentCount = TextUtils.isEmpty(mData.cnum) ? 0 : Integer.parseInt(mData.cnum);
        commentCount = commentCount + 1;
        mData.cnum = Integer.toString(commentCount);
        if (Long.parseLong(mData.cnum) > 0) {
            commentNumTxt.setText(mData.cnum);
        } else {
            commentNumTxt.setText(R.string.job_circle_comment);
        }

        // Makes the comment section visible, as the first comment can arrive while it is still
        // hidden by loadData.
        mCommentUp.setVisibility(View.VISIBLE);
        mCommentDown.setVisibility(View.VISIBLE);
        mCommentCount.setText(getResources().getString(R.string.has_comment) + commentCount); // 设置评论数量
    }

    /**
     * Every exit goes through here and returns RESULT_OK with mData, carrying updated counts and
     * lists back to the caller.
     */
    @Override
    public void finish() {
        intentForFinish.putExtra(KEY_VO, mData);
        setResult(RESULT_OK, intentForFinish);
        super.finish();
    }

    /**
     * Records in vopraise whether this tap means unlike (0, already liked) or like (1). The
     * request sent is the same in both branches; the change to the screen comes later from the
     * server's reply in opreatePraise.
     */
    private void clickPraise(BossStateVo vo) {

        boolean isme = hasMyPraise(vo);
        if (isme) {

            vopraise.subuid = User.getInstance().getUid();
            vopraise.stateid = vo.stateid;
            vopraise.ispraise = 0;
            mBossCircleProxy.praiseOperation(vo.stateid, "1");
        } else {

            vopraise.subuid = User.getInstance().getUid();
            vopraise.stateid = vo.stateid;
            vopraise.ispraise = 1;

            mBossCircleProxy.praiseOperation(vo.stateid, "1");
        }
        setOnBusy(true);
    }

    /**
     * True when any entry in the post's like list has the current user's uid; an empty or null
     * list gives false.
     */
    private boolean hasMyPraise(BossStateVo vo) {
        boolean isme = false;

        if (vo.praise != null && vo.praise.size() > 0) {
            for (BossStatePraiseVo subp : vo.praise) {
                if (subp.subuid == User.getInstance().getUid()) {
                    isme = true;
                    break;
                }
            }
        }
        return isme;
    }

    /**
     * ispraise 1 adds one to pnum and puts the liker at the front of the list, creating it if
     * needed; for example "3" becomes "4". Otherwise pnum drops by one and one entry with the same
     * uid is removed. Text, button state and avatars are then all redrawn.
     */
    private void opreatePraise(BossStatePraiseVo vo) {
        ArrayList<BossStatePraiseVo> praiseList = new ArrayList<BossStatePraiseVo>();
        if (vo.ispraise == 1) {
            int praiseCount = TextUtils.isEmpty(mData.pnum) ? 0 : Integer.parseInt(mData.pnum);
            praiseCount = praiseCount + 1;
            mData.pnum = Integer.toString(praiseCount);
            if (mData.praise == null) {
                mData.praise = new ArrayList<BossStatePraiseVo>();
            }
            mData.praise.add(0, vo);
        } else {
            int praiseCount = TextUtils.isEmpty(mData.pnum) ? 0 : Integer.parseInt(mData.pnum);
            praiseCount = praiseCount - 1;
            mData.pnum = Integer.toString(praiseCount);
            praiseList = mData.praise;
            if (praiseList != null && praiseList.size() > 0) {
                // Scans from the end and stops at the first match, so at most one entry is removed
                // even if the uid appears twice.
                for (int j = praiseList.size() - 1; j >= 0; j--) {
                    BossStatePraiseVo vop = praiseList.get(j);
                    if (vop.subuid == vo.subuid) {
                        praiseList.remove(j);
                        break;
                    }
                }
            }
        }
        if (Long.parseLong(mData.pnum) > 0) {
            praiseNumTxt.setText(mData.pnum);
        } else {
            praiseNumTxt.setText(R.string.job_circle_praise);
        }

        // Sets the liked-count header from pnum, but updateLikeList below overwrites it with the
        // list size whenever the list is non-empty.
        mLikeCount.setText(getResources().getString(R.string.has_liked) + mData.pnum); // 设置有赞数量
        setPraiseImage();

        updateLikeList(mData.praise);
    }

    /**
     * Selected state of the like button mirrors whether the current user is in the like list.
     */
    private void setPraiseImage() {
        boolean hasPraise = hasMyPraise(mData);
        praiseNumTxt.setSelected(hasPraise);
    }

    /**
     * Builds a non-editable dialog whose title is the message text. The positive button dials the
     * post's number through AndroidUtil and reports the call, which later bumps callnum in
     * onResponse.
     */
    private void initializeAlert(String title, String msg, String postTitle, String negativeTitle, View contentVeiw,
            final BossStateVo vo) {
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(msg);
        builder.setContentView(contentVeiw);
        builder.setPositiveButton(postTitle, new IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {
                AndroidUtil.call(vo.comyphone, BossCircleStateDetailsActivity.this);
                mBossCircleProxy.callPhone(vo.stateid, vo.ruserid);
            }
        });
        // A negative button is added only for a non-blank label; its listener does nothing.
        // Otherwise the negative button is hidden.
        if (StringUtils.isNotBlank(negativeTitle) && StringUtils.isNotEmpty(negativeTitle)) {
            builder.setNegativeButton(negativeTitle, new IMAlert.IOnClickListener() {

                @Override
                public void onClick(View v, int which) {

                }
            });
        } else {
            builder.setIsShowNegativeButton(View.GONE);
        }

        IMAlert imAlert = builder.create();

        imAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog on its first key event only; returning false leaves
                // the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        imAlert.show();
    }

    /**
     * 更新赞列表
     * 
     * @param praises boss状态动态赞列表
     */
    private void updateLikeList(ArrayList<BossStatePraiseVo> praises) {
        // 清空列表
        if (mDetailList != null) {
            mDetailList.removeAllViews();
        }

        // The header count is the list size, including null entries that the loop below skips.
        if (praises != null && praises.size() > 0) {
            mSaygoodEntry.setVisibility(View.VISIBLE);
            mLikeCount.setText(getResources().getString(R.string.has_liked) + praises.size()); // 设置有赞数量
            for (int i = 0; i < praises.size(); i++) {
                // Entries that are null or have a null header image get no avatar; an empty image
                // string still gets one, drawn with the default picture.
                if (praises.get(i) == null || praises.get(i).headerimage == null) {
                    continue;
                }

                final BossStatePraiseVo data = praises.get(i);

                SimpleDraweeView item = new SimpleDraweeView(BossCircleStateDetailsActivity.this);
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same profile routing as comment avatars: identity "1", then empty header
                        // image, then the normal profile.
                        if ("1".equals(data.identity)) {
                            Intent intent = new Intent(BossCircleStateDetailsActivity.this,
                                    NotFriendUserInfoActivity.class);
                            intent.putExtra("uid", data.subuid);
                            intent.putExtra("name", data.subname);
                            BossCircleStateDetailsActivity.this.startActivity(intent);
                        } else if ("".equals(data.headerimage)) {
                            Intent intent = new Intent(BossCircleStateDetailsActivity.this, NodataUserInfoActivity.class);
                            BossCircleStateDetailsActivity.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(BossCircleStateDetailsActivity.this, UserInfoActivity.class);
                            intent.putExtra("uid", data.subuid);
                            intent.putExtra("name", data.subname);
                            BossCircleStateDetailsActivity.this.startActivity(intent);
                        }
                        closeComent();
                    }
                });
                RoundingParams roundingParams = new RoundingParams();
                roundingParams.setRoundAsCircle(true);
                item.getHierarchy().setRoundingParams(roundingParams);

                String iconUrl = praises.get(i).headerimage;

                if (StringUtils.isNullOrEmpty(iconUrl)) {
                    item.setImageResource(R.drawable.boss_header_image);
                } else {
                    // Asks HeadUtils for the tiny-size form of the avatar URL before loading it.
                    Uri uri = Uri.parse(HeadUtils.getNewIconUrl(iconUrl, HeadUtils.PIC_TYPE_TINY));
                    item.setImageURI(uri);
                }

                // Each avatar is 32dp square with a 10dp right gap, converted to pixels for the
                // current screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 32),
                        DensityUtil.dip2px(this, 32));
                params.setMargins(0, 0, DensityUtil.dip2px(this, 10), 0);
                item.setLayoutParams(params);
                mDetailList.addView(item);
            }
        } else {
            // With no likes the whole like strip is hidden instead of showing an empty row.
            mSaygoodEntry.setVisibility(View.GONE);
        }
    }

}
