/*
 * Wraps the loopj async client so that GET and POST calls can be answered from stored text instead
 * of the network. Each overridden request method first calls handleByCache. When caching is on and
 * HttpCacheUtil returns text for the cache key, the handler's onSuccess gets status 200, null
 * headers and that text's bytes, and the method returns null without sending anything. On a miss,
 * the key is handed to the HttpResponse handler so its success path stores the new body under that
 * same key.
 */
package com.dortefen.peipei.common.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;

public class AsyncCacheHttpClient extends AsyncDataHttpClient {

	private boolean mIsUseCache = false;
	/**
	 * An empty key makes handleByCache take the request URL as the key, and that URL then stays
	 * here for later calls on this instance.
	 */
	private String mCacheKey = "";
	
	public AsyncCacheHttpClient() {
		super();
	}
	
	public AsyncCacheHttpClient(Object data) {
		super(data);
	}
	
	public AsyncCacheHttpClient(boolean cache) {
		super();
		mIsUseCache = cache;
	}
	
	public String getCacheKey() {
		return mCacheKey;
	}

	public void setCacheKey(String cacheKey) {
		mCacheKey = cacheKey;
	}

	public boolean isUseCache() {
		return mIsUseCache;
	}

	public void setIsUseCache(boolean useCache, String cacheKey) {
		mCacheKey = cacheKey;
		mIsUseCache = useCache;
	}

	public void setIsUseCache(boolean isUseCache) {
		mIsUseCache = isUseCache;
	}

	@Override
	public RequestHandle get(Context c, String url, RequestParams param,
			ResponseHandlerInterface responseHandler) {
		// A null RequestHandle means the reply came from the cache and there is no request to
		// cancel.
		if (handleByCache(url, responseHandler)) {
			return null;
		}
		return super.get(c, url, param, responseHandler);
	}

	@Override
	public RequestHandle get(Context c, String url, Header[] headers,
			RequestParams params, ResponseHandlerInterface responseHandler) {
		if (handleByCache(url, responseHandler)) {
			return null;
		}
		return super.get(c, url, headers, params, responseHandler);
	}

	@Override
	public RequestHandle post(Context c, String url, HttpEntity entity,
			String contentType, ResponseHandlerInterface responseHandler) {
		if (handleByCache(url, responseHandler)) {
			return null;
		}
		return super.post(c, url, entity, contentType, responseHandler);
	}

	@Override
	public RequestHandle post(Context c, String url, Header[] headers,
			RequestParams params, String contentType,
			ResponseHandlerInterface responseHandler) {
		if (handleByCache(url, responseHandler)) {
			return null;
		}
		return super.post(c, url, headers, params, contentType,
				responseHandler);
	}

	@Override
	public RequestHandle post(Context c, String url, Header[] headers,
			HttpEntity entity, String contentType,
			ResponseHandlerInterface responseHandler) {
		if (handleByCache(url, responseHandler)) {
			return null;
		}
		return super.post(c, url, headers, entity, contentType,
				responseHandler);
	}

	/**
	 * Returns true only when the response has already been delivered from the cache; false means
	 * the caller must send the real request.
	 */
	private boolean handleByCache(String url, ResponseHandlerInterface responseHandler) {
		if (mIsUseCache) {
			if (TextUtils.isEmpty(getCacheKey())) {
				setCacheKey(url);
			}
			String cache = HttpCacheUtil.getUrlCache(getCacheKey());
			if (cache != null) {
				// The cast requires the handler to be an AsyncHttpResponseHandler; any other
				// ResponseHandlerInterface throws ClassCastException.
				AsyncHttpResponseHandler handler = (AsyncHttpResponseHandler) responseHandler;
				if (handler != null) {
					// onSuccess is called directly on the calling thread, not through
					// handleMessage, so HttpResponse does not store the cached text again.
					handler.onSuccess(HttpStatus.SC_OK, null, cache.getBytes());
					return true;
				}
			} else {
				// On a miss the handler must be an HttpResponse, because that type writes the body
				// under the key after a successful reply.
				HttpResponse handler = (HttpResponse) responseHandler;
				if (handler != null) {
					handler.setCacheKey(getCacheKey());
				}
			}
		}
		return false;
	}
}
