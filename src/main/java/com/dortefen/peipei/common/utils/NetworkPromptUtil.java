/*
 * Shows or hides a network-down prompt inside a given screen view, driven by connectivity-change
 * broadcasts. The constructor looks up the prompt layout once. initReceiver registers the
 * receiver, or, if it is already registered, clears the pause flag and reapplies the last known
 * state. pause stops any further visibility changes, and destroy unregisters the receiver and
 * drops the context. The receiver works out isOnline from the Wi-Fi and mobile network info and
 * passes it through changeChatType, which ignores updates while paused.
 */
package com.dortefen.peipei.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.log.Logger;

/**
 * 消息界面网络监听
 */
public class NetworkPromptUtil
{
	private static final String mTag = "NetworkPromptUtil";
	private Context mContext;
	private IMLinearLayout mOperationsLayout;
	private View mView;
	
	private boolean isPause;//是否暂停 , 在退出页面之前一定要暂停，否则会更改Layout 的visibility,而Layout 是在销毁的View 上， 会报错的；
	/**
	 * Starts false and is set only by the receiver; a repeat call to initReceiver reapplies
	 * whatever value it holds.
	 */
	private boolean isOnline;//在网
	private ChatSocketStateReceiver mReceiver;
	/**
	 * Set once registration actually happens, so later initReceiver calls take the resume path
	 * instead of registering again.
	 */
	private boolean registered;


	public NetworkPromptUtil(Context context,View view) {
		super();
		this.mContext = context;
		this.mView=view;
		if(this.mView!=null){
			// Stays null when view is null, and showNetWorkDisabledPrompt then does nothing.
			mOperationsLayout = (IMLinearLayout)mView.findViewById(R.id.common_chat_network_prompt_view);	
		}
		
	}
	
	/**
	 * 初始化BroadcastReceiver 广播，如果在activity->onCreate中调用，一定要在destroy调用其对应消耗的方法；如果在OnResume中调用，一定要在OnPause中覆写其消耗的方法;
	 * 另外防止多次重复调用，其实内部已经作处理了;
	 */
	public void initReceiver() {
		// A repeat call, for example from onResume after pause, does not register again. It
		// resumes updates and redraws the prompt from the last state the receiver saw.
		if (registered) {
			this.isPause=false;
			changeChatType(isOnline);
			return;
		}
		
		if (mReceiver == null) {
			mReceiver = new ChatSocketStateReceiver();
		}
		
		// With a null context, for example after destroy, nothing is registered and registered
		// stays false.
		if (mContext != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			mContext.registerReceiver(mReceiver, filter);
			Logger.d(mTag, "设置监听");
			registered = true;
		}
	}
	/**
	 * 暂停界面 <br/>
	 * 页面暂停，一定要调用，否则，在ReActive的时，会由于更改了Activity上的Layout 而报错；
	 */
	public void pause(){
		// Only sets the flag. The receiver stays registered and keeps updating isOnline, which
		// initReceiver reapplies on resume.
		isPause=true;
		return;
	}
	
	/**
	 * 销毁<br/>
	 * 界面销毁时，一定要调用这个方法；否则会导致内存泄露；
	 */
	public void destroy() {
		if (mContext != null) {
			if (mReceiver != null) {
				mContext.unregisterReceiver(mReceiver);
			}
		}
		if(mView!=null){
			mView=null;
		}
		// With the context cleared, showNetWorkDisabledPrompt returns early for any broadcast
		// still being delivered.
		mContext = null;
		Logger.d(mTag, "销毁");
		return;
	}
	
	private void changeChatType(boolean isOnline) {
		if (this.isPause) {
			return;
		}
		showNetWorkDisabledPrompt(isOnline);
	}
	
	private void showNetWorkDisabledPrompt(boolean connectionStatus) {
		if (mContext == null || mOperationsLayout == null
				|| this.isPause)
			return;
		
		Logger.d(mTag, "网络更改状态：" + connectionStatus);
		// false (offline) shows the prompt; true hides it with GONE, so it takes no layout space.
		if (!connectionStatus) {
			// 显示断网提示信息
			mOperationsLayout.setVisibility(View.VISIBLE);
			
		} else {
			mOperationsLayout.setVisibility(View.GONE);
		}
	}

	private class ChatSocketStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try
			{
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				
				// 判断WIFI网
				if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
					isOnline = true;
				} else {
					isOnline = false;
					if(mobNetInfo != null && mobNetInfo.isConnected()){
						isOnline = true;
					}
				}
				Logger.d(mTag, "在网：" + isOnline);
				
				changeChatType(isOnline);
			}
			catch (Exception e)
			{
				// Exceptions are swallowed, so a failed lookup just drops this broadcast without
				// changing the prompt.
				return;
			}
		}
	}
}
