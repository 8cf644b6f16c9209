/*
 * Shows the stored system messages as a list, opens a tapped message in
 * SystemMessageDetailActivity, and lets the user pick one message to delete while in edit mode.
 * The proxy is created in onCreate and reloads the list on every onResume and on every push
 * notification for sub 1 and 2. onResponse then swaps the data into one long-lived adapter. Edit
 * mode and the selected row live in two public static fields. The head bar's right-button text
 * decides which mode a tap means, so the text and the static fields must change together.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.SystemMsg;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.proxy.SystemMessageActivityProxy;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.SystemMessageAdapter;

import java.util.ArrayList;

/**
 * 系统消息列表展示View
 */
public class SystemMessageActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
        AdapterView.OnItemClickListener, IMHeadBar.IOnRightBtnClickListener, SystemMessageAdapter.IItemClick, INotify {

    /**
     * "编辑"与"完成"标识变量
     */
    public static boolean mIsEdit = false;

    /**
     * 编辑状态下选中的item位置，-1表示未选中
     */
    public static int mItemPosition = -1;

    /**
     * xml定义
     */
    private IMHeadBar mHeadBar;

    /**
     * Placeholder view shown in place of the list whenever the loaded message list is null or
     * empty.
     */
    private LinearLayout mDefaultTextView;

    private ListView mListView;

    /**
     * 系统消息List
     */
    private ArrayList<SystemMsg> mArrayList;

    /**
     * 系统消息列表显示适配器
     */
    private SystemMessageAdapter mListAdapter;

    /**
     * Kept so that the button text can be compared against the edit and complete strings on every
     * tap.
     */
    private Resources mResources;

    /**
     * 系统消息界面代理
     */
    private SystemMessageActivityProxy mProxy;

    /**
     * 跳转详情传递intent key 值
     */
    public static final String EXTRA_SYSTEMMSG_KEY = "systemmsg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Log
        Logger.trace(CommonReportLogData.USE_SYSTEMMSGVIEW);

        setContentView(R.layout.common_system_message);

        // initial variables and ui
        mResources = getResources();
        mHeadBar = (IMHeadBar) findViewById(R.id.common_system_message_headbar);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);

        mListView = (ListView) findViewById(R.id.common_system_message_list);
        mListView.setOnItemClickListener(this);
        mDefaultTextView = (LinearLayout) findViewById(R.id.common_system_message_default_tv);

        // Both registrations below must match the two removeNotify calls in onDestroy exactly, or
        // this activity stays registered after it is gone.
        mProxy = new SystemMessageActivityProxy(getProxyCallbackHandler(), this);
        // 监听sub=1 sub=2通知
        NewNotify.getInstance().registerNotify("msg", "push_notify", String.valueOf(1), "001", this);
        NewNotify.getInstance().registerNotify("msg", "push_notify", String.valueOf(2), "001", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here as well as on notifications means returning from the detail page, where a
        // message may have been deleted, always refreshes the list.
        mProxy.getSystemMessages();// 更新系统消息列表
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The proxy is nulled after destroy so that a notification callback still queued on the UI
        // thread sees null in notifyCallback and skips the reload.
        mProxy.destroy();
        mProxy = null;
        // 取消注册notify监听
        NewNotify.getInstance().removeNotify("msg", "push_notify", String.valueOf(1), "001", this);
        NewNotify.getInstance().removeNotify("msg", "push_notify", String.valueOf(2), "001", this);
        super.onDestroy();
    }

    /**
     * 获取系统消息列表的回调
     */
    @Override
    protected void onResponse(ProxyEntity response) {
        // Only the all-messages response is handled; responses with any other action are ignored.
        if (response.getAction().equals("com.dortefen.peipei.universal.proxy.SystemMessageActivityProxy.getAllSystemActivityMessages")) {
            mArrayList = (ArrayList<SystemMsg>) response.getData();

            if (mArrayList == null || mArrayList.size() <= 0) {
                // 为空时显示没有数据
                mDefaultTextView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);

                // An empty list also triggers a refresh of the system conversation record, so its
                // summary does not keep showing a message that is gone.
                mProxy.refreshSystemConversation();// 刷新系统消息会话数据库
            } else {
                mDefaultTextView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            // The adapter is built once, on the first response, and later responses only replace
            // its list, so the ListView keeps the same adapter instance.
            if (mListAdapter == null) {

                mListAdapter = new SystemMessageAdapter(mArrayList, this);
                mListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.setList(mArrayList);
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Button button = (Button) mHeadBar.findViewById(R.id.head_bar_right_button);
        // Reads the mode from the button text: "edit" showing means normal mode (open the
        // message), "complete" showing means edit mode (select a row).
        if (button.getText().toString().equals(mResources.getString(R.string.edit))) {

            SystemMsg vo = mArrayList.get(position);

            mProxy.setReadAndRefresh(vo);// 设置已读并刷新会话数据库

            Logger.trace("sysmsg_detail_click", "", "title", vo.getTitle());

            gotoSystemMsgDetailActivity(vo);

        } else if (button.getText().toString().equals(mResources.getString(R.string.complete))) {
            // Toggles the selection. Tapping row 2 with nothing selected sets 2, tapping row 2
            // again clears it to -1, and tapping row 3 instead moves it to 3.
            if (mItemPosition != position) {
                mItemPosition = position;
            } else {
                mItemPosition = -1;
            }
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void gotoSystemMsgDetailActivity(SystemMsg msgVo) {
        Intent intent = new Intent(this, SystemMessageDetailActivity.class);
        // SystemMsg is passed as an extra under EXTRA_SYSTEMMSG_KEY, which the detail page reads
        // back with getSerializableExtra.
        intent.putExtra(EXTRA_SYSTEMMSG_KEY, msgVo);
        startActivity(intent);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {
        // 点击编辑

        Button button = (Button) mHeadBar.findViewById(R.id.head_bar_right_button);

        // Edit mode can be entered only when there are messages; otherwise a toast is shown and
        // the button text is left unchanged.
        if (button.getText().toString().equals(mResources.getString(R.string.edit))) {
            if (mArrayList != null && mArrayList.size() > 0) {
                button.setText(mResources.getString(R.string.complete));
                mIsEdit = true;
                mListAdapter.notifyDataSetChanged();
            } else {
                // 没数据显示提示
                IMCustomToast.makeText(this, getString(R.string.common_system_message_no_message_alert), 2000, 3).show();

            }

        } else if (button.getText().toString().equals(mResources.getString(R.string.complete))) {
            // 点击完成

            button.setText(mResources.getString(R.string.edit));
            // Leaving edit mode also clears the selection, so a later edit session starts with no
            // row chosen.
            mIsEdit = false;
            mItemPosition = -1;
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        // The mode fields are static and would outlive this screen, so they are reset here before
        // the next instance reads them.
        mIsEdit = false;
        mItemPosition = -1;
        super.finish();
    }

    /**
     * 删除"item"按钮点击
     */
    @Override
    public void itemClick() {
        // 如果点击删除按钮的时候 删除的position有效并且对应的vo不为空，发送删除请求
        if (mItemPosition >= 0 && mItemPosition < mArrayList.size() && mArrayList.get(mItemPosition) != null) {
            // The selection is cleared right after the delete request, so a second press does not
            // send the same message again.
            mProxy.deleteSystemMessages(mArrayList.get(mItemPosition));
            mItemPosition = -1;
        }
    }

    @Override
    public void notifyCallback(NotifyEntity notify) {

        // Notifications may arrive off the main thread, so the reload is posted to the UI thread.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mProxy != null) {
                    mProxy.getSystemMessages();
                }
            }
        });
    }
}
