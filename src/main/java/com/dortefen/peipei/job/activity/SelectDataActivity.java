/*
 * Shows a list of ShowData choices and returns the chosen item to the caller. The caller passes
 * the list and a head-bar title as extras. Tapping an item that has children swaps the list to
 * those children in place. When the title equals the job-location string, the first tap on a
 * childless item instead requests the next level through the proxy, and onResponse refills the
 * list with the reply. A final pick is returned through setResult with the label prefixed by the
 * first-level name when one was chosen.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.vo.ShowData;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.adapter.SelectDataListAdapter;
import com.dortefen.peipei.job.model.JobDistrictVo;
import com.dortefen.peipei.job.proxy.JobDistrictSelectorProxy;

import java.util.ArrayList;
import java.util.List;

public class SelectDataActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {
	
	private IMHeadBar mheadbar;
	private IMListView mListView;
	private SelectDataListAdapter mAdapter;
	
	/**
	 * Also used as the result code passed to setResult, not only as a request code.
	 */
	public static final int REQUEST_CODE = 918;
	public static final String OBJECT = "ShowDataList";
	public static final String HEADBAR_TITLE = "HeadBarTitle";
	public static final String RESULT_DATA = "ResultData";
	
	private List<ShowData> listData;
	private String mheadbarTitle;
	
	
	private JobDistrictSelectorProxy mSelectLocationProxy;
	/**
	 * Holds the action string while one server fetch of the next level is still allowed; it is
	 * empty otherwise.
	 */
	private String isNeedGetMoreLocation;
	private String mFirstCityName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_data);
		// Unchecked cast. A missing list extra falls back to an empty list, and a missing title
		// falls back to an empty string.
		listData = (List<ShowData>) getIntent().getSerializableExtra(OBJECT);
		mheadbarTitle = getIntent().getStringExtra(HEADBAR_TITLE);
		if( listData == null )
			listData = new ArrayList<ShowData>();
		if( mheadbarTitle == null )
			mheadbarTitle = "";
		initView();
		initValue();
	}

	private void initView() {

		isNeedGetMoreLocation = "";
		mheadbar = (IMHeadBar)findViewById(R.id.headbar); 
		mheadbar.setOnBackClickListener(this);
		mheadbar.setTitle(mheadbarTitle);
		/**
		 * 获取工作地点的时候特殊处理数据。
		 */
		if( getResources().getString(R.string.get_job_location).equals(mheadbarTitle) )
		{
			mSelectLocationProxy = new JobDistrictSelectorProxy(getProxyCallbackHandler(), this);
			isNeedGetMoreLocation = "get_job_district_list_data2";
		}
		
		mListView = (IMListView)findViewById(R.id.select_data_list);
	}

	private void initValue() {
		mAdapter = new SelectDataListAdapter(listData, this);
		mListView.setAdapter(mAdapter );
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// listData is reassigned on each drill-down so that positions match what the
				// adapter currently shows.
				ShowData item = listData.get(position);
				
				if( item.mList != null && item.mList.size() > 0 )
				{
					// Both the field and the adapter switch to the child list; back press finishes
					// the activity rather than returning to the parent level.
					listData = item.mList;
					mAdapter.setmListData(item.mList);
					mAdapter.notifyDataSetChanged();
				}
			//如果需要继续获取List信息，就进行网络请求。
				else if( "get_job_district_list_data2".equals(isNeedGetMoreLocation) )
				{
					// In location mode each item's mValue must be a JobDistrictVo.
					JobDistrictVo vo = (JobDistrictVo) item.mValue;
					mFirstCityName = item.mLabel;
					mSelectLocationProxy.initClassData(vo.getDistrictId() , "get_job_district_list_data2");
					// Cleared before the reply arrives, so exactly one extra level is fetched, and
					// the next tap on a childless item returns it.
					isNeedGetMoreLocation = "";
					setOnBusy(true);
				}else{
					Intent intent = new Intent(SelectDataActivity.this,JobCreateResumeActivity.class);
					
					
					
					// Example: first level "X", then pick "Y" gives the label "X Y". The item
					// itself is modified before it is returned.
					if( !StringUtils.isNullOrEmpty(mFirstCityName) )
					{
						item.mLabel = mFirstCityName + " " + item.mLabel;
					}
					
					intent.putExtra(RESULT_DATA, item);
					setResult(REQUEST_CODE, intent);
					finish();
				}
				
			}
		});
		
		
	}
	
	
	@Override
	public void onBackClick(View v) {
		finish();
	}
	
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		int code = entity.getErrorCode();
		String action = entity.getAction();
		// The busy indicator is cleared for every response, including failures and other actions.
		setOnBusy(false);
		if( code == ResultCode.SUCCESS && "get_job_district_list_data2".equals( action ))
		{
			ArrayList<ShowData> showDatas = (ArrayList<ShowData>)entity.getData();
			// Refills listData in place and notifies the adapter, which relies on the adapter
			// reading this same list object.
			listData.clear();
			listData.addAll(showDatas);
			mAdapter.notifyDataSetChanged();
		}
	}
}
