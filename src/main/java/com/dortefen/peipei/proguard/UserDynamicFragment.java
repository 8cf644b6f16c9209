/*
 * Shows one user's dynamics as a picture grid with pulling turned off. The grid is loaded through
 * UserInfoProxy when the view is built and again whenever refresh is called. Tapping an item opens
 * its detail, and an empty-state view appears when there is nothing to show. uid, type and the
 * proxy are set in onCreate, which runs before the view is built.
 */
package com.dortefen.peipei.proguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshGridView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.proxy.UserInfoProxy;
import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.adapter.MyDynamicAdapter;
import com.dortefen.peipei.job.model.DynamicListItemData;

import java.util.ArrayList;

/**
 * 一个用户的动态（参数 UID，-1 为自己；TYPE 1 自己的、2 好友的）：图片宫格，点一条打开它的详情；没有动态时显示空白提示。
 */
public class UserDynamicFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private long uid;
    private int type;
    private UserInfoProxy proxy;
    private MyDynamicAdapter adapter;
    private PullToRefreshGridView gridView;
    private View noData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing UID and an explicit -1 both mean the signed-in user, whose uid then replaces
        // -1.
        uid = getArguments().getLong("UID", -1);
        if (uid == -1) {
            uid = User.getInstance().getUid();
        }
        // TYPE defaults to 1. Any other value opens items as someone else's dynamic.
        type = getArguments().getInt("TYPE", 1);
        proxy = new UserInfoProxy(getProxyCallbackHandler(), getHostActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_dynamic_list_fragment, container, false);
        noData = view.findViewById(R.id.no_data);
        // Stays hidden until a response shows whether there is data.
        noData.setVisibility(View.GONE);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.dynamic_list);
        // Pull to refresh is turned off, so the grid reloads only through refresh().
        gridView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new MyDynamicAdapter(getHostActivity(), new ArrayList<DynamicListItemData>());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        refresh();
        return view;
    }

    /** 重新载入 */
    public void refresh() {
        // The proxy is created in onCreate, so before that refresh does nothing.
        if (proxy != null) {
            proxy.getUserDynamics(uid, false);
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        if (UserInfoProxy.GET_DYNAMIC_LIST_SUCCESS.equals(entity.getAction())) {
            ArrayList<DynamicListItemData> list = (ArrayList<DynamicListItemData>) entity.getData();
            // A success replaces the grid's data with the new list, so a refresh does not append.
            adapter.setmData(list);
            adapter.notifyDataSetChanged();
            // The empty state shows only when the new list is empty: 0 items shows it and 3 items
            // hide it.
            noData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (UserInfoProxy.GET_DYNAMIC_LIST_FAIL.equals(entity.getAction())) {
            // On failure, what is already shown stays. The empty state appears only if the grid
            // was already empty.
            noData.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DynamicListItemData item = (DynamicListItemData) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        // Type 1 opens the detail of the user's own dynamic; every other type opens the other-user
        // detail.
        if (type == 1) {
            FriendCircleDetailActivity.launchDynamicDetail(getHostActivity(), item.getDynid(), false);
        } else {
            FriendCircleDetailActivity.launchOtherDetail(getHostActivity(), item.getDynid(), false);
        }
    }
}
