/*
 * Gives callers a short-named client with PPUAsyncHttpClient's timeout, cookie and cache
 * behaviour.
 */
package com.dortefen.peipei.common.utils.http;

/**
 * 进行网络请求通信类
 */
public class HttpClient extends PPUAsyncHttpClient{

	public HttpClient() {
		super();
	}

	public HttpClient(boolean isUseCache) {
		super(isUseCache);
	}
	
	public HttpClient(Object data) {
		super(data);
	}
}
