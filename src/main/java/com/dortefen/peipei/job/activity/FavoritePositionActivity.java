/*
 * Shows the user's favorite positions in a list that fetches further pages on pull-up, and opens a
 * detail screen for a tapped entry. onCreate builds the views, has a FavoritePositionPresenter
 * load the first page and shows a busy state. Every response arrives in onResponse, which replaces
 * the data on a first-page success, appends on a later-page success, switches between the list and
 * an empty-state layout, and then ends both the refresh and the busy state. The presenter is
 * released on destroy.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.job.model.FavoritePosition;
import com.dortefen.peipei.job.model.MatchJobItem;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.peipei.proguard.FavoriteAdapterListener;
import com.dortefen.peipei.proguard.FavoritePositionAdapter;
import com.dortefen.peipei.proguard.FavoritePositionListener;
import com.dortefen.peipei.proguard.FavoritePositionPresenter;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

public class FavoritePositionActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<IMListView> {

    private IMHeadBar headBar;
    private PullToRefreshListView listView;
    private FavoritePositionAdapter adapter;
    /**
     * Current data; it stays null until a first-page success delivers an ArrayList, and
     * updateEmptyState treats null the same as empty.
     */
    private ArrayList<FavoritePosition> favoritePositions;
    private FavoritePositionPresenter presenter;
    private ViewGroup noDataLayout;
    private TextView noDataTip1;
    private TextView noDataTip2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_position);
        initViews();
        presenter = new FavoritePositionPresenter(getProxyCallbackHandler());
        presenter.load();
        setOnBusy(true);
    }


    private void initViews() {
        headBar = (IMHeadBar) findViewById(R.id.favorite_position_headbar);
        headBar.bindActivity(this);
        adapter = new FavoritePositionAdapter(this, new ArrayList<FavoritePosition>());
        adapter.setAdapterListener(adapterListener);
        listView = (PullToRefreshListView) findViewById(R.id.favorite_position_list);
        listView.setAdapter(adapter);
        // Only pull-from-end is enabled, so the gesture drives onPullUpToRefresh and the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        noDataLayout = (ViewGroup) findViewById(R.id.no_data_layout);
        noDataTip1 = (TextView) findViewById(R.id.favorite_position_no_data_tip1);
        noDataTip2 = (TextView) findViewById(R.id.favorite_position_no_data_tip2);

    }

    @Override
    protected void onResponse(ProxyEntity data) {
        String action = data.getAction();
        Object object = data.getData();
        if ("GET_FAVORITE_POSITION_SUCCESS".equals(action)) {
            // A success whose payload is not an ArrayList keeps the previous data but still
            // refreshes the empty-state views.
            if (object instanceof ArrayList) {
                favoritePositions = (ArrayList<FavoritePosition>) object;
                adapter.setData(favoritePositions);
                adapter.notifyDataSetChanged();
            }
            updateEmptyState("GET_FAVORITE_POSITION_SUCCESS");
        } else if ("GET_FAVORITE_POSITION_FAIL".equals(action)) {
            updateEmptyState("GET_FAVORITE_POSITION_FAIL");
        } else if ("GET_MORE_FAVORITE_POSITION_SUCCESS".equals(action)) {
            if (object instanceof ArrayList) {
                // Paging appends to the same list and hands it back to the adapter, so the adapter
                // shows the first page followed by every later page in arrival order.
                favoritePositions.addAll((ArrayList<FavoritePosition>) object);
                adapter.setData(favoritePositions);
                adapter.notifyDataSetChanged();
            }
        } else if ("GET_MORE_FAVORITE_POSITION_FAIL".equals(action)) {
            // A failed page load shows a short message and leaves the loaded items in place; the
            // empty state is not recomputed.
            Crouton.make(this, getString(R.string.fail_server_data), Style.DEFAULT).show();
        }
        // Runs for every action, unknown ones included, so the pull indicator and the busy overlay
        // are cleared after any response.
        listView.onRefreshComplete();
        setOnBusy(false);
    }

    private FavoriteAdapterListener adapterListener = new FavoritePositionListener(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list view's own adapter rather than from favoritePositions; a
        // null item ignores the click.
        Object obj = parent.getAdapter().getItem(position);
        if (obj != null) {
            FavoritePosition favoritePosition = (FavoritePosition) obj;
            Logger.track("pp_likejob_card_click");
            MatchJobItem item = favoritePosition.toMatchJobItem();
            Intent intent = new Intent(this, MatchJobDetailActivity.class);
            intent.putExtra("item_data", item);
            intent.putExtra("SOURCE_FROM", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
        presenter.load();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
        presenter.loadMore();
    }

    /**
     * Shows the list when at least one favorite is loaded and the empty layout otherwise. For a
     * first-page failure it also hides the second tip and replaces the first with a server-error
     * message, so a failure with nothing loaded shows only that message.
     */
    private void updateEmptyState(String action) {
        if (favoritePositions == null || favoritePositions.size() <= 0) {
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
        if ("GET_FAVORITE_POSITION_FAIL".equals(action)) {
            noDataTip2.setVisibility(View.GONE);
            noDataTip1.setText(getResources().getString(R.string.fail_other_server_msg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null)
            presenter.release();
    }
}
