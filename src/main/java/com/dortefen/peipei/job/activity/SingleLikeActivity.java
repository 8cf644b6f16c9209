/*
 * Lists the users who liked the current user, with a placeholder layout when there are none. Every
 * onStart shows the busy indicator and requests the first page with 0L. onResponse replaces mData
 * on the first-page success action, appends to it on the "more" action, and shows the placeholder
 * on an empty page or failure. Tapping a row opens UserInfoActivity for that user.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.SingleLikeUserInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.UserInfoActivity;
import com.dortefen.peipei.job.adapter.SingleLikeAdapter;
import com.dortefen.peipei.job.proxy.SingleLikeProxy;

import java.util.ArrayList;
import java.util.List;

public class SingleLikeActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, AdapterView.OnItemClickListener {

	private IMHeadBar mHeadBar;
	private SingleLikeAdapter mAdapter;
	private PullToRefreshListView mListView;
	private SingleLikeProxy mProxy;
	/**
	 * Shared with the adapter: it is changed in place and followed by notifyDataSetChanged, never
	 * replaced.
	 */
	private List<SingleLikeUserInfo> mData = new ArrayList<SingleLikeUserInfo>();
	
	private ViewGroup mNoDataLayout;
	/**
	 * Date of the last shown item, sent as the paging argument.
	 */
	private long lastTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_like);
		initView();
	}

	private void initView(){
		mHeadBar = (IMHeadBar)findViewById(R.id.single_like_head_bar);
		mHeadBar.setTitle(getResources().getString(R.string.single_like_title));
		mHeadBar.setOnBackClickListener(this);
		mAdapter = new SingleLikeAdapter(this, mData);
		mListView = (PullToRefreshListView)findViewById(R.id.single_like_listview);
		// Pull gestures are disabled, so mRefreshListener runs only if the mode is changed
		// elsewhere.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnRefreshListener(mRefreshListener);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mNoDataLayout = (ViewGroup) findViewById(R.id.no_data);
		// Created in onCreate, so it exists before onStart first uses it.
		mProxy = new SingleLikeProxy(getProxyCallbackHandler());
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// Runs on every return to the screen, so coming back from a profile reloads the first
		// page.
		setOnBusy(true);
		mProxy.getSingleLikeList(0L);
	}
	
	@Override 
	public void onBackClick( View v ){
		finish();
	}
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		setOnBusy(false);
		if(entity.getAction().equals("GET_SINGLE_LIKE_LIST_SUCCESS")) {
			List<SingleLikeUserInfo> data = (List<SingleLikeUserInfo>)entity.getData();
			// An empty first page shows the placeholder and hides the list, leaving any earlier
			// mData in the adapter.
			if(data.size() > 0) {
				mData.clear();
				mData.addAll(data);
				mAdapter.notifyDataSetChanged();
				mNoDataLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				mNoDataLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				Logger.trace("im_like_null_show");
			}
		}else if(entity.getAction().equals("GET_SINGLE_LIKE_LIST_MORE_SUCCESS")) {
			List<SingleLikeUserInfo> data = (List<SingleLikeUserInfo>)entity.getData();
			// More results are appended after the existing rows, and onRefreshComplete ends the
			// pull-up indicator.
			mData.addAll(data);
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}else if (entity.getAction().equals("GET_SINGLE_LIKE_LIST_FAILED")) {
			mNoDataLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mProxy != null){
			mProxy.destroy();
		}
	}

	
	
	 private PullToRefreshBase.OnRefreshListener2<IMListView> mRefreshListener =  new PullToRefreshBase.OnRefreshListener2<IMListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {
				// Pull-down fetches nothing; it only dismisses the indicator after 500 ms.
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.onRefreshComplete();
					}
				}, 500L);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
				// The time of the last like shown is sent as the paging argument, asking for the
				// likes before it.
				lastTime = mData.get(mData.size() - 1).getDate();
				if(mProxy!=null) {
					mProxy.getSingleLikeList(lastTime);
				}
			}
		};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is read through the parent's adapter; a null item opens nothing.
		SingleLikeUserInfo item = (SingleLikeUserInfo) parent.getAdapter().getItem(position);
		Logger.trace("im_like_list_clk");
		if(item != null){
			Intent intent = new Intent( this, UserInfoActivity.class );
			intent.putExtra( "uid", item.getUid());
			intent.putExtra("name", item.getName());
			intent.putExtra("isFromSingleLike", true);
			startActivity(intent);
		}
	}
}
