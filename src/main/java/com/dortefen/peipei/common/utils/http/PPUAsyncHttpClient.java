/*
 * Sets up each new client with a 30-second timeout. When the current User has a PPU value, it also
 * adds a Cookie header that joins that value with the user id, a fixed source value, the VIP flag
 * and the device id as token. The header is set only at construction, so a client built before
 * login carries no cookie.
 */
package com.dortefen.peipei.common.utils.http;

import android.text.TextUtils;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.AndroidUtil;

public class PPUAsyncHttpClient extends AsyncCacheHttpClient {

	private static int TIME_OUT = 30000;
	
	public PPUAsyncHttpClient() {
		super();
		this.setTimeout(TIME_OUT);
		setPPU();
	}

	public PPUAsyncHttpClient(boolean isUseCache) {
		super(isUseCache);
		this.setTimeout(TIME_OUT);
		setPPU();
	}
	
	public PPUAsyncHttpClient(Object data) {
		super(data);
		this.setTimeout(TIME_OUT);
		setPPU();
	}
	
	private void setPPU(){
		User user = User.getInstance();
		if(user != null){
			if(!TextUtils.isEmpty(User.getInstance().getPPU())){
				// Any exception while reading the device id or adding the header is printed, and
				// the client goes on without the Cookie header.
				try {
					String deviceUid = AndroidUtil.getDeviceId(App.getApp()) ;	
					addHeader("Cookie", User.getInstance().getPPU() +
							";uid=" + user.getUid() +";source=17;isvip=" + user.isVip() + ";token=" + deviceUid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
