/*
 * Two linked wheels pick a province and then a city within it. The constructor inflates the layout
 * and reads an optional data type from XML attributes. onFinishInflate sets up both adapters and
 * scroll listeners and asks CityProxy for the province list. The reply comes back through
 * mProxyCallbackHandler into onResponse, which fills the province wheel, applies any name given to
 * locateWheel and rebuilds the city wheel. Finishing a province scroll rebuilds the cities again.
 * ViewListener is told of load start and result, scroll starts and selection changes.
 */
package com.dortefen.peipei.common.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.adapters.AbstractWheelTextAdapter;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelScrollListener;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.City;
import com.dortefen.peipei.common.model.vo.Province;
import com.dortefen.peipei.common.proxy.CityProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;

import java.util.List;

public class SelectProvinceAndCityView extends FrameLayout {

	private IMWheelView mProvinceWheelView;
	private IMWheelView mCityWheelView;

	private List<Province> mProvinceDataList;
	private List<City> mCityDataList;

	private CityProxy mCityProxy;

	private MyAdapter mProvinceAdapter;
	private MyAdapter mCityAdapter;

	private static final int mFontSize = 18;

	private ViewListener mViewListener;

	private String mSelectedProvinceName;
	private String mSelectedCityName;
	
	/**
	 * Sent to getProvinceList. It is replaced by the first extend_attr attribute when that
	 * attribute is set.
	 */
	private String mDataType = "0";

	public SelectProvinceAndCityView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(
				R.layout.common_select_province_city_view, this, true);

		// Any failure while reading the attribute leaves the default "0".
		try {
			TypedArray mTypeArray = context.obtainStyledAttributes(attrs,
					R.styleable.extend_attr);
			if(mTypeArray.hasValue(0)){
				mDataType = mTypeArray.getString(0);
			}
			mTypeArray.recycle();
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mProvinceWheelView = (IMWheelView) findViewById(R.id.privince_wheel_view);
		mCityWheelView = (IMWheelView) findViewById(R.id.city_wheel_view);

		mProvinceAdapter = new MyAdapter(getContext());
		mProvinceAdapter.setTextSize(mFontSize);
		mProvinceWheelView.setViewAdapter(mProvinceAdapter);

		mCityAdapter = new MyAdapter(getContext());
		mCityAdapter.setTextSize(mFontSize);
		mCityWheelView.setViewAdapter(mCityAdapter);

		mProvinceWheelView.addScrollingListener(new IOnWheelScrollListener() {
			@Override
			public void onScrollingStarted(IMWheelView wheel) {
				if (mViewListener != null) {
					mViewListener.onScrollStart();
				}
			}

			@Override
			public void onScrollingFinished(IMWheelView wheel) {
				// The city wheel is rebuilt for the new province and then moved to its first
				// entry. This overrides any city matched by name inside updateCityAdapter.
				updateCityAdapter(mProvinceWheelView.getCurrentItem());
				mCityWheelView.setCurrentItem(0, true);
			}
		});

		mCityWheelView.addScrollingListener(new IOnWheelScrollListener() {
			@Override
			public void onScrollingStarted(IMWheelView wheel) {
				if (mViewListener != null) {
					mViewListener.onScrollStart();
				}
			}

			@Override
			public void onScrollingFinished(IMWheelView wheel) {
				if (mViewListener != null) {
					mViewListener.onChange();
				}
			}
		});

		mCityProxy = new CityProxy(mProxyCallbackHandler, getContext());
		mCityProxy.getProvinceList(mDataType);

		// Only reaches a listener that was set before inflation finished.
		if (mViewListener != null) {
			mViewListener.onLoadStart();
		}

	}

	@SuppressLint("HandlerLeak")
	private final Handler mProxyCallbackHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj instanceof ProxyEntity) {
				ProxyEntity entity = (ProxyEntity) msg.obj;
				onResponse(entity);
			}
		}
	};

	/**
	 * Only the "province" action is handled, and error code 0 means success.
	 */
	public void onResponse(ProxyEntity entity) {
		if (entity.getAction().equals("province")) {
			int resultCode = entity.getErrorCode();
			if (resultCode == 0) {// sucess
				mProvinceDataList = (List<Province>) entity.getData();
				mProvinceAdapter.update(mProvinceDataList);
				int selectIndex = 0;
				if (!TextUtils.isEmpty(mSelectedProvinceName)) {
					// The loop does not break, so if two provinces share the name, the last one is
					// selected.
					for (int i = 0; i < mProvinceDataList.size(); i++) {
						Province pro = mProvinceDataList.get(i);
						if (TextUtils.equals(pro.getName(),
								mSelectedProvinceName)) {
							mProvinceWheelView.setCurrentItem(i);
							selectIndex = i;
						}
					}
				}
				// Stays 0 when no name was given or no name matched, so the first province's
				// cities are shown.
				updateCityAdapter(selectIndex);
				if (mViewListener != null) {
					mViewListener.onLoadSuccess();
				}

			} else {
				if (mViewListener != null) {
					mViewListener.onLoadFail();
				}
			}
		}
	}

	/**
	 * An index past the list, or a list not yet loaded, leaves the city wheel empty. For example,
	 * with 3 provinces, index 3 gives no cities. onChange always fires afterwards.
	 */
	private void updateCityAdapter(int index) {
		if (mProvinceDataList != null && mProvinceDataList.size() > index) {
			Province selectedProvince = mProvinceDataList.get(index);
			mCityDataList = selectedProvince.getCities();
		} else {
			mCityDataList = null;
		}
		mCityAdapter.update(mCityDataList);

		if (mCityDataList != null && !TextUtils.isEmpty(mSelectedCityName)) {
			for (int i = 0; i < mCityDataList.size(); i++) {
				City pro = mCityDataList.get(i);
				if (TextUtils.equals(pro.getName(), mSelectedCityName)) {
					mCityWheelView.setCurrentItem(i);
				}
			}
		}

		if (mViewListener != null) {
			mViewListener.onChange();
		}
	}

	/**
	 * get selected province
	 * 
	 */
	public Province getSelectedProvince() {
		// Returns null when the list is not loaded or the wheel index is out of range, since the
		// exception is caught.
		Province result = null;
		try {
			result = mProvinceDataList.get(mProvinceWheelView.getCurrentItem());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * get selected city
	 * 
	 */
	public City getSelectedCity() {
		City result = null;
		try {
			result = mCityDataList.get(mCityWheelView.getCurrentItem());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * adapter
	 * 
	 */
	private class MyAdapter extends AbstractWheelTextAdapter {

		/**
		 * Holds either Province or City items; any other type shows as an empty string.
		 */
		private List mData;

		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		protected CharSequence getItemText(int index) {
			if (this.mData.get(index) instanceof Province) {
				return ((Province) this.mData.get(index)).getName();
			} else if (this.mData.get(index) instanceof City) {
				return ((City) this.mData.get(index)).getName();
			}
			return "";
		}

		@Override
		public int getItemsCount() {
			// A null list shows as zero items.
			return mData != null ? mData.size() : 0;
		}

		public void update(List list) {
			this.mData = list;
			notifyDataChangedEvent();
			notifyDataInvalidatedEvent();
		}
	}

	/**
	 * listener
	 * 
	 */
	public void setViewListener(ViewListener mViewListener) {
		this.mViewListener = mViewListener;
	}

	public static interface ViewListener {
		void onScrollStart();

		void onChange();

		void onLoadStart();

		void onLoadSuccess();

		void onLoadFail();
	}

	/**
	 * locate selected wheel
	 * 
	 */
	public void locateWheel(String provinceName, String cityName) {
		mSelectedProvinceName = provinceName;
		mSelectedCityName = cityName;
	}

	public IMWheelView getmCityWheelView() {
		return mCityWheelView;
	}

	public MyAdapter getmProvinceAdapter() {
		return mProvinceAdapter;
	}
}
