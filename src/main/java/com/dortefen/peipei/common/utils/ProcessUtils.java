/*
 * Finds a process name by pid among the running app processes the activity manager reports, taking
 * the first match; it returns an empty string when no pid matches.
 */
package com.dortefen.peipei.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.dortefen.peipei.App;

import java.util.Iterator;
import java.util.List;

public final class ProcessUtils {
	private ProcessUtils() {
	}
	
	public static String getProcessName(int pid) {
		List<ActivityManager.RunningAppProcessInfo> processList = ((ActivityManager) App.getApp().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
	    Iterator<ActivityManager.RunningAppProcessInfo> iterator = processList.iterator();
	    ActivityManager.RunningAppProcessInfo info;
	    String pName = "";
	    while(iterator.hasNext()) {
	        info = (iterator.next());
	        if(info.pid == pid){
	        	pName = info.processName;
	        	break;
	        }
	    }
	    return pName;
	}
}
