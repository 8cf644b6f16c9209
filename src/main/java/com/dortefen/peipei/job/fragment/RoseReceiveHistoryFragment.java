/*
 * Shows a paged list of roses the user has received, filled from a RoseReceiveHistoryProxy whose
 * results arrive as ProxyEntity actions in onResponse. onCreate builds the proxy, so it must run
 * before onCreateView, which sets up the list and sends the first query behind a busy indicator.
 * Each successful page advances the proxy's page index, and pulling up at the list end sends the
 * query again. Tapping a row opens ChatActivity with the sender, and a teach URL result is passed
 * to the host activity through teachUrlProxyRespond. onDestroy releases the proxy.
 */
package com.dortefen.peipei.job.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.adapter.RoseReceiveAdapter;
import com.dortefen.peipei.job.model.RoseReceiveData;
import com.dortefen.peipei.job.proxy.RoseReceiveHistoryProxy;

import java.util.ArrayList;

/**
 * 收到的教师等级和红玫瑰
 * 
 */

public class RoseReceiveHistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<IMListView>, AdapterView.OnItemClickListener {

	/**
	 * The host activity implements this to receive the non-empty teach URL carried by a
	 * QUERY_RECEIVE_ROSE_TEACH_SUCCEED response.
	 */
	public interface teachUrlProxyRespond {
		public void onRespond(String teachUrl);
	}

	private RoseReceiveAdapter mAdapter;

	private RoseReceiveHistoryProxy mReceiveProxy;

	private PullToRefreshListView mListView;

	private teachUrlProxyRespond teachUrlProxyRespondListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReceiveProxy = new RoseReceiveHistoryProxy(this.getProxyCallbackHandler(), this.getIMActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rose_receive_layout, container, false);
		mListView = (PullToRefreshListView) view.findViewById(R.id.rose_receive_list);
		// Only pull-from-end is enabled, so new data is loaded by pulling up at the bottom of the
		// list.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setOnRefreshListener(this);
		ViewGroup emptyView = (ViewGroup) view.findViewById(R.id.empty);
		mListView.getRefreshableView().setEmptyView(emptyView);
		mListView.setOnItemClickListener(this);

		setOnBusy(true, true);
		mReceiveProxy.getReceiveRoseHistory();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement the interface, the listener stays null and teach
			// URL responses are ignored after this log line.
			teachUrlProxyRespondListener = (teachUrlProxyRespond) activity;
		} catch (ClassCastException e) {
			teachUrlProxyRespondListener = null;
			Log.e("rose", "activity must implement teachUrlProxyRespondListener");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		Log.d("rose", "receive onResponse:" + entity.getAction());
		setOnBusy(false);
		// The first page replaces the adapter contents with clear() before addAll(). The adapter
		// is created lazily on the first result of either success action.
		if ("QUERY_RECEIVE_ROSE_HISTORY_SUCCEED".equals(entity.getAction())) {
			if (mAdapter == null) {
				mAdapter = new RoseReceiveAdapter(this.getIMActivity(), (ArrayList<RoseReceiveData>) entity.getData());
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.clear();
				mAdapter.addAll((ArrayList<RoseReceiveData>) entity.getData());
				mAdapter.notifyDataSetChanged();
			}

			mListView.setVisibility(View.VISIBLE);
			// The page index is advanced only on the two success actions; an empty or failed
			// result leaves it unchanged.
			mReceiveProxy.setPageIndex(mReceiveProxy.getPageIndex() + 1);

		} else if ("QUERY_RECEIVE_ROSE_NEXT_HISTORY_SUCCEED".equals(entity.getAction())) {
			if (mAdapter == null) {
				mAdapter = new RoseReceiveAdapter(this.getIMActivity(), (ArrayList<RoseReceiveData>) entity.getData());
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.addAll((ArrayList<RoseReceiveData>) entity.getData());
				mAdapter.notifyDataSetChanged();
			}

			mReceiveProxy.setPageIndex(mReceiveProxy.getPageIndex() + 1);

		} else if ("QUERY_RECEIVE_ROSE_HISTORY_EMPTY".equals(entity.getAction())) {
			mListView.setVisibility(View.VISIBLE);

		} else if ("QUERY_RECEIVE_ROSE_HISTORY_FAILURE".equals(entity.getAction())) {
			Crouton.makeText(getActivity(), getResources().getString(R.string.fail_load_infomation), Style.ALERT).show();

		} else if ("QUERY_RECEIVE_ROSE_TEACH_SUCCEED".equals(entity.getAction())) {
			String teachUrl = (String) entity.getData();
			if (teachUrlProxyRespondListener != null && StringUtils.isNotEmpty(teachUrl))
				teachUrlProxyRespondListener.onRespond(teachUrl);
		}

		// This runs after every action, including failures and unrecognised ones, so the pull-up
		// indicator always stops.
		mListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
		// Pull-down loads nothing and only ends the refresh state.
		mListView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
		mReceiveProxy.getReceiveRoseHistory();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			RoseReceiveData data = (RoseReceiveData) parent.getAdapter().getItem(position);
			Intent intent = new Intent(getIMActivity(), ChatActivity.class);
			// The sender uid is stored as a string; a non-numeric value throws
			// NumberFormatException, which is caught so no chat is opened.
			intent.putExtra("TOUID", Long.parseLong(data.getmFromUid()));
			intent.putExtra("NICKNAME", data.getmFromName());
			startActivity(intent);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The proxy is created in onCreate, so this check covers a fragment destroyed before
		// onCreate finished.
		if (mReceiveProxy != null) {
			mReceiveProxy.destroy();
		}
	}
}
