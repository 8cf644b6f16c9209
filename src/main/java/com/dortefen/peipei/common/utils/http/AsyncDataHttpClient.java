/*
 * Extends the loopj async client with one object, set only through the constructor, that callers
 * read back through getData.
 */
package com.dortefen.peipei.common.utils.http;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 用于传递一些请求上下文数据，在回调时使用
 */
class AsyncDataHttpClient extends AsyncHttpClient{
	
	private Object mData;

	public Object getData() {
		return mData;
	}

	public AsyncDataHttpClient() {
		super();
	}
	
	public AsyncDataHttpClient(Object data) {
		super();
		mData = data;
	}
}
