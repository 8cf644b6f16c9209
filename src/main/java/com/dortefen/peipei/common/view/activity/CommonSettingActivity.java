/*
 * Settings screen whose rows come from CommonSettingProxy. A row click is dispatched by its left
 * title, compared against string resources, to reminders, auto reply, update check, feedback,
 * about, or a clear-cache prompt. The bottom button opens an action sheet that confirms logout,
 * and exitAction turns off auto-login for the current account, notifies others to finish and clear
 * data, and opens LoginActivity. onResume refreshes the reminder row's unread icon from the
 * per-user preference key "NotificationsNewIcon" plus uid, which a click on the reminder row sets
 * to 1.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.actionsheets.NormalActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.OnNormalASItemClickListener;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.login.proxy.HttpLoginProxy;
import com.dortefen.peipei.common.model.bean.common.SettingEntity;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.ThirdLoginUserInfo;
import com.dortefen.peipei.common.model.orm.UserInfo;
import com.dortefen.peipei.common.proxy.CommonSettingProxy;
import com.dortefen.peipei.common.proxy.ProxyFactory;
import com.dortefen.peipei.common.update.UpdateProxy;
import com.dortefen.peipei.common.utils.ImageLoaderUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.ThirdLoginUtils;
import com.dortefen.peipei.common.utils.http.HttpCacheUtil;
import com.dortefen.peipei.common.view.adapter.SettingAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonSettingActivity extends BaseActivity implements IActionSheetListener {

    /**
     * Holds this activity for the anonymous listeners, where this would mean the listener itself.
     */
    private Context                      mCtx;

    private IMHeadBar                    mCommSettingHB;
    private IMButton                     mCommSettingBT;
    private IMListView                   mCommSettingLV;

    private SettingAdapter               mSettingAdapter;

    private ArrayList<SettingEntity>     mSettingEntities;
    private CommonSettingProxy           mSettingProxy;

    /**
     * The sheet's single item; its text must equal the string checked in the sheet's click
     * handler, or logout never runs.
     */
    private String[]  otherLables = { "退出登录" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        // initializeData must run first, since initializeView hands mSettingEntities to the
        // adapter.
        initializeData();
        initializeView();
        setListener();
    }

    private void initializeData() {
        mSettingProxy = ProxyFactory.createProxy(CommonSettingProxy.class, getProxyCallbackHandler(), this);
        mSettingEntities = mSettingProxy.getListData();
    }

    private void initializeView() {
         setContentView(R.layout.activity_comm_setting);
        mCommSettingHB = (IMHeadBar) findViewById(R.id.mCommSettingHB);
        mCommSettingLV = (IMListView) findViewById(R.id.mCommSettingLV);
        mCommSettingBT = (IMButton) findViewById(R.id.mCommSettingBT);
        mSettingAdapter = new SettingAdapter(this, mSettingEntities);
        mCommSettingLV.setAdapter(mSettingAdapter);
        showHeadBarBackBt();
    }

    private void showHeadBarBackBt() {
        mCommSettingHB.showBackButton(true);
        mCommSettingHB.enableDefaultBackEvent(this);
    }

    private void setListener() {
        mCommSettingBT.setOnClickListener(this);
        mCommSettingLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos is used as an index into mSettingEntities, the same list the adapter was
                // built from.
                SettingEntity entity = mSettingEntities.get(pos);
                String title = entity.getLeftTitle();
                // Rows are matched by title text. A title that matches none of these resources
                // does nothing, and the praise row is matched only to be ignored.
                if (title.equals(mCtx.getString(R.string.setting_remind_title))) {	// 设置-提醒
                    User user = User.getInstance();
                    SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mCtx);
                    String key = "NotificationsNewIcon" + user.getUid();
                    // Setting the key to 1 on the first visit makes isNotificationsNewIcon return
                    // false, so the icon is cleared when onResume runs on return.
                    if (sp.getInt(key, 0) == 0) {
                        /* 将该图标设置为无新通知 */
                        sp.setInt(key, 1);
                    }
                    startActivity(new Intent(mCtx, RemindActivity.class));
                } else if (title.equals(mCtx.getString(R.string.setting_fastmsg_title))) {	// 设置-自动回复
                    startActivity(new Intent(mCtx, FastMsgActivity.class));
                } else if (title.equals(mCtx.getString(R.string.setting_update_title))) {	// 设置-检查版本
                    UpdateProxy pro = new UpdateProxy();
                    pro.manualCheck(mCtx);
                } else if (title.equals(mCtx.getString(R.string.comm_setting_praise))) {
                    // 不做处理
                } else if (title.equals(mCtx.getString(R.string.setting_response_title))) {
                    startActivity(new Intent(mCtx, FeedbackActivity.class));
                } else if (title.equals(mCtx.getString(R.string.setting_about_title))) {
                    startActivity(new Intent(mCtx, SettingAboutActivity.class));
                } else if (title.equals(mCtx.getString(R.string.setting_clear_cache))) {	// 设置-清除缓存
                    onClearCache();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCommSettingBT:
                NormalActionSheet as = new NormalActionSheet(CommonSettingActivity.this);
                as.builder().setTitle("是否确定退出登录").setItems(Arrays.asList(otherLables)).setListener(new OnNormalASItemClickListener() {

                    @Override
                    public void onClick(String btnName) {
                        if (btnName.equals("退出登录")) {
                            exitAction();
                        }

                    }
                }).show();
                break;
            default:
                break;
        }
    }
    
    /**
     * 用户点击清除缓存后的弹出框
     */
    private void onClearCache(){
    	IMAlert.Builder builder = new IMAlert.Builder(mCtx);
    	builder.setEditable(false);
		builder.setTitle(R.string.common_setting_title);
		builder.setMessage(R.string.setting_clear_cache_dialog);
		builder.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
            @Override
            public void onClick(View view, int which) {
            	// Only the positive button clears the HTTP cache; cancel has no listener and just
            	// closes the dialog.
            	HttpCacheUtil.delAllCache();
            }
        });
		builder.setNegativeButton(R.string.cancel, null);
		IMAlert alert = builder.create();
		alert.show();
    }

    /**
     * 退出登入
     */
    private void exitAction(){
        // 取消autologin
        if(!TextUtils.isEmpty(User.getInstance().getmThirdUserId())){ // 当前为第三方登录
            ThirdLoginUtils.cancelAuthorize();
            List<ThirdLoginUserInfo> userinfoList = ThirdLoginUtils.getThirdLoginUserList(mCtx);
            // Only the first stored third-party account whose openid equals the current
            // third-party id gets auto-login off, and the whole list is then saved back.
            for(ThirdLoginUserInfo data : userinfoList){
                if(TextUtils.equals(data.getOpenid(),User.getInstance().getmThirdUserId())){
                    data.setAutoLogin(false);
                    break;
                }
            }
            ThirdLoginUtils.saveUserinfoIntoList(mCtx, userinfoList);
        } else {
            // The proxy gets a null callback handler; here it only reads the saved history record
            // and writes it back with auto-login off.
            HttpLoginProxy httpLoginProxy = new HttpLoginProxy(null, mCtx);
            UserInfo info = httpLoginProxy.getHistoryUserInfo();
            info.setIsautologin(false);
            httpLoginProxy.saveHistoryUserInfo(info);
        }


        // removeAllNotify runs after sendNotify, so registered listeners get the finish message
        // before they are dropped.
        NewNotify.getInstance().sendNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", new NotifyEntity());
        NewNotify.getInstance().removeAllNotify();
        startActivity(new Intent(mCtx, LoginActivity.class));
        App.isUpdateNotificated = false;
        // cancelAuthorize runs here for every login type, in addition to the earlier call on the
        // third-party path.
        ThirdLoginUtils.cancelAuthorize();

        ImageLoaderUtils.clearImageCache();  // 清除图片缓存
        
        // 清空缓存的推荐列表
        User.getInstance().setRecommendList(new ArrayList<>());

    }
    
    /**
     * 系统消息是否有新消息标志位
     */
    private boolean isNotificationsNewIcon() {
        // Returns true while the key holds 0, which is also the default when unset; writing 0 back
        // leaves it unchanged. After a click on the reminder row the key is 1, and this returns
        // false.
        User user = User.getInstance();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
        String key = "NotificationsNewIcon" + user.getUid();
        if (sp.getInt(key, 0) == 0) {
            sp.setInt(key, 0);
            return true;
        }
        return false;
    }
    
    /**
     * 更新UI
     */
    private void updateUI() {
       
        for (SettingEntity entity : mSettingEntities) {
            // Only the reminder row changes: its icon is cleared when there is no new notice and
            // set to the unread badge otherwise.
            if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_remind_title))) {
                if(!isNotificationsNewIcon()){
                    entity.setIconSrc(null);
                }else{
                    Drawable d=App.getApp().getApplicationContext().getResources().getDrawable(R.drawable.icon_tab_unread);
                    entity.setIconSrc(d);
                }
            }
        }
        mSettingAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up the key change made when the reminder screen was
        // opened.
        updateUI();
    }

    @Override
    public void onDismiss(Fragment fragment, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(Fragment fragment, int index) {
        // In this callback, index 2 triggers logout; the sheet shown by onClick uses its own item
        // listener instead.
        switch (index) {
            case 2:
                exitAction();
                break;
            default:
                break;
        }

    }

}
