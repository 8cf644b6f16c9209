/*
 * Lists the user's quick-reply messages (ChatFastReply) and lets them be edited, added and deleted
 * by swiping. The proxy loads the list once, and the adapter shares that same list object, so the
 * in-place changes made by checkData show up after notifyDataSetChanged. The right header button
 * switches between normal and edit mode; leaving edit mode first saves every message through the
 * proxy and either closes the page (autoSave) or returns to normal mode. The intent extras
 * "editMode" and "autoSave" choose the starting mode and that behaviour.
 */
package com.dortefen.peipei.common.view.activity;

import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenu;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuCreator;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuItem;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.orm.ChatFastReply;
import com.dortefen.peipei.common.proxy.FastMsgProxy;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.view.adapter.FastMsgAdapter;

import java.util.List;

public class FastMsgActivity extends BaseActivity implements FastMsgAdapter.FastMsgListener {

    /**
     * currentModel starts at 0, matching neither mode, until onCreate calls updateStatus.
     */
    private final int NORMAL_MODEL = 1;
    private final int EDIT_MODEL = 2;
    private IMHeadBar headbar;
    private SwipeMenuListView listView;
    private List<ChatFastReply> listData;
    private int currentModel = 0;
    private FastMsgProxy proxy;
    private FastMsgAdapter adapter;

    //标记是否自动保存快捷消息
    //默认不保存
    private boolean autoSave = false;

    {
        // Instance initializer, so the proxy exists before onCreate loads the list through it.
        proxy = new FastMsgProxy(getProxyCallbackHandler(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_fast_msg_list);
        // This same list instance goes to the adapter; all later additions and removals are made
        // on it.
        listData = proxy.getFastMsgList();
        adapter = new FastMsgAdapter(this, listData, this);

        headbar = (IMHeadBar) findViewById(R.id.fast_msg_headbar);

        headbar.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                FastMsgActivity.this.finish();
            }
        });

        headbar.setOnRightBtnClickListener(new IMHeadBar.IOnRightBtnClickListener() {
            @Override
            public void onRightBtnClick(View v) {
                // In edit mode a failed save (a filled item with empty content) keeps the page in
                // edit mode.
                if (currentModel == NORMAL_MODEL) {
                    updateStatus(EDIT_MODEL);
                } else {
                    //在编辑状态下，需要先保存
                    //保存成功之后再重置状态
                    if (autoSave) {
                        //自动保存时
                        //点击“完成”按钮直接关闭页面
                        boolean isSuccess = saveFastMessage();
                        if (isSuccess) {
                            finish();
                        }
                    } else {
                        //非自动保存时
                        //保存成功之后之后重置页面状态
                        boolean isSuccess = saveFastMessage();
                        if (isSuccess) {
                            updateStatus(NORMAL_MODEL);
                        }
                    }
                }
            }
        });

        listView = (SwipeMenuListView) findViewById(R.id.fast_mag_list);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(FastMsgActivity.this);
                deleteItem.setBackground(getResources().getDrawable(R.color.ui_delete_menu_bg_color));
                deleteItem.setWidth((int) getResources().getDimension(R.dimen.ui_delete_menu_width_dimen));
                deleteItem.setIcon(R.drawable.swipe_menu_delete);
                menu.addMenuItem(deleteItem);
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Removes the row from the shared list and deletes it through the proxy; checkData
                // may then append a blank row again in edit mode.
                ChatFastReply removeItem = listData.remove(position);
                proxy.delFastMsg(removeItem);
                //删除后需要校验
                checkData(listData, true);
                return false;
            }
        });

        listView.setAdapter(adapter);

        boolean editMode = getIntent().getBooleanExtra("editMode",false);
        if (editMode){
            updateStatus(EDIT_MODEL);
        }else {
            updateStatus(NORMAL_MODEL);
        }
        // Read after the starting mode is set; it is only consulted when the right button is
        // pressed.
        autoSave = getIntent().getBooleanExtra("autoSave", false);
    }

    @Override
    public void finish() {
        super.finish();
        //退出快捷消息列表界面，清掉内存中的会话
        IMUserDaoMgr.getInstance().clearSession();
    }

    @Override
    public void onDeleteIconClick(int position) {
        // The delete icon opens the same swipe menu, so it ends in the same delete path as
        // swiping.
        listView.smoothOpenMenu(position);
    }

    @Override
    public void onClickAddItem(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position > listData.size() - 1) {
            return;
        }
        ChatFastReply chatFastReply = listData.get(position);
        // A non-null id and the type "new" turn the blank row into a concrete item, so checkData
        // can append a fresh blank row behind it.
        chatFastReply.setId(100l);
        chatFastReply.setType("new");
        //校验数据并刷新列表
        checkData(listData, true);
    }

    /**
     * 对数据进行校验
     *
     * @param listData
     * @param refreshListUI 是否刷新页面
     */
    private void checkData(List<ChatFastReply> listData, boolean refreshListUI) {
        checkData(listData);
        if (refreshListUI) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 对数据进行校验
     *
     * @param listData
     */
    private void checkData(List<ChatFastReply> listData) {
        // With currentModel 0 neither case applies and the list is left as it is.
        switch (currentModel) {
            case NORMAL_MODEL:
                //在正常模式下,
                // 如果最后一项没有类型,则移除
                if (listData.size() > 0) {
                    ChatFastReply item = listData.get(listData.size() - 1);
                    if (StringUtils.isNullOrEmpty(item.getType())) {
                        listData.remove(listData.size() - 1);
                    }
                }
                break;
            case EDIT_MODEL:
                //在编辑模式
                //若列表为空, 则添加一个空的item
                //列表少于4项且最后一项是具体的item时, 追加一个空的item
                if (listData.size() == 0) {
                    listData.add(new ChatFastReply());
                } else if (listData.size() < 4) {
                    ChatFastReply item = listData.get(listData.size() - 1);
                    if (item.getId() != null) {
                        //此item是具体的item
                        listData.add(new ChatFastReply());
                    }
                }
                break;
        }
    }

    /**
     * 更新状态
     * 正常和编辑两个状态
     *
     * @param status
     */
    private void updateStatus(int status) {
        this.currentModel = status;
        switch (status) {
            case NORMAL_MODEL: {
                adapter.setEditable(false);
                headbar.showBackButtonIcon(true);
                headbar.setBackButtonText("返回");
                headbar.setRightButtonText("编辑");
            }
            break;
            case EDIT_MODEL: {
                adapter.setEditable(true);
                headbar.showBackButtonIcon(false);
                headbar.setBackButtonText("取消");
                headbar.setRightButtonText("完成");
            }
        }
        // The list is adjusted here and the adapter is notified.
        checkData(listData, true);
    }

    /**
     * 保存所有的快捷消息
     */
    private boolean saveFastMessage() {
        // Blank rows (null id) are skipped; any concrete item with empty content aborts with a
        // toast before anything is saved.
        if (listData != null) {
            for (ChatFastReply item : listData) {
                //若id不为空,则此item为具体item
                //此item必需要有内容
                //快捷消息不允许为空
                if (item.getId() != null) {
                    if (StringUtils.isNullOrEmpty(item.getContent())) {
                        // 检测到空
                        IMCustomToast.makeText(this, "快捷消息不能为空, 请重新编辑", IMCustomToast.TYPE_FAIL).show();
                        return false;
                    }
                }
            }
            // The whole list, including any blank row, is handed to the proxy.
            proxy.saveAllFastMessage(listData);
            return true;
        }
        return false;
    }

}
