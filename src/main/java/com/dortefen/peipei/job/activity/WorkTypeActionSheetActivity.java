/*
 * Runs a two-level job-position picker. The first-level list is fetched through the proxy and
 * filled in onResponse. Tapping a first-level row shows its children in the second list, marking
 * the children already chosen. Tapping a child toggles it in three places that must stay in step:
 * the SelectorPosition, the second-level adapter's marked rows, and the card container, with a cap
 * on the total count. Removing a card updates the selector and the visible marks. Complete sends
 * the selector back as the result.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.Position;
import com.dortefen.peipei.common.model.vo.SelectorPosition;
import com.dortefen.peipei.common.proxy.PositionSelectProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.view.activity.BaseActionSheetActivity;
import com.dortefen.peipei.common.view.viewgroup.JobSelectCardContainer;
import com.dortefen.peipei.common.view.viewgroup.JobSelectCardContainer.OnDeleteCardListener;
import com.dortefen.peipei.job.adapter.AreaTypeASelectdapter;
import com.dortefen.peipei.job.adapter.WorkTypeASelectdapter;
import com.dortefen.peipei.job.model.JobSelectCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 期望工作－－选择岗位
 */
public class WorkTypeActionSheetActivity extends BaseActionSheetActivity
		implements ViewActionSheet.OnClickCompleteListener,
		OnDeleteCardListener {
	/**
	 * init casts this extra straight to SelectorPosition, so callers must put that type under this
	 * key; each chosen child in it is shown as a card on open.
	 */
	public static final String WORK_POSITION_DEFAULT = "WORK_POSITION_DEFAULT"; // 传入
																				// 上次选择
	public static final String WORK_POSITION_DATA = "WORK_POSITION_DATA"; // 传出
																			// 这次选择
	public static final String FIRST_LEVEL_POSITION = "FIRST_LEVEL_POSITION";
	public static final String SECOND_LEVEL_POSITION = "SECOND_LEVEL_POSITION";
	/**
	 * Int extra giving the selection cap; when the intent exists but lacks it, init uses 1.
	 */
	public static final String CHOICE_MAX_COUNT = "CHOICE_MAX_COUNT";

	private PositionSelectProxy mProxy;

	private WorkTypeASelectdapter mFirstLevelAdapter; // 一级岗位adapter
	private AreaTypeASelectdapter mSecondLevelAdapter; // 二级岗位adapter
	private IMListView mFirstLevelList; // 一级岗位list
	private IMListView mSecondLevelList; // 二级岗位List

	private Position currentFirstLevel = null; // 当前点击的一级岗位
	private SelectorPosition mSelector;
	/**
	 * The first-level item tapped last; the second-level listener files every new pick under its
	 * positionId, so it must be set by a first-level tap before any second-level tap.
	 */
	private Position firstPostion = null;

	/**
	 * Row index of the last first-level tap, or -1 before any; deleteCard skips refreshing marks
	 * while it is -1.
	 */
	private int mCurrentPosition = -1;

	private JobSelectCardContainer jobSelectCardContainer; // card容器

	/**
	 * init replaces this default with the CHOICE_MAX_COUNT extra whenever an intent exists; a
	 * value of 0 or less turns the cap check off.
	 */
	private int mChoiceMaxCount = 5;
	/**
	 * When empty, the cap alert uses a message built from mChoiceMaxCount instead, e.g. "最多可选5项".
	 */
	private String mChoiceMaxMsg;

	private Position currentDelete = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// After this branch mSelector is never null, so the card seeding loop and the listeners
		// can use it unguarded.
		if (getIntent() != null
				&& getIntent().getSerializableExtra(WORK_POSITION_DEFAULT) != null) {
			mSelector = (SelectorPosition) getIntent()
					.getSerializableExtra(WORK_POSITION_DEFAULT);
		} else {
			mSelector = new SelectorPosition();
		}
		if (getIntent() != null) {
			mChoiceMaxCount = getIntent().getIntExtra(CHOICE_MAX_COUNT, 1);
		}
		mFirstLevelList = (IMListView) mContentView
				.findViewById(R.id.job_district_selector_list);
		mSecondLevelList = (IMListView) mContentView
				.findViewById(R.id.job_area_selector_list);

		jobSelectCardContainer = (JobSelectCardContainer) mContentView
				.findViewById(R.id.select_card_layout);
		jobSelectCardContainer.setDeleteCardListener(this);
		jobSelectCardContainer.setDeleteFlag(true);
		jobSelectCardContainer.setMaxCount(mChoiceMaxCount); // 设置最大的选择信息
		jobSelectCardContainer.setVisibility(View.VISIBLE);

		// Each entry of the prior selection is a parent whose positions list holds the chosen
		// children; only those children become cards.
		for (Position p : mSelector.getSelector()) {
			jobSelectCardContainer.addCards(p.positions);
		}

		mProxy = new PositionSelectProxy(getProxyCallbackHandler(), this);
		mFirstLevelAdapter = new WorkTypeASelectdapter<Position>(this);
		mFirstLevelList.setAdapter(mFirstLevelAdapter);
		mFirstLevelList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCurrentPosition = position;
				mSecondLevelList.setVisibility(View.VISIBLE);
				mFirstLevelAdapter.notifyDataSetChanged(mCurrentPosition);

				firstPostion = (Position) mFirstLevelAdapter.getItem(position);
				// Only the id and name are copied, so the selector records the parent without
				// pulling in the whole child list.
				Position p = new Position();
				p.positionId = firstPostion.positionId;
				p.positionName = firstPostion.positionName;
				mSelector.addFirstSelector(p);
				ArrayList<Position> al = firstPostion.positions;
				// With no children, the second-level list keeps the data it showed before.
				if (al.size() > 0) {
					mSecondLevelAdapter.setData(al);
					// getPoss turns this parent's chosen children into row indices of its child
					// list, so the adapter can mark rows picked on an earlier visit.
					List<Integer> poss = mSelector.getPoss(firstPostion.positions, mSelector.getSecondSelector(firstPostion.positionId));
					mSecondLevelAdapter.notifyDataSetChanged(poss);
				}
			}
		});

		// The first-level listener reads mSecondLevelAdapter only when a row is tapped, so creating it
		// here, after that listener, is enough.
		mSecondLevelAdapter = new AreaTypeASelectdapter<Position>(this);
		mSecondLevelList.setAdapter(mSecondLevelAdapter);
		mSecondLevelList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Position secondLevel = (Position) mSecondLevelAdapter.getItem(position);
				if (mSecondLevelAdapter != null) {
					List<Integer> poss = mSecondLevelAdapter.getPositions();
					// A row already marked is deselected; otherwise it is added. Deselecting is
					// never blocked by the cap.
					if(poss.contains(position)){
						mSecondLevelAdapter.removeDataChanged(position);
						mSelector.deleteSecondSelector(secondLevel.positionId);
						jobSelectCardContainer.removeCard(secondLevel,false);
					 }else{
							// The cap counts picks across all parents. For example, with a cap of
							// 5 and 5 already chosen, a sixth tap only shows the alert and changes
							// nothing.
							if (mChoiceMaxCount > 0 && mSelector.getSelectorCount() >= mChoiceMaxCount) {
								if (StringUtils.isNotEmpty(mChoiceMaxMsg)) { // 是否定义了最大数目提示信息，如果没有，则采取默认
									Crouton.makeText(WorkTypeActionSheetActivity.this, mChoiceMaxMsg, Style.ALERT).show();
								} else {
									Crouton.makeText(WorkTypeActionSheetActivity.this, "最多可选" + mChoiceMaxCount + "项", Style.ALERT).show();
								}
							}else{
								mSecondLevelAdapter.addDataChanged(position);
								// The pick is filed under the tapped parent's id as a string,
								// which is how getSecondSelector finds it later.
								mSelector.addSecondSelector(String.valueOf(firstPostion.positionId), secondLevel);
								jobSelectCardContainer.addCard(secondLevel);
							}
					 }
				}

			}
		});
		// The busy state stays on until onResponse clears it.
		mProxy.getPositionList();
		this.setOnBusy(true);

	}

	/**
	 * 重载函数
	 */
	@Override
	protected int getContentResources() {
		return R.layout.district_action_sheet_layout;
	}

	/**
	 * 重载函数
	 */
	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {
		actionSheet.showCompleteButton(true);
		actionSheet.setOnClickCompleteListener(this);

	}

	/**
	 * 重载函数
	 */
	@Override
	protected String getDefaultTitleName() {
		return getResources().getString(R.string.expected_work);
	}

	/**
	 * 重载函数
	 */
	@Override
	protected ActionSheetType getActionSheetType() {
		return ActionSheetType.Custom;
	}

	/**
	 * 重载函数
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		String action = entity.getAction();
		Object object = entity.getData();
		// Busy is cleared on every response, before the action is checked, so a failed request
		// also ends the busy state.
		this.setOnBusy(false);

		if ("GET_POSITION_LIST_SUCCESS".equals(action)
				&& object instanceof ArrayList<?>) {
			// Any other action, or an empty list, leaves the first-level list as it was.
			if (((ArrayList<?>) object).size() > 0) {
				ArrayList<Position> al = (ArrayList<Position>) entity.getData();
				mFirstLevelAdapter.setData(al);
				mFirstLevelAdapter.notifyDataSetChanged();

			}
		}
	}

	@Override
	public void onClickComplete(View v) {
		// The launching intent is reused as the result, so its incoming extras go back along with
		// WORK_POSITION_DATA.
		Intent in = getIntent();
		in.putExtra(WORK_POSITION_DATA, mSelector);

		setResult(RESULT_OK, in);
		finish();
	}

	/**
	 * Handles a card removed from the container, acting only when own is true. It matches the card
	 * text against the children of each selected parent and removes the first match from the
	 * selector, then returns. If that child's parent is the first-level row now shown, the
	 * second-level marks are recomputed with getPoss. Otherwise they are left alone, because
	 * getPoss runs again the next time that parent is tapped.
	 */
	@Override
	public void deleteCard(JobSelectCard vo, boolean own) {
		 if(own){
			 if(vo != null && !StringUtils.isEmpty(vo.getCardText())){
				 for (int i = 0 ; i < mSelector.getSelector().size(); i ++) {
					 final Position position =  mSelector.getSelector().get(i);
					 if(position.positions != null && position.positions.size() > 0){
						 for (Position tmp : position.positions) {
							 if(vo.getCardText().equals(tmp.getCardText())){
								 mSelector.deleteSecondSelector(tmp.positionId);
								 
								 if(mCurrentPosition != -1){
									 currentFirstLevel = (Position) mFirstLevelAdapter.getItem(mCurrentPosition);
									 if(currentFirstLevel.positions != null && currentFirstLevel.positions.size() > 0){
										 if(position.positionId.equals(currentFirstLevel.positionId)){
											 List<Integer> poss = mSelector.getPoss(currentFirstLevel.positions, mSelector.getSecondSelector(currentFirstLevel.positionId));
											 
											 mSecondLevelAdapter.notifyDataSetChanged(poss);
										 }
									 }
								 }
								 return;
							 }
						 }
					 }
				 }
			 }
		 }
	}
}
