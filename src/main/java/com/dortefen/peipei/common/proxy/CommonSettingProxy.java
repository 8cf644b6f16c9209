/*
 * Builds the fixed list of five setting rows, pairing each label with the drawable at the same
 * index; nothing is loaded or sent through callback.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.model.bean.common.SettingEntity;

import java.util.ArrayList;

public class CommonSettingProxy extends BaseProxy {
	/**
	 * Read by the same index as mLables, so both arrays must keep equal lengths; a shorter
	 * mDrawables would make getListData throw.
	 */
	private int[] mDrawables = { -1, -1, -1, -1, -1 };
	private String[] mLables = { "消息提醒", "占位", "检查更新", "意见反馈", "关于我们" };

	public CommonSettingProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public CommonSettingProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * Returns a new list on every call.
	 */
	public ArrayList<SettingEntity> getListData() {
		ArrayList<SettingEntity> list = new ArrayList<SettingEntity>();
		for (int i = 0; i < mLables.length; i++) {
			list.add(new SettingEntity(mLables[i], mDrawables[i]));
		}
		return list;
	}

}
