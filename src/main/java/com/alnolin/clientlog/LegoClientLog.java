/*
 * Acts as the entry point of a client-side action log. A single shared instance stores app, device
 * and location parameters through SharePersistentUtils. Static methods turn a page type, an action
 * type and key/value data into a log bundle and hand it to LegoLogHelper. Every service-control
 * method sends an Intent to LegoReportStrategyService with a "state" extra that picks what the
 * service does. Get the instance with getInstance and call initParams before relying on logging,
 * because initParams stores the parameters, writes the first record and starts the reporting
 * service.
 */
package com.alnolin.clientlog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnolin.constant.LegoConstant.LegoLog;
import com.alnolin.utils.LogUtil;
import com.alnolin.utils.Logger;
import com.alnolin.utils.SharePersistentUtils;
import com.alnolin.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LegoClientLog {

	private static final String TAG = LogUtil.makeLogTag(LegoClientLog.class);
	/**
	 * Context given to whichever getInstance call created the instance; contexts passed to later
	 * calls are ignored, and this one is used for every stored parameter.
	 */
	private Context mContext;
	/**
	 * volatile, so a thread that reads the non-null reference outside the lock also sees the fully
	 * constructed object.
	 */
	private static volatile LegoClientLog legoClientLog;

	/**
	 * Double-checked creation: the unlocked null test skips locking after the first call, and the
	 * repeated test inside the lock stops two racing threads from both constructing an instance.
	 */
	public static LegoClientLog getInstance(Context context) {
		if (legoClientLog == null) {
			synchronized (LegoClientLog.class) {
				if (legoClientLog == null) {
					synchronized (LegoClientLog.class) {
						legoClientLog = new LegoClientLog(context);
					}
				}
			}
		}

		return legoClientLog;
	}

	private LegoClientLog(Context context) {
		this.mContext = context;
		// Stores the app's private data directory under "lego_data_dir" once, when the singleton
		// is built.
		SharePersistentUtils.saveStringInSevice(mContext, "lego_data_dir", context.getApplicationInfo().dataDir);
	}

	/**
	 * 是否打印 logcat详细信息
	 * 
	 * @param context
	 * @param isOutput
	 */
	public static void setLogOutput(Context context, boolean isOutput) {
		// Sets a process-wide static flag on Logger, so it affects every later Logger call, not
		// just the ones in this class.
		Logger.IS_OUTPUT_ANDROIDLOG = isOutput;
	}

	/***
	 * 传参,并开起服务.
	 */
	public void initParams(String lego_appid, String lego_devid, String lego_productorid, String lego_channelid, String lego_version, String lego_lat, String lego_lon, String lego_cityid,
			String lego_cateid) {
		// All nine values are stored before the "start"/"connect" record is written and before the
		// service is started.
		SharePersistentUtils.saveStringInSevice(mContext, "lego_appid", lego_appid);
		SharePersistentUtils.saveStringInSevice(mContext, "lego_devid", lego_devid);
		SharePersistentUtils.saveStringInSevice(mContext, "lego_productorid", lego_productorid);
		SharePersistentUtils.saveStringInSevice(mContext, "lego_channelid", lego_channelid);
		SharePersistentUtils.saveStringInSevice(mContext, "lego_version", lego_version);
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lat", lego_lat);
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lon", lego_lon);
		SharePersistentUtils.saveStringInSevice(mContext, "lego_cityid", lego_cityid);
		SharePersistentUtils.saveStringInSevice(mContext, "lego_cateid", lego_cateid);

		// isOpenClient is true only for this start record; the public writeClientLog overloads all
		// end up passing false.
		writeClientLog(mContext, "start", "connect", null, true);

		// Two Intents go to the same service in this order: STATE_FORCE_SEND first, then
		// STATE_OPEN with source -1.
		startForceAlarmObserv(mContext);
		startActionLogObserv(mContext, -1);
	}

	/***
	 * 传参,并开起服务.
	 */
	public void initParams(Map<String, String> dataMap) {
		// A key missing from dataMap yields null, which is passed to the store as it is; a null
		// dataMap throws NullPointerException here.
		SharePersistentUtils.saveStringInSevice(mContext, "lego_appid", dataMap.get("lego_appid"));
		SharePersistentUtils.saveStringInSevice(mContext, "lego_devid", dataMap.get("lego_devid"));
		SharePersistentUtils.saveStringInSevice(mContext, "lego_productorid", dataMap.get("lego_productorid"));
		SharePersistentUtils.saveStringInSevice(mContext, "lego_channelid", dataMap.get("lego_channelid"));
		SharePersistentUtils.saveStringInSevice(mContext, "lego_version", dataMap.get("lego_version"));
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lat", dataMap.get("lego_lat"));
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lon", dataMap.get("lego_lon"));
		SharePersistentUtils.saveStringInSevice(mContext, "lego_cityid", dataMap.get("lego_cityid"));
		SharePersistentUtils.saveStringInSevice(mContext, "lego_cateid", dataMap.get("lego_cateid"));

		writeClientLog(mContext, "start", "connect", null, true);

		startForceAlarmObserv(mContext);
		startActionLogObserv(mContext, -1);
	}

	/**
	 * 动态的更新gps和城市id,及职位分类
	 * 
	 * @param lat
	 * @param lon
	 * @param cityId
	 * @param cateId
	 */
	public void updateParam(String lat, String lon, String cityId, String cateId) {
		// Only these four of the nine stored values change; app, device, product, channel and
		// version keep what initParams stored.
		SharePersistentUtils.saveStringInSevice(mContext, "lego_cityid", cityId);
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lat", lat);
		SharePersistentUtils.saveStringInSevice(mContext, "lego_lon", lon);
		SharePersistentUtils.saveStringInSevice(mContext, "lego_cateid", cateId);
	}



	/**
	 * 供外部使用的入口 默认入口<br>
	 * <br>
	 * e.g: {"param":"111,222,333"} <br>
	 * {"param":"111,222,333","param2":"123456"} <br>
	 * 
	 * @param context
	 * @param pageType
	 *            如果传入null对应的pagetype字段值为空串
	 * @param actionType
	 *            如果传入null对应的actiontype字段值为空串
	 * @param dataMap
	 *            记录的data字段
	 * @param isOpenClient
	 *            是否打开坏境
	 */
	public static void writeClientLog(Context context, String pageType,
			String actionType, Map<String, String> dataMap,boolean isOpenClient) {
		// The bundle is built from the normalised page and action types and a JSON form of
		// dataMap, then written with the caller's isOpenClient flag.
		Bundle logBundle = LegoLogHelper.createLegoLogBundle(context,
				StringUtils.parseString(pageType),
				StringUtils.parseString(actionType),
				StringUtils.getJsonFromMap(dataMap));
		LegoLogHelper.write(context, logBundle , isOpenClient);
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param pageType
	 *            类型
	 * @param actionType
	 *            目的
	 * @param paramValue
	 *            参数值
	 */
	public static void writeClientLog(Context context, String pageType,
                                          String actionType, String paramValue) {
		// Wraps the single value as a map with one "param" entry, e.g. "111,222,333" becomes
		// {"param":"111,222,333"}, and writes it through the Map overload with isOpenClient false.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("param", paramValue);
		writeClientLog(context, pageType, actionType,dataMap);
	}

	/**
	 * 记录日志模块,提供给调用方使用.<br>
	 * 
	 * @param context
	 *            上下文
	 * @param pageType
	 *            类型
	 * @param actionType
	 *            目的
	 * @param paramValue
	 *            参数值,以"param"写入
	 * @param paramsMap
	 *            其他参数,为null时新建
	 */
	public static void writeClientLog(Context context, String pageType,
                                          String actionType, String paramValue, HashMap<String, String> paramsMap) {
		if (paramsMap == null) {
			paramsMap = new HashMap<String, String>();
		}
		// The caller's map is modified, and any "param" entry already in it is overwritten.
		paramsMap.put("param", paramValue);
		writeClientLog(context, pageType, actionType,paramsMap);
	}

	/**
	 * 提供给调用方使用.
	 * 
	 * @param context
	 *            上下文
	 * @param pageType
	 *            类型
	 * @param actionType
	 *            目的
	 * @param dataMap
	 *            参数
	 */
	public static void writeClientLog(Context context, String pageType,
                                          String actionType, Map<String, String> dataMap) {
		writeClientLog(context, pageType, actionType, dataMap, false);
	}

	/**
	 * 提供给调用方使用.
	 * 
	 * @param context
	 *            上下文
	 * @param pageType
	 *            类型
	 * @param actionType
	 *            目的
	 */
	public static void writeClientLog(Context context, String pageType,
			String actionType) {
		// The two nulls select the paramValue/HashMap overload, so the record carries a map
		// holding "param" mapped to null, and isOpenClient is false.
		writeClientLog(context, pageType, actionType, null, null);
	}

	// =====service手动控制====

	/**
	 * 取消定时器
	 * 
	 * @param context
	 */
	public static void cancelAlarmObserv(Context context) {
		Logger.d(TAG, "**ActionLogObservService cancelAlarmObserv()");
		// Each control method works the same way: an explicit Intent for LegoReportStrategyService
		// with a "state" extra that picks the action. startService starts the service if it is not
		// running and delivers the Intent to it.
		Intent intent = new Intent(context, LegoReportStrategyService.class);
		intent.putExtra("state", LegoLog.STATE_CANCEL);
		context.startService(intent);
	}

	/**
	 * 取消定时器上传日志
	 * 
	 * @param context
	 */
	public static void startForceSendAndCanelAlarmObserv(Context context) {
		Logger.d(TAG, "**ActionLogObservService startForceSendAndCanelAlarmObserv()");
		Intent intent = new Intent(context, LegoReportStrategyService.class);
		intent.putExtra("state",
				LegoLog.STATE_FORCE_STOPNEXT_SEND);
		context.startService(intent);
	}

	/**
	 * 取消定时器上传日志
	 * 启动非定时上传模式
	 * 
	 * @param context
	 */
	public static void startForceAlarmObserv(Context context) {
		Intent intent = new Intent(context, LegoReportStrategyService.class);
		intent.putExtra("state",
				LegoLog.STATE_FORCE_SEND);
		context.startService(intent);
	}
	
	/**
	 * 按网络当前的方式进行上传
	 * 
	 * @param context
	 */
	public static void startSendLog(Context context) {
		Intent intent = new Intent(context, LegoReportStrategyService.class);
		intent.putExtra("state",
				LegoLog.STATE_SEND);
		context.startService(intent);
	}

	/**
	 * 启动定时器
	 * 
	 * @param context
	 */
	public static void startActionLogObserv(Context context, int source) {
		Intent intent = new Intent(context, LegoReportStrategyService.class);
		intent.putExtra("state", LegoLog.STATE_OPEN);
		// source is passed through to the service unchanged; initParams passes -1.
		intent.putExtra("source", source);
		context.startService(intent);
	}

	/**
	 * 延迟启动定时器
	 * 
	 * @param context
	 */
	public static void startDelayActionLogObserv(Context context) {
		Logger.d(TAG, "**ActionLogObservService startDelayActionLogObserv()");
		Intent intent = new Intent(context, LegoReportStrategyService.class);
		intent.putExtra("state", LegoLog.STATE_DELAY_OPEN);
		context.startService(intent);
	}

}
