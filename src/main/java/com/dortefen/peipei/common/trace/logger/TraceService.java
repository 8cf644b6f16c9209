/*
 * Carries trace records across a started service. The static trace overloads pack key, value and
 * extension pairs into Intent extras, and onStartCommand reads them back and hands them to
 * Logger.traceLogger. onCreate initializes AlarmLogger and Logger once per service instance,
 * before any command is handled. START_NOT_STICKY keeps the system from recreating the service
 * with a null intent after it is killed.
 */
package com.dortefen.peipei.common.trace.logger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dortefen.peipei.common.model.alarm.AlarmLogger;
import com.dortefen.peipei.common.utils.log.Logger;

public class TraceService extends Service{
	/**
	 * These extra names are shared by the static builders and LogInfo, and both sides must use the
	 * same strings.
	 */
	public static final String KEY = "k"; 					//key
    public static final String VALUE = "v"; 					//value
    public static final String EXT_PARAM1 = "ext_param1"; 	//扩展参数1
    public static final String EXT_VALUE1 = "ext_value1"; 	//扩展参数值1
    public static final String EXT_PARAM2 = "ext_param2"; 	//扩展参数2
    public static final String EXT_VALUE2 = "ext_value2"; 	//扩展参数值2
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
	
    @Override
    public void onCreate() {
    	AlarmLogger.getInstance().init(this);
    	Logger.initLogger(this);
        Logger.d("BUGFIX","TraceService onCreate "+this);
        Logger.d("lihua", "initLogger");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("BUGFIX","TraceService onStartCommand");
        Logger.d("lihua", "TraceService onStartCommand");
       
        // A request with a null intent, or with a missing or empty key, is dropped without logging
        // a record.
        LogInfo log = new LogInfo();
        log.setLogInfo(intent);
        if(!TextUtils.isEmpty(log.key))
        	Logger.traceLogger(log.key, log.value, log.extendParam1, log.extendValue1, log.extendParam2, log.extendValue2);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
		super.onDestroy();
	}
    
    /**
     * Extras not set by the shorter overloads are read back as null by LogInfo, so they pass
     * through as null extension values.
     */
    public static void trace(Context context, String key){
		Intent it = new Intent(context, TraceService.class);	
		it.putExtra(KEY, key);
		context.startService(it);
    }
    public static void trace(Context context, String key, String value){
		Intent it = new Intent(context, TraceService.class);	
		it.putExtra(KEY, key);
		it.putExtra(VALUE, value);
		context.startService(it);
    }
    public static void trace(Context context, String key, String value, String extendParam1, String extendValue1){
		Intent it = new Intent(context, TraceService.class);	
		it.putExtra(KEY, key);
		it.putExtra(VALUE, value);
		it.putExtra(EXT_PARAM1, extendParam1);
		it.putExtra(EXT_VALUE1, extendValue1);
		context.startService(it);
    }
    public static void trace(Context context, String key, String value, String extendParam1, String extendValue1, String extendParam2, String extendValue2){
		Intent it = new Intent(context, TraceService.class);	
		it.putExtra(KEY, key);
		it.putExtra(VALUE, value);
		it.putExtra(EXT_PARAM1, extendParam1);
		it.putExtra(EXT_VALUE1, extendValue1);
		it.putExtra(EXT_PARAM2, extendParam2);
		it.putExtra(EXT_VALUE2, extendValue2);
		context.startService(it);
    }
    
    /**
     * This needs no context and does not start this service; it only delegates to Logger.
     */
    public static void uploadNow(){
    	Logger.uploadTraceImmediately();
    }
    
    /**
     * Every field defaults to null and stays null when the intent is null or the matching extra is
     * absent.
     */
    private class LogInfo{
    	String key = null;
    	String value = null;
    	String extendParam1 = null;
    	String extendValue1 = null;
    	String extendParam2 = null;
    	String extendValue2 = null;
    	private void setLogInfo(Intent intent){
    		if (intent != null) {
				key = intent.getStringExtra(KEY);
				value = intent.getStringExtra(VALUE);
				extendParam1 = intent.getStringExtra(EXT_PARAM1);
				extendValue1 = intent.getStringExtra(EXT_VALUE1);
				extendParam2 = intent.getStringExtra(EXT_PARAM2);
				extendValue2 = intent.getStringExtra(EXT_VALUE2);
			}
    	}
    }
}
