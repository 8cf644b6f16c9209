/*
 * Keeps two per-user histories in shared preferences, one of category ids and one of salary
 * ranges, each stored as a single comma-joined string under a key made of the current user's uid
 * plus a fixed suffix. Both add methods follow the same steps: read the string, split it on
 * commas, drop the oldest entry when the list is full, append the new value and write the joined
 * string back.
 */
package com.dortefen.peipei.job.fragment;

import android.content.Context;

import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class MatchUtil {

	/**
	 * Appends a category id to the user's visited history, keeping at most the last ten entries.
	 */
	public static void addLikeJobCategoryCate(Context context, String cateid) {
		String content = SharedPreferencesUtil.getInstance(context).getString(User.getInstance().getUid()+ "JOB_VISITE_HISTORY_CATEID_RANGE", "");
		// A missing or empty history stores the new value alone, with no separator.
		if (StringUtils.isEmpty(content)) {
			SharedPreferencesUtil.getInstance(context).setString(User.getInstance().getUid()+ "JOB_VISITE_HISTORY_CATEID_RANGE", cateid);
		} else {
			ArrayList<String> categories = new ArrayList<String>(Arrays.asList(content.split(",")));
			// Worked example: with ten stored entries "a" to "j" the size is 10, so "a" is removed
			// and appending gives ten again. Only one entry is removed per call. A value that
			// itself contains a comma is split into several entries on the next read.
			if(categories.size() > 9){
				categories.remove(0);
			}
			categories.add(cateid);
			SharedPreferencesUtil.getInstance(context).setString(User.getInstance().getUid()+ "JOB_VISITE_HISTORY_CATEID_RANGE", StringUtils.join(categories, ","));
		}
	}

	/**
	 * Appends a salary range to the user's visited history, keeping at most the last ten entries.
	 */
	public static void addLikeJobCategorySalary(Context context, String salary) {
		String content = SharedPreferencesUtil.getInstance(context).getString(User.getInstance().getUid()+"JOB_VISITE_HISTORY_SALARY_RANGE", "");
		if (StringUtils.isEmpty(content)) {
			SharedPreferencesUtil.getInstance(context).setString(User.getInstance().getUid()+"JOB_VISITE_HISTORY_SALARY_RANGE", salary);
		} else {
			ArrayList<String> salarys = new ArrayList<String>(Arrays.asList(content.split(",")));
			// Same ten-entry cap as the category history; "> 9" means the oldest entry is dropped
			// once ten are stored.
			if(salarys.size() > 9){
				salarys.remove(0);
			}
			salarys.add(salary);
			SharedPreferencesUtil.getInstance(context).setString(User.getInstance().getUid()+"JOB_VISITE_HISTORY_SALARY_RANGE", StringUtils.join(salarys, ","));
		}
	}
	
	public static final boolean SERVICE_DEBUG = true; 
}
