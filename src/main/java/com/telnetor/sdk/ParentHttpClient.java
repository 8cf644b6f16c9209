package com.telnetor.sdk;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Lets the owning activity supply each request, and keeps a reference to that activity for the
 * client's whole lifetime.
 */
final class ParentHttpClient extends AsyncHttpClient
{
	final ParentActivity activity;

	ParentHttpClient(ParentActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	protected final AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient defaulthttpclient, HttpContext httpcontext, HttpUriRequest httpurirequest, String s, ResponseHandlerInterface responsehandlerinterface, Context context)
	{
		AsyncHttpRequest asynchttprequest = activity.getHttpRequest(defaulthttpclient, httpcontext, httpurirequest, s, responsehandlerinterface, context);
		// A null from the activity means it supplied no request, so the library's default request
		// is built instead.
		if (asynchttprequest == null)
			asynchttprequest = super.newAsyncHttpRequest(defaulthttpclient, httpcontext, httpurirequest, s, responsehandlerinterface, context);
		return asynchttprequest;
	}
}
