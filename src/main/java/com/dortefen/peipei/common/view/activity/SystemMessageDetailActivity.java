/*
 * Shows one system message, received as a serialized SystemMsg extra, as HTML in a WebView. It
 * titles the page by message type and offers deletion behind a confirmation dialog. Deletion goes
 * through a SystemMessageActivityProxy owned by this page, which is destroyed in onDestroy. Also
 * defines a background task that writes the newest message's title into the system conversation's
 * summary, using the DAOs fetched in onCreate.
 */
package com.dortefen.peipei.common.view.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.orm.Conversation;
import com.dortefen.peipei.common.model.orm.ConversationDao;
import com.dortefen.peipei.common.model.orm.SystemMsg;
import com.dortefen.peipei.common.model.orm.SystemMsgDao;
import com.dortefen.peipei.common.proxy.SystemMessageActivityProxy;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * 系统消息详情页面
 *
 */
public class SystemMessageDetailActivity extends BaseActivity implements View.OnClickListener,
        IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener {

    private IMHeadBar mHeadBar;

    private ConversationDao mConversationDao;
    private SystemMsgDao mSystemMsgDao;

    private SystemMsg mMsgVo;
    private SystemMessageActivityProxy mSystemMessageActivityProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_system_message_detail);
        mConversationDao = IMUserDaoMgr.getInstance().getConversationDao();
        mSystemMsgDao = IMUserDaoMgr.getInstance().getmSystemMsgDao();
        mSystemMessageActivityProxy = new SystemMessageActivityProxy(getProxyCallbackHandler(), this);
        // The extra is assumed present; a missing one leaves mMsgVo null, and the switch below
        // then fails.
        mMsgVo = (SystemMsg) getIntent().getSerializableExtra(SystemMessageActivity.EXTRA_SYSTEMMSG_KEY);

        mHeadBar = (IMHeadBar) findViewById(R.id.common_system_message_detail_headbar);
        mHeadBar.setRightButtonVisibility(View.VISIBLE);
        mHeadBar.setRightButtonText(R.string.delete);
        mHeadBar.setOnRightBtnClickListener(this);
        mHeadBar.setOnBackClickListener(this);

        // 0为公告，其余按系统消息显示
        switch (mMsgVo.getType()) {
            // Type 0 gets the announcement title; every other value, including unknown ones, falls
            // to the system-message title.
            case 0:
                mHeadBar.setTitle(getString(R.string.common_system_message_type_announcement));
                break;
            default:
                mHeadBar.setTitle(getString(R.string.common_system_message_type_system));
                break;
        }
        WebView webMsg = (WebView) findViewById(R.id.system_message_web_view);
        // The HTML is loaded with a null base URL, so it can resolve no relative links or
        // resources.
        webMsg.loadDataWithBaseURL(null, mMsgVo.getHtmlmsg(), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRightBtnClick(View view) {
        // 点击删除
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(R.string.common_system_message_delete);
        builder.setTitleStyle(R.style.custom_alert_title_style);
        builder.setAlertTheme(R.style.custom_white_alert_style);
        builder.setButtonStyle(R.drawable.alert_white_button_background);
        builder.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
            @Override
            public void onClick(View v, int which) {
                // Deletes through the proxy and then closes the page at once.
                if (mMsgVo != null) {
                    mSystemMessageActivityProxy.deleteSystemMessages(mMsgVo);
                    finish();
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * 设置Conversation摘要内容
     *
     */
    private void refreshSystemConversation() {

        // Runs on a background thread because it performs database queries and an update.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (mSystemMsgDao != null) {
                    // This default summary is kept when there are no messages left.
                    String summary = getString(R.string.common_system_message_content_null);
                    // 获取现在最新的一条系统消息，设置summary带入Conversation表中更新 
                    QueryBuilder<SystemMsg> query = mSystemMsgDao.queryBuilder();
                    // With limit 1 and descending time, the list holds at most the newest message.
                    query.limit(1).orderDesc(SystemMsgDao.Properties.Time);// 按时间由近至远排序
                    if (query.list().size() > 0) {
                        SystemMsg msgVO = query.list().get(0);
                        // The type label is joined to the title by a full-width colon. For
                        // example, a type 0 message titled "Update" gives the announcement label,
                        // then the colon, then "Update".
                        if (msgVO.getType().intValue() == 0) {
                            summary = getString(R.string.common_system_message_type_announcement) + "\uff1a"
                                    + msgVO.getTitle();
                        } else {
                            summary = getString(R.string.common_system_message_type_system) + "\uff1a" + msgVO.getTitle();
                        }
                    }
                    if (mConversationDao != null) {
                        // 获取系统消息的Conversation(type=3) 并刷新summary
                        QueryBuilder<Conversation> queryBuilder = mConversationDao.queryBuilder();
                        queryBuilder.where(ConversationDao.Properties.Type.eq(3));
                        if (queryBuilder.list().size() > 0) {
                            Conversation con = queryBuilder.list().get(0);
                            // Only the first matching conversation row is written, and only when
                            // its content actually differs, which avoids a redundant database
                            // update.
                            if (!summary.equals(con.getContent())) {
                                con.setContent(summary);
                                mConversationDao.update(con);
                            }
                        }

                    }
                }
                return null;
            }
        };
        task.execute();
    }

    @Override
    public void onDestroy() {
        // Null-checked because onDestroy can run even if onCreate stopped before the proxy was
        // created.
        if (mSystemMessageActivityProxy != null) {
            mSystemMessageActivityProxy.destroy();
        }
        super.onDestroy();
    }
}
