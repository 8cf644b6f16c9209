/*
 * Base handler for replies: on success it stores the body text under the key set by
 * AsyncCacheHttpClient, and saves a session cookie containing PPU to the current User.
 */
package com.dortefen.peipei.common.utils.http;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dortefen.peipei.common.model.bean.user.User;

import org.apache.http.Header;
import org.apache.http.message.BufferedHeader;

public abstract class HttpResponse extends AsyncHttpResponseHandler {
	
	private String mCacheKey = "";
	
	public void setCacheKey(String cacheKey) {
		mCacheKey = cacheKey;
	}
	
	/**
	 * 请求回调接口
	 */
	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == SUCCESS_MESSAGE) { // onSuccess
			Object[] response = (Object[])msg.obj;
			// loopj packs a success message as status, headers and body, so index 1 holds the
			// headers and index 2 the body bytes.
			if (response != null && response.length >= 3) {
				String result = new String((byte[]) response[2]);
				// 对数据进行落地缓存 
				HttpCacheUtil.setUrlCache(result, mCacheKey);
				Header[] headers = (Header[]) response[1];
				if (headers != null) {
					for (int i = 0; i < headers.length; i++) {
						// Each header must be a BufferedHeader for this cast; the loop stops at
						// the first Set-Cookie value that contains PPU.
						BufferedHeader header = (BufferedHeader) headers[i];
						if(header.getName().equalsIgnoreCase("Set-Cookie")){
							if(header.getValue().indexOf("PPU") != -1){
								User.getInstance().setPPU(header.getValue());
								break;
							}
						}
					}
				}
			}
		} 
		// Runs for every message so loopj still dispatches onSuccess, onFailure and the other
		// callbacks.
		super.handleMessage(msg);
	}
}
