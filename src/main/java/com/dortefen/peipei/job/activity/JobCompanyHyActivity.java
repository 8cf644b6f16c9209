/*
 * Shows a pick list for one profile field and returns the choice to the caller as comma-joined ids
 * and names. The intent's "title" string resource picks the field. It decides the sheet type and
 * the selection limit. It also decides whether items come from a proxy request, answered in
 * onResponse, or from local resource arrays built in onCreate. Starting selections come from the
 * "id" extra, and the listeners index mArrayList by sheet position. The result intent gets "id"
 * and "value" extras on a pick, on Complete, or with the initial values on back.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.multiplechoice.MultipleChoiceActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.vo.ShowData;
import com.dortefen.peipei.common.view.activity.BaseActionSheetActivity;
import com.dortefen.peipei.common.view.activity.PersonalInfoActivity;
import com.dortefen.peipei.job.model.JobCompanyItemDataVo;
import com.dortefen.peipei.job.proxy.JobCompanyDetailProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息中所属行业变更类
 */
public class JobCompanyHyActivity extends BaseActionSheetActivity {

    public final static int REQUEST_CODE = 123;
	private ArrayList<JobCompanyItemDataVo> mArrayList = new ArrayList<JobCompanyItemDataVo>();

	/**
	 * Created with the activity's callback handler and used both to fetch the server-backed lists
	 * and to read and write selection flags on mArrayList.
	 */
	private JobCompanyDetailProxy mJobCompanyDetailProxy = new JobCompanyDetailProxy(getProxyCallbackHandler(), this);

	/**
	 * Result intent shared by the back, single-pick and Complete paths; it is set in onCreate, so
	 * those handlers rely on onCreate having run.
	 */
	private Intent mIntent;

	/**
	 * Ids and names the caller passed in; they are sent back unchanged when the user backs out.
	 */
	private String mExtraIds;
	private String mExtraNames;

	// 公司性质、公司规模、性别、出生年份、期望薪资使用单一列表选择
	private SingleListActionSheet mActionSheet;

	// 所属行业、期望福利使用多选列表选择
	private MultipleChoiceActionSheet msActionSheet;

	// 用于记录最开始进入时已选项的位置
	private ArrayList<Integer> oldSelectedList;

	/**
	 * String resource id from the "title" extra; every branch in this class switches on it, and 0
	 * yields no title.
	 */
	private int mTitle;
	
	/**
	 * Scratch lists used by separateListDataArray to reorder mArrayList with chosen items first;
	 * both are cleared on each use.
	 */
	private ArrayList<JobCompanyItemDataVo> mIsPushedArray = new ArrayList<JobCompanyItemDataVo>();
	private ArrayList<JobCompanyItemDataVo> mLeftArray = new ArrayList<JobCompanyItemDataVo>();

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		int code = entity.getErrorCode();
		// Only a success code loads a list; on any other code nothing is loaded, but busy is still
		// cleared at the end.
		if (code == ResultCode.SUCCESS) {
			if (mTitle == R.string.setting_job_company_sshy) {
				mArrayList = (ArrayList<JobCompanyItemDataVo>) entity.getData();
				// Reordering happens before the scan, so the positions collected below point at
				// the moved items: the k chosen ones end up at indexes 0 to k-1.
				separateListDataArray();
				int len = mArrayList.size();
				List<Integer> poss = new ArrayList<Integer>();
				for (int i = 0; i < len; i++) {
					JobCompanyItemDataVo vo = mArrayList.get(i);
					// An item counts as already chosen when its id is one of the comma-separated
					// ids of mExtraIds, the id string passed in the intent.
					if (chosen(vo.getId())) {
						poss.add(i);
						vo.setSelected(true);
					}
				}
			 msActionSheet .loadListData(mArrayList, poss);
			} else if (mTitle == R.string.setting_job_company_gsxz || mTitle == R.string.setting_job_company_gsgm) {
				mArrayList = (ArrayList<JobCompanyItemDataVo>) entity.getData();
				int len = mArrayList.size();
				// The first matching item wins; -1 is kept and passed as is when no id matches.
				int index = -1;
				for (int i = 0; i < len; i++) {
					JobCompanyItemDataVo vo = mArrayList.get(i);
					if (chosen(vo.getId())) {
						index = i;
						break;
					}
				}
				mActionSheet.loadListData(mArrayList, index);
			} else if (mTitle == R.string.expected_welfare) {
				mArrayList = (ArrayList<JobCompanyItemDataVo>) entity.getData();
				// For this title separateListDataArray returns without reordering, since it only
				// acts on the industry list.
				separateListDataArray();
				int len = mArrayList.size();
				List<Integer> poss = new ArrayList<Integer>();
				for (int i = 0; i < len; i++) {
					JobCompanyItemDataVo vo = mArrayList.get(i);
					if (chosen(vo.getId())) {
						poss.add(i);
						vo.setSelected(true);
					}
				}
			 msActionSheet .loadListData(mArrayList, poss);
			}
		}
		setOnBusy(false);
	}
	
	/** Whether the id is one of the comma-separated ids passed in ("-1" for none: it no longer matches id "1"). */
	private boolean chosen(String id) {
		// Example: mExtraIds "3,12" becomes ",3,12,"; id "12" finds ",12,", while id "2" looks for
		// ",2," and fails.
		return ("," + mExtraIds + ",").indexOf("," + id + ",") != -1;
	}

	/**
	 * 将数据区分(已经选中的和未选中的)，所属行业的类型
	 */
	private void separateListDataArray(){
		// Only the industry list is reordered. For ids 1 to 5 and mExtraIds "4,2" the result is
		// 2,4,1,3,5, with chosen items keeping their order from the loaded list.
		if (mTitle == R.string.setting_job_company_sshy) {
			mIsPushedArray.clear();
			mLeftArray.clear();
			JobCompanyItemDataVo vo = null;
			for (int i= 0 ; i<mArrayList.size() ; i++) {
				vo = mArrayList.get(i);
				if(chosen(vo.getId())){
					mIsPushedArray.add(vo);
				} else{
					mLeftArray.add(vo);
				}
			}
			// mArrayList is refilled in place rather than replaced, so any holder of this list
			// object sees the new order.
			mArrayList.clear();
			mArrayList.addAll(mIsPushedArray);
			mArrayList.addAll(mLeftArray);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so that mTitle is already set if the base class calls
		// getActionSheetType, getDefaultTitleName or onCreateActionSheet during its own setup.
		mTitle = this.getIntent().getExtras().getInt("title");
		super.onCreate(savedInstanceState);

		mIntent = new Intent(this,PersonalInfoActivity.class);

		// Server-backed fields: the request is fired here and the list is filled later in
		// onResponse; the limit is 3 for industry and 1 for the two company fields.
		if (mTitle == R.string.setting_job_company_sshy) {
			mJobCompanyDetailProxy.setmLimitNum(3);
			mExtraIds = this.getIntent().getStringExtra("id");
			mExtraNames = this.getIntent().getStringExtra("names");
			mJobCompanyDetailProxy.getCompanyHyData();
		} else if (mTitle == R.string.setting_job_company_gsxz) {
			mJobCompanyDetailProxy.setmLimitNum(1);
			mExtraIds = this.getIntent().getStringExtra("id");
			mExtraNames = this.getIntent().getStringExtra("names");
			mJobCompanyDetailProxy.getCompanyProperty();
		} else if (mTitle == R.string.setting_job_company_gsgm) {
			mJobCompanyDetailProxy.setmLimitNum(1);
			mExtraIds = this.getIntent().getStringExtra("id");
			mExtraNames = this.getIntent().getStringExtra("names");
			mJobCompanyDetailProxy.getCompanySize();
		}
		// Snapshot of selected positions as mArrayList stands at this point; resetSelectedValues
		// rolls the flags back to it on back.
		oldSelectedList = mJobCompanyDetailProxy.getSelectedHyList(mArrayList);
		setOnBusy(true);

		// Local fields: lists are built synchronously from resources, so busy is cleared at once.
		// Single lists load with index -1, and welfare loads its own sheet inside getWelfare.
		if (mTitle == R.string.sex) {
			mJobCompanyDetailProxy.setmLimitNum(1);
			mExtraIds = this.getIntent().getStringExtra("id");
			mExtraNames = this.getIntent().getStringExtra("names");
			getSex();
			mActionSheet.loadListData(mArrayList, -1);
			setOnBusy(false);
		} else if (mTitle == R.string.born_year) {
			mJobCompanyDetailProxy.setmLimitNum(1);
			mExtraIds = this.getIntent().getStringExtra("id");
			mExtraNames = this.getIntent().getStringExtra("names");
			getBornYear();
			mActionSheet.loadListData(mArrayList, -1);
			setOnBusy(false);
		} else if (mTitle == R.string.expected_salary) {
			mJobCompanyDetailProxy.setmLimitNum(1);
			mExtraIds = this.getIntent().getStringExtra("id");
			mExtraNames = this.getIntent().getStringExtra("names");
			getSaylay();
			mActionSheet.loadListData(mArrayList, -1);
			setOnBusy(false);
		} else if (mTitle == R.string.expected_welfare) {
			mJobCompanyDetailProxy.setmLimitNum(100);
			mExtraIds = this.getIntent().getStringExtra("id");
			mExtraNames = this.getIntent().getStringExtra("names");
			getWelfare();
			setOnBusy(false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void onBackClick(View v) {
		// Only multi-choice sheets set item flags as the user taps, so only they need a rollback
		// before leaving.
		if (mTitle == R.string.setting_job_company_sshy || mTitle == R.string.expected_welfare) {
			resetSelectedValues();
		}
		mIntent.putExtra("id", mExtraIds);
		mIntent.putExtra("value", mExtraNames);
		setResult(1, mIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back is routed to onBackClick with a null view, which that method does not read; other
		// keys go to the base class.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			onBackClick(null);
			handled = false;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void resetSelectedValues() {
		int len = mArrayList.size();
		for (int i = 0; i < len; i++) {
			// Works by position, so it relies on mArrayList having the order the snapshot was
			// taken from.
			if (oldSelectedList.contains(i)) {
				mArrayList.get(i).setSelected(true);
			} else {
				mArrayList.get(i).setSelected(false);
			}
		}
	}

	@Override
	protected String getDefaultTitleName() {
		return mTitle != 0 ? getResources().getString(mTitle) : null;
	}

	@Override
	protected ActionSheetType getActionSheetType() {
		// Only the industry and welfare titles get a multiple-choice sheet; every other title,
		// including unknown ones, falls through to SingleList.
		return mTitle == R.string.setting_job_company_sshy || mTitle == R.string.expected_welfare ? ActionSheetType.MultipleChoice
				: mTitle == R.string.setting_job_company_gsxz ? ActionSheetType.SingleList
						: mTitle == R.string.setting_job_company_gsgm ? ActionSheetType.SingleList
								: mTitle == R.string.expected_salary ? ActionSheetType.SingleList
										: ActionSheetType.SingleList;
	}

	private SingleListActionSheet.OnActionSheetListener mSingleOnActionSheetListener = new SingleListActionSheet.OnActionSheetListener() {

		@Override
		public void onItemClick(int position) {
			// Clearing first leaves only the clicked item marked, so the collected ids and names
			// hold that one item.
			mJobCompanyDetailProxy.clearSelected(mArrayList);
            //将点击项设为选中
            mJobCompanyDetailProxy.setHyArrayValue(mArrayList.get(position), true,mArrayList);
            //获取选中项,返回的Map中包含ids和names
            HashMap<String,ArrayList<String>> hm = mJobCompanyDetailProxy.getHyArrayValue(mArrayList);
          //获取配置的Id化成字符串
            mIntent.putExtra("id", StringUtils.join(hm.get("ids"), ","));
          //获取配置的名称化成字符串
            mIntent.putExtra("value", StringUtils.join(hm.get("names"), ","));
            setResult(1, mIntent);
            finish();
		}

	};

	private MultipleChoiceActionSheet.OnActionSheetListener mOnClickCompleteListener = new MultipleChoiceActionSheet.OnActionSheetListener() {

		@Override
		public void onItemClick(int position, boolean isChecked) {
			JobCompanyItemDataVo vo = mArrayList.get(position);
			// Selections live only as flags on the items; the Complete handler reads them back
			// through the proxy rather than using its positions argument.
			vo.setSelected(isChecked);
		}

		@Override
		public void onClickComplete(List<Integer> positions) {
			User.getInstance();
			// 获取配置的Id化成字符串
			HashMap<String, ArrayList<String>> hm = mJobCompanyDetailProxy
					.getHyArrayValue(mArrayList);
			mIntent.putExtra("id", StringUtils.join(hm.get("ids"), ","));
			// 获取配置的名称化成字符串
			mIntent.putExtra("value", StringUtils.join(hm.get("names"), ","));
			setResult(1, mIntent);
			finish();
		};

	};

	
	private void getSaylay(){
		String[] salaryLabels  = getResources().getStringArray(R.array.job_salary);
		List<ShowData> showDataList  = ShowData.getShowData(salaryLabels);
		JobCompanyItemDataVo item;
		mArrayList  = new  ArrayList<JobCompanyItemDataVo>();
		for (ShowData data : showDataList) {
			item= new JobCompanyItemDataVo();
			item.setData(data.mLabel);
			// Ids are the ShowData positions turned into text, and every item starts unselected.
			item.setId(String.valueOf(data.mPosition));
			item.setSelected(false);
			mArrayList.add(item);
		}
	}

	private void getWelfare() {
		String[] list = getResources().getStringArray(R.array.job_welfare);
		mArrayList = new ArrayList<JobCompanyItemDataVo>();
		// Ids are 1-based: the first welfare label gets id "1", so a passed-in "1,3" marks the
		// first and third labels.
		for (int i = 1; i <= list.length; i++) {
			JobCompanyItemDataVo vo = new JobCompanyItemDataVo();
			vo.setId(String.valueOf(i));
			vo.setData(list[i - 1]);
			mArrayList.add(vo);
		}
		
		// Needs msActionSheet to have been set by onCreateActionSheet before this runs; for this
		// title the reorder step leaves the order unchanged.
		separateListDataArray();
		int len = mArrayList.size();
		List<Integer> poss = new ArrayList<Integer>();
		for (int i = 0; i < len; i++) {
			JobCompanyItemDataVo vo = mArrayList.get(i);
			if (chosen(vo.getId())) {
				poss.add(i);
				vo.setSelected(true);
			}
		}
	 msActionSheet .loadListData(mArrayList, poss);
	}

	private void getSex() {
		String[] sexLabels  = getResources().getStringArray(R.array.sex_array);
		List<ShowData> showDataList  = ShowData.getShowData(sexLabels);
		JobCompanyItemDataVo item;
		mArrayList  = new  ArrayList<JobCompanyItemDataVo>();
		for (ShowData data : showDataList) {
			item= new JobCompanyItemDataVo();
			item.setData(data.mLabel);
			item.setId(String.valueOf(data.mPosition));
			item.setSelected(false);
			mArrayList.add(item);
		}
	}

	private void getBornYear() {
		List<ShowData> showDataList = ShowData.getYearOldByDesc(1998, 1939);
		JobCompanyItemDataVo item;
		mArrayList = new ArrayList<JobCompanyItemDataVo>();
		for (ShowData data : showDataList) {
			item = new JobCompanyItemDataVo();
			item.setData(data.mLabel);
			// As for sex and salary, each item's id is its ShowData position and its label is the
			// displayed data.
			item.setId(String.valueOf(data.mPosition));
			item.setSelected(false);
			mArrayList.add(item);
		}
	}

	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {

		// Each cast must agree with getActionSheetType. The two multi-choice titles get a Complete
		// button and a cap: 3 industries, 100 welfare items. All other titles get a single list
		// that shows each item's "data" field.
		if (mTitle == R.string.setting_job_company_sshy) {
			msActionSheet =(MultipleChoiceActionSheet) actionSheet;
			msActionSheet.setOnActionSheetListener(mOnClickCompleteListener);
			msActionSheet.setDisplayField("data");
			msActionSheet.showCompleteButton(true);
			msActionSheet.setChoiceMaxCount(3);
		} else if (mTitle == R.string.setting_job_company_gsxz || mTitle==R.string.expected_salary) {
			mActionSheet = (SingleListActionSheet) actionSheet;
			mActionSheet.setOnActionSheetListener(mSingleOnActionSheetListener);
			mActionSheet.setDisplayField("data");
		} else if (mTitle == R.string.setting_job_company_gsgm) {
			mActionSheet = (SingleListActionSheet) actionSheet;
			mActionSheet.setOnActionSheetListener(mSingleOnActionSheetListener);
			mActionSheet.setDisplayField("data");
		} else if (mTitle == R.string.expected_welfare) {
			msActionSheet  =(MultipleChoiceActionSheet) actionSheet;
			msActionSheet.setOnActionSheetListener(mOnClickCompleteListener);
			msActionSheet.setDisplayField("data");
			msActionSheet.showCompleteButton(true);
			msActionSheet.setChoiceMaxCount(100);
		}else{
			mActionSheet = (SingleListActionSheet) actionSheet;
			mActionSheet.setOnActionSheetListener(mSingleOnActionSheetListener);
			mActionSheet.setDisplayField("data");
		}
	}

}
