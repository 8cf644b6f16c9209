/*
 * Shows a paged list of roses the user has sent, filled from a RoseSendHistoryProxy whose results
 * come back as ProxyEntity actions in onResponse. onCreate creates the proxy, and onCreateView
 * then sets up a pull-from-end list and sends the first query behind a busy indicator. Each
 * successful page advances the proxy's page index, and pulling up at the list end repeats the
 * query. Tapping a row opens ChatActivity with the recipient's uid and name. onDestroy releases
 * the proxy.
 */
package com.dortefen.peipei.job.fragment;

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
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.adapter.RoseSendAdapter;
import com.dortefen.peipei.job.model.RoseSendData;
import com.dortefen.peipei.job.proxy.RoseSendHistoryProxy;

import java.util.ArrayList;

/**
 * 发出的教师等级和红玫瑰
 */

public class RoseSendHistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<IMListView>, AdapterView.OnItemClickListener {

	private RoseSendAdapter mAdapter;

	private RoseSendHistoryProxy mSendProxy;

	private PullToRefreshListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSendProxy = new RoseSendHistoryProxy(this.getProxyCallbackHandler(), this.getIMActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rose_send_layout, container, false);
		mListView = (PullToRefreshListView) view.findViewById(R.id.rose_send_list);
		// Only pulling up at the bottom of the list loads more; the pull-down callback just ends
		// the refresh.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setOnRefreshListener(this);
		ViewGroup emptyView = (ViewGroup) view.findViewById(R.id.empty);
		mListView.getRefreshableView().setEmptyView(emptyView);
		mListView.setOnItemClickListener(this);
		
		setOnBusy(true, true);
		mSendProxy.getSendRoseHistory();

		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		Log.d("rose", "send onResponse:"+entity.getAction());
		setOnBusy(false);
		// A first-page result clears and refills an existing adapter. The adapter is created on
		// the first success of either kind.
		if ("QUERY_SEND_ROSE_HISTORY_SUCCEED".equals(entity.getAction())) {
			if (mAdapter == null) {
				mAdapter = new RoseSendAdapter(this.getIMActivity(), (ArrayList<RoseSendData>) entity.getData());
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.clear();
				mAdapter.addAll((ArrayList<RoseSendData>)entity.getData());
				mAdapter.notifyDataSetChanged();
			}

			mListView.setVisibility(View.VISIBLE);
			// The page index moves forward only on success; empty and failure results keep it.
			mSendProxy.setPageIndex(mSendProxy.getPageIndex() + 1);

		} else if ("QUERY_SEND_ROSE_NEXT_HISTORY_SUCCEED".equals(entity.getAction())) {
			if (mAdapter == null) {
				mAdapter = new RoseSendAdapter(this.getIMActivity(), (ArrayList<RoseSendData>) entity.getData());
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.addAll((ArrayList<RoseSendData>)entity.getData());
				mAdapter.notifyDataSetChanged();
			}

			mSendProxy.setPageIndex(mSendProxy.getPageIndex() + 1);

		} else if ("QUERY_SEND_ROSE_HISTORY_EMPTY".equals(entity.getAction())) {
			mListView.setVisibility(View.VISIBLE);

		} else if ("QUERY_SEND_ROSE_HISTORY_FAILURE".equals(entity.getAction())) {
			Crouton.makeText(getActivity(), getResources().getString(R.string.fail_load_infomation), Style.ALERT).show();

		}
		
		// This runs for every action, including failures, so the refresh indicator never stays
		// spinning after a response.
		mListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
		mListView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {

		mSendProxy.getSendRoseHistory();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			RoseSendData data = (RoseSendData) parent.getAdapter().getItem(position);
			Intent intent = new Intent(getIMActivity(), ChatActivity.class);
			// The recipient uid is parsed from a string; a NumberFormatException is caught and the
			// chat is not opened.
			intent.putExtra("TOUID", Long.parseLong(data.getmToUid()));
			intent.putExtra("NICKNAME", data.getmToName());
			startActivity(intent);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check guards against onDestroy running without onCreate having created the proxy.
		if (mSendProxy != null) {
			mSendProxy.destroy();
		}
	}
	
}
