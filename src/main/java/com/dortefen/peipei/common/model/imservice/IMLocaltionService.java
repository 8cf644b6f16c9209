/*
 * Lazy singleton that gets one position fix from the Baidu location client and turns its
 * coordinates into city, district and business-area names and ids through an HTTP lookup. It
 * reports the outcome to a single listener. init must run first to build the client; getLocation
 * then starts it. The inner listener stops the client on the first fix, saves changed coordinates
 * to preferences and runs the lookup. Results reach the listener through a Handler as SUCCESS or a
 * failure code. A hand-picked city, stored per user id, replaces the fix in the job-location
 * getters when the per-user flag is set.
 */
package com.dortefen.peipei.common.model.imservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class IMLocaltionService {
	public static final String MANUALLY_CITY = "MANUALLY_CITY";
	public static final String IS_MANUALLY_SET_CITY = "IS_MANUALLY_SET_CITY";
	private static IMLocaltionService instance;
	private LocationClient mLocationClient = null;
	private final String TAG = "IMLocaltionService";
	private Context mContext;
	private MyBDLocationListener mMyLocationListener;
	
	/**
	 * Code passed to onFailure when the fix is null; FAIL_INFO (9) is passed when the lookup
	 * request fails or its reply cannot be read.
	 */
	private static final int FAIL_GPS = 0;

	private double mLatitude = 0;
	private double mLongtitude = 0;
	private String mAddrss = "";
	/**
	 * Last lookup result that parsed; its coordinates let request58LocationInfo skip a new request
	 * when the fix has not moved.
	 */
	private LocationInfo mLastLocationInfo;
	private LocationInfo mManuallyLocationInfo;
	/**
	 * Preference key the in-memory manual city was saved under, used to tell whether it belongs to
	 * the current user.
	 */
	private String mManuallyKey;
	private OnLocationListener mCallback;
	private final int SUCCESS = 1;
	private final int FAIL_INFO = 9;
	 

	// 定位小区库时候的回调
	@SuppressLint("HandlerLeak")
	private final Handler callbackHandler = new Handler() {

		// Runs on the Looper of the thread that built this instance, since the Handler is created
		// without one. what 1 delivers mLastLocationInfo; any other value goes to onFailure as the
		// code. Without a listener the message is dropped.
		public void handleMessage(android.os.Message msg) {
			if (mCallback != null && msg != null) {
				if (msg.what == SUCCESS) {
					mCallback.onSuccess(mLastLocationInfo);
				} else {
					mCallback.onFailure(msg.what);
				}
			}
		};
	};

	public IMLocaltionService() {
		
		// Restores the last fix the listener saved, so an unchanged fix after a restart is not
		// saved again; with nothing stored, the default "0.0" gives 0.0.
		mLatitude = Double.valueOf(SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).getString("locate_last_lat", "0.0"));
		mLongtitude = Double.valueOf(SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).getString("locate_last_lon", "0.0"));
		
	}

	public void setManuallyLocationInfo(LocationInfo info){
		mManuallyLocationInfo = info;
		// The key includes the current user id, so for uid 42 it is MANUALLY_CITY42;
		// getManuallyLocationInfo compares against it to spot a user switch.
		mManuallyKey = MANUALLY_CITY+User.getInstance().getUid();
		SharedPreferencesUtil.setObject(MANUALLY_CITY+User.getInstance().getUid(), info);
	}
	
	public LocationInfo getManuallyLocationInfo(){
		// The memory copy is used only when it was saved for the current user; otherwise this
		// user's stored object is read, which may be null.
		if (mManuallyLocationInfo != null && (MANUALLY_CITY+User.getInstance().getUid()).equals(mManuallyKey))
			return mManuallyLocationInfo;
		return (LocationInfo)SharedPreferencesUtil.getObject(MANUALLY_CITY+User.getInstance().getUid());
	}
	
	/**
	 * 先判断用户是否手动设置过城市，如果有过，就用手动设置的城市，没有的话，用当前定位的结果
	 * 
	 * @return 手动设置或定位所得的城市信息
	 */
	public LocationInfo getJobLocationInfo() {
		// This class only reads the per-user IS_MANUALLY_SET_CITY flag; without it the last parsed
		// lookup is returned, which is null before any lookup has succeeded.
		boolean isManuallySetCity = SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).getBoolean(IS_MANUALLY_SET_CITY+User.getInstance().getUid(), false);
		if (isManuallySetCity) {// 有手动定位，就用手动城市定位的坐标
			return getManuallyLocationInfo();
		}
		return mLastLocationInfo;
	}
	
	public static IMLocaltionService getInstance() {
		if (instance == null) {
			instance = new IMLocaltionService();
		}
		return instance;
	}

	public void init(Context context) {
		// The client is built on the application context from App.getApp(). Until init runs,
		// mLocationClient is null, startLocation does nothing and no callback ever fires.
		mContext = App.getApp();

		mLocationClient = new LocationClient(mContext.getApplicationContext());

		mMyLocationListener = new MyBDLocationListener();

		// 注册监听函数
		mLocationClient.registerLocationListener(mMyLocationListener);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式

		option.setIsNeedAddress(true);
		// 可选，默认false,设置是否需要地址信息，默认不需要
		option.setOpenGps(false);
		// 可选，默认false,设置是否使用gps
		option.setNeedDeviceDirect(false);
		option.setProdName(mContext.getPackageName());
		// 可选，设置产品线名称。
		option.setCoorType("bd09ll"); // 设置坐标类型 bd09ll 百度经纬度
		option.setScanSpan(500); // 设置发起连续定位请求的间隔需要大于等于1000ms才是有效的。
									// 如果设置为0或500，代表只定位一次。
		mLocationClient.setLocOption(option);
	}

	public void getLocation(OnLocationListener callback) {
		if (callback != null) {
			// Only one listener is kept: a new call replaces the earlier one, which then gets no
			// result. A null listener starts nothing.
			mCallback = callback;
			startLocation();
		}
	}

	private void startLocation() {
		if (mLocationClient != null) {
			// The listener stops the client after each fix, so a fresh start is the usual path;
			// requestLocation covers a client that is still running.
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			} else {
				mLocationClient.requestLocation();
			}
		}
	}

	class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping here makes each getLocation call yield a single fix.
			mLocationClient.stop();
			if (location != null) {
				double latitude = location.getLatitude();
				double longtitude = location.getLongitude();
					// Exact comparison: the coordinates, address and saved preferences change only
					// when the fix moved, but the lookup step runs either way.
					if (latitude != mLatitude || longtitude != mLongtitude) {
						mLatitude = latitude;
						mLongtitude = longtitude;
						mAddrss = location.getAddrStr();
						
						SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_last_lat", "" + mLatitude);
						SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_last_lon", "" + mLongtitude);

						Logger.d(TAG, "自动定位获取数据:", mLatitude, mLongtitude);
						Logger.trace(CommonReportLogData.GEO_LOCATION_INFO, "", "longitude", "" + mLongtitude, "latitude", ""+mLatitude);
					}
				request58LocationInfo();
			} else {
				invokeCallback(FAIL_GPS);
			}
		}
	}

	/**
	 * 对比上次定位的和当前的是否一致，如果是一致的直接返回
	 * 否则用当前的经纬度去请求后台的小区库
	 */
	private void request58LocationInfo() {
		// Same coordinates as the last parsed lookup means the cached info still fits, so success
		// is posted without a request.
		if (mLastLocationInfo != null && mLastLocationInfo.getLatitude() == mLatitude
				&& mLastLocationInfo.getLongtitude() == mLongtitude) {
			invokeCallback(SUCCESS);
		} else {
			// Copies are taken now so the info built in the async reply carries the coordinates
			// and address that were asked for, even if a later fix changes the fields.
			final double reqLatitude = mLatitude;
			final double reqLongtitude = mLongtitude;
			final String reqAddrss = mAddrss;
			String url = "http://api.location.example/api/map/zbForBang/" + mLongtitude + "/" + mLatitude;
			HttpClient client = new HttpClient(true);
			client.get(url, new HttpResponse() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String jsonData = new String(responseBody);
					LocationInfo info = new LocationInfo();
					info.setLatitude(reqLatitude);
					info.setLongtitude(reqLongtitude);
					info.setAddrss(reqAddrss);
					Logger.d(TAG, "定位小区库查询结果：", jsonData);
					try {
						JSONObject response = new JSONObject(jsonData);
						// getJSONObject throws if result is absent. A missing city, area or buss
						// array gives null from optJSONArray, and the optString call on it then
						// throws. Each array is read as [id, code, name], with "" for a missing
						// index. Every such failure lands in the catch and leaves
						// mLastLocationInfo unchanged.
						JSONObject resultObj = response.getJSONObject("result");
						JSONArray cityJson = resultObj.optJSONArray("city");
						info.setCityId(cityJson.optString(0));
						info.setCityCode(cityJson.optString(1));
						info.setCityName(cityJson.optString(2));

						JSONArray areaJson = resultObj.optJSONArray("area");
						info.setAreaId(areaJson.optString(0));
						info.setAreaCode(areaJson.optString(1));
						info.setAreaName(areaJson.optString(2));

						JSONArray bussJson = resultObj.optJSONArray("buss");
						info.setBussId(bussJson.optString(0));
						info.setBussCode(bussJson.optString(1));
						info.setBussName(bussJson.optString(2));

						// Set before posting, because the Handler reads mLastLocationInfo when it
						// delivers SUCCESS.
						mLastLocationInfo = info;
						invokeCallback(SUCCESS);
					} catch (Exception e) {
						Logger.e(TAG, "定位失败", e);
						invokeCallback(FAIL_INFO);
						return;
					}
					// These names and ids are saved only on the parsed path, since the catch
					// returns first.
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_city", info.getCityName());
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_city_id", info.getCityId());
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_district", info.getAreaName());
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_district_id", info.getAreaId());
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_buss", info.getBussName());
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_buss_id", info.getBussId());

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Logger.e(TAG, "定位失败", error);
					invokeCallback(FAIL_INFO);
				}
			});
		}
	}

	private void invokeCallback(int what) {
		// Posting through the Handler moves delivery onto its thread instead of calling the
		// listener inside the location or HTTP callback.
		Message msg = callbackHandler.obtainMessage();
		msg.what = what;
		msg.sendToTarget();
	}

	public static interface OnLocationListener {
		public void onSuccess(LocationInfo info);

		public void onFailure(int code);
	}

	public double getmLatitude() {
		return mLatitude;
	}

	public void setmLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public double getmLongtitude() {
		return mLongtitude;
	}

	public void setmLongtitude(double mLongtitude) {
		this.mLongtitude = mLongtitude;
	}

	public LocationInfo getmLastLocationInfo() {
		return mLastLocationInfo;
	}

	public void setmLastLocationInfo(LocationInfo mLastLocationInfo) {
		this.mLastLocationInfo = mLastLocationInfo;
	}
	
	/**
	 * With the manual flag set, returns the manual city's longitude, or 0 when none is stored;
	 * otherwise returns the last device longitude.
	 */
	public double getJobLongitude(){
		boolean isManuallySetCity = SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).getBoolean(IS_MANUALLY_SET_CITY+User.getInstance().getUid(), false);
		if(isManuallySetCity){
			LocationInfo manuallyInfo = getJobLocationInfo();
			return manuallyInfo==null?0:manuallyInfo.getLongtitude();
		} 
		return mLongtitude;
	}
	
	public double getJobLatitude(){
		boolean isManuallySetCity = SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).getBoolean(IS_MANUALLY_SET_CITY+User.getInstance().getUid(), false);
		if(isManuallySetCity){
			LocationInfo manuallyInfo = getJobLocationInfo();
			return manuallyInfo==null?0:manuallyInfo.getLatitude();
		} 
		return mLatitude;
	}
	
	public static final String NOTIFY_CITY_CHANGED = "notify_city_changed";
	
	public void notifyCityChanged(Context context){
		// The broadcast carries only the action, with no extras.
		context.sendBroadcast(new Intent().setAction(NOTIFY_CITY_CHANGED));
	}
}
