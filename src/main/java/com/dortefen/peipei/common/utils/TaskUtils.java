/*
 * Reports whether the app is in the background by checking whether the top activity of the most
 * recent task belongs to the app's own package.
 */
package com.dortefen.peipei.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.dortefen.peipei.App;

import java.util.List;

public class TaskUtils
{
	/**
	 * 应用是否在后台运行
	 * @return
	 */
	public static boolean isBackground(){
		boolean flag = true;
		 ActivityManager mActivityManager=(ActivityManager) App.getApp().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		 // Only one task is requested, so the answer depends on the frontmost task; an empty list
		 // leaves the default true.
		 List<ActivityManager.RunningTaskInfo> mRunningTasks = mActivityManager.getRunningTasks(1);
		 for (ActivityManager.RunningTaskInfo amTask: mRunningTasks) {
		    if ("com.dortefen.peipei".equals(amTask.topActivity.getPackageName())) {
		    	flag = false;
		    	break;
		    }
		 }
		 return flag;
	}
	
}
