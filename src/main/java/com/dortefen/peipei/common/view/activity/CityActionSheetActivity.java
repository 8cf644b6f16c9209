/*
 * Lets the user pick a city inside an action sheet and returns it to the caller as a result.
 * onCreate first wires the letter-sorted list and the located-city button, then asks CityProxy for
 * the city list and reads the saved located city. onResponse fills the list once the "city" action
 * succeeds. A tap on a list entry maps the shown name back to a City in mCityListData, and a tap
 * on the located button uses mLocatedCity. Both paths end in setSelectedResult, which returns
 * RESULT_OK with the City and finishes.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.IMLetterSortView;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.LetterSortEntity;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.NoneSort;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.vo.City;
import com.dortefen.peipei.common.model.vo.CityComparator;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.proxy.CityProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityActionSheetActivity extends BaseActionSheetActivity implements View.OnClickListener {
	private static final String DEFAULT_TITLE_NAME = "工作城市";
	public static final int REQUEST_CODE = 99;
	
	public static final String EXTRA_KEY_IN = "city_in";
	public static final String EXTRA_KEY_OUT = "city_out";
	
	public static final String TITLE_NAME = "title_name";
	
	private IMLetterSortView mCityListView;
	private List<City> mCityListData;
	private City mLocatedCity = null;					//定位城市
	private IMButton mSelectBtn;
	private CityProxy mCityProxy;
	
	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initContentView must run before initData, because getLocateCity writes to mSelectBtn,
		// which is only assigned in initContentView.
		initContentView();
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The busy state stays on until onResponse receives the proxy's answer.
		setOnBusy(true);
		mCityProxy = new CityProxy(getProxyCallbackHandler(), this);	
		mCityProxy.getCityList();
		
		getLocateCity();
	}
	
	/**
	 * 获取定位城市
	 */
	private void getLocateCity() {
		String cityName = SharedPreferencesUtil.getInstance(this).getString("locate_city");
		String cityId = SharedPreferencesUtil.getInstance(this).getString("locate_city_id");
		// With no saved located-city id, the button shows a default city with id "1", so it still
		// returns a City that has an id.
		if (StringUtils.isBlank(cityId) || StringUtils.isEmpty(cityId)) {
			cityName = "北京";
			cityId = "1";
		}
		mLocatedCity = new City(cityId, cityName, "");
		mSelectBtn.setText(cityName);
		mSelectBtn.setOnClickListener(this);
		
		// On success the live location replaces the saved one, both in mLocatedCity and on the
		// button; on failure the saved or default city stays.
		IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {
			
			@Override
			public void onSuccess(LocationInfo locateInfo) {
				String cityName = locateInfo.getCityName();
				String cityId = locateInfo.getCityId();
				mLocatedCity = new City(cityId, cityName, "");
				mSelectBtn.setText(cityName);
			}
			
			@Override
			public void onFailure(int errorCode) {
			}
		});
	}
	
	/**
	 * 初始化布局
	 */
	private void initContentView() {
		mCityListView = (IMLetterSortView) mContentView.findViewById(R.id.common_select_city_activity_lv);
		mCityListView.setSelector(android.R.color.transparent);
		mCityListView.setDivider(null);
		mSelectBtn =(IMButton) mContentView.findViewById(R.id.common_select_city_activity_locate_city);
		
		mCityListView.setIMLetterSortListener(new IMLetterSortView.IMLetterSortListener() {
			
			@Override
			public void onItemSelect(Object item, Object selectedName, View view) {
				// The list holds only names and letters, so the City is looked up by name. A tap
				// before the list has loaded finds nothing, and onCitySelected only logs it.
				if (selectedName != null) {
					mCityListView.setSelected((String)selectedName);
					City city = getCityByName((String)selectedName);
					onCitySelected(city);
				}
			}
		});
	}
	
	/**
	 * 根据城市名称查找对应的城市
	 * 
	 * @param name
	 * @return
	 */
	private City getCityByName(String name) {
		// Returns the first City whose name equals the given one, or null when the list is not
		// loaded or no name matches; with duplicate names, the earliest after sorting wins.
		if (name == null || mCityListData == null) {
			return null;
		}
		
		for (City city : mCityListData) {
			if (name.equals(city.getName())) {
				return city;
			}
		}
		
		return null;
	}

	/**
	 * 选中城市后返回结果
	 * 
	 * @param city
	 */
	private void onCitySelected(City city) {
		if (city != null) {
			setSelectedResult(city);
		} else {
			Logger.e(getTag(), "用户选择的城市为空");
		}
	}
	

	protected void setSelectedResult(City city) {
		// A City without an id is dropped silently and the sheet stays open.
		if (city == null || TextUtils.isEmpty(city.getId())) return;
		Intent data = new Intent();
		data.putExtra(EXTRA_KEY_OUT, city);
		// When the caller passed a sessionId, the same City is also put under "resultVo" and the
		// sessionId is copied into the result.
		if (getIntent().hasExtra("sessionId")) {
			data.putExtra("resultVo", city);
			data.putExtra("sessionId", getIntent().getStringExtra("sessionId"));
		}
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		// Busy is cleared for every response, before the action name and error code are checked.
		setOnBusy(false);
		String actionName = entity.getAction();
		if(actionName.equals("city")){
			int resultCode = entity.getErrorCode();
			if (resultCode == 0) {
				mCityListData = (List<City>) entity.getData();
				if (mCityListData != null) {
					// The list is sorted in place with CityComparator before entries are built, so
					// the later name lookup scans it in this order too.
					Collections.sort(mCityListData, new CityComparator()); 
					ArrayList<LetterSortEntity> dataList = new ArrayList<LetterSortEntity>();
					
					for (City city : mCityListData) {
						LetterSortEntity bean = new LetterSortEntity();
						// Each entry carries only the city name and its letter, which is why
						// getCityByName is needed to recover the City.
						bean.setContent(city.getName());
						bean.setFirstLetter(city.getLetter());
						dataList.add(bean);
					}
					mCityListView.loadData(this, dataList, new NoneSort());
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.common_select_city_activity_locate_city) {
			setSelectedResult(mLocatedCity);
		}
		
	}

	@Override
	protected String getDefaultTitleName() {
		return DEFAULT_TITLE_NAME;
	}

	@Override
	protected int getContentResources() {
		return R.layout.common_actionsheet_select_city;
	}

	@Override
	protected ActionSheetType getActionSheetType() {
		return ActionSheetType.Custom;
	}
}
