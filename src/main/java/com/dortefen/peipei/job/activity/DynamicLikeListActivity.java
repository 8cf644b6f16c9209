/*
 * Shows the users who liked one dynamic post in a pull-to-refresh list, and opens a user's profile
 * when a row is tapped. onCreate binds the list to an adapter over mData, reads the post id and
 * entry source from the intent, and asks MyDynamicProxy for the first page. Pulling down asks for
 * a fresh list and pulling up asks for more. Both results come back through onResponse, which
 * replaces or appends to mData, redraws the adapter and always stops the refresh indicator.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenu;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuCreator;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuItem;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.adapter.DynamicLikeListAdapter;
import com.dortefen.peipei.job.model.SayGoodData;
import com.dortefen.peipei.job.proxy.MyDynamicProxy;

import java.util.ArrayList;

public class DynamicLikeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<IMListView>, AdapterView.OnItemClickListener {

    private IMHeadBar mHeadbar;
    private PullToRefreshListView mListView;
    private DynamicLikeListAdapter mAdapter;
    private MyDynamicProxy mProxy;
    private ArrayList<SayGoodData> mData;
    /**
     * Entry source read from the START_FROM extra; it stays 0 when the extra is absent, a value of
     * 1 retitles the header, and the value is sent with the profile-click trace.
     */
    private int startFrom;
    public static final String START_FROM = "START_FROM";

    private SwipeMenuCreator defaultCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            createDeleteMenu(menu);
        }
    };

    /**
     * Post id used by every proxy request; onCreate replaces it only when the "dynid" extra is
     * non-empty, otherwise this default is kept.
     */
    private String mDynid = "1442993808514";

    /**
     * Builds a single delete item whose background, width and icon all come from resources.
     */
    private void createDeleteMenu(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.setBackground(getResources().getDrawable(R.color.ui_delete_menu_bg_color));
        // 设置侧滑菜单的宽度
        deleteItem.setWidth((int) getResources().getDimension(R.dimen.ui_delete_menu_width_dimen));
        deleteItem.setIcon(R.drawable.swipe_menu_delete);

        menu.addMenuItem(deleteItem);
    }

    private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            if (mData != null && mData.size() > position) {
                Toast.makeText(DynamicLikeListActivity.this, "" + position, Toast.LENGTH_LONG).show();
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_list);

        mHeadbar = (IMHeadBar) findViewById(R.id.dynamic_list_headbar);
        mHeadbar.enableDefaultBackEvent(this);
        mListView = (PullToRefreshListView) findViewById(R.id.like_list);

        mData = new ArrayList<SayGoodData>();
        // BOTH enables pulling from either end, which routes to onPullDownToRefresh and
        // onPullUpToRefresh below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // The adapter starts out sharing the same list object as mData; onResponse later hands it
        // each new list through setmData, so the field and the adapter must be updated together.
        mAdapter = new DynamicLikeListAdapter(this, mData);
        mListView.setAdapter(mAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            if (!StringUtils.isNullOrEmpty(intent.getStringExtra("dynid"))) {
                mDynid = intent.getStringExtra("dynid");
            }

            if (intent.hasExtra(START_FROM)) {
                startFrom = intent.getIntExtra(START_FROM, 0);
                if (startFrom == 1)
                    mHeadbar.setTitle(getString(R.string.zan_me));
            }
        }

        mProxy = new MyDynamicProxy(getProxyCallbackHandler(), this);
        // Runs only after mDynid is resolved from the intent, so an id passed in the intent takes
        // priority over the default.
        mProxy.refreshSayGoodList(mDynid);
    }

    private ArrayList<SayGoodData> getData() {
        ArrayList<SayGoodData> data = new ArrayList<SayGoodData>();
        for (int i = 0; i < 10; i++) {
            SayGoodData dt = new SayGoodData();
            dt.setIcon("http://pic.example/p1/big/n_v1bkuymc4le3yflpf2cvna.jpg");
            data.add(dt);
        }

        return data;
    }

    @Override
    protected void onResponse(ProxyEntity response) {
        String action = response.getAction();
        Object obj = response.getData();

        // A fresh list replaces mData outright, so the empty list created in onCreate is dropped
        // after the first success.
        if ("GET_SAY_GOOD_LIST_SUCCESS".equals(action)) {
            if (obj instanceof ArrayList<?>) {
                mData = (ArrayList<SayGoodData>) obj;
                mAdapter.setmData(mData);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("GET_SAY_GOOD_LIST_FAIL".equals(action)) {
            Crouton.makeText(this, R.string.fail_server_data, Style.ALERT).show();
        } else if ("GET_MORE_SAY_GOOD_LIST_SUCCESS".equals(action)) {
            if (obj instanceof ArrayList<?>) {
                // Appends to whatever mData now refers to, so later pages pile up after the
                // refreshed one.
                mData.addAll((ArrayList<SayGoodData>) obj);
                mAdapter.setmData(mData);
                mAdapter.notifyDataSetChanged();
            }
        }  else if ("GET_MORE_SAY_GOOD_LIST_FAIL".equals(action)) {
            Crouton.makeText(this, R.string.fail_server_data, Style.ALERT).show();
        }
        // Reached for every action, including unmatched ones, so the pull indicator stops after
        // both success and failure.
        mListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
        mProxy.refreshSayGoodList(mDynid);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
        mProxy.getSayGoodList(mDynid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up through the view's own adapter at the clicked position; a null
        // item does nothing.
        SayGoodData model = (SayGoodData) parent.getAdapter().getItem(position);
        if(model != null) {
            Logger.trace("thumbsup_detail_user_click", "", "from", String.valueOf(startFrom));
            HeadUtils.gotoUserInfoActivity(model.getUserid(), model.getUsername(), this);
        }
    }
}
