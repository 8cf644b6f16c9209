/*
 * An AsyncHttpClient subclass that lets its ParentActivity supply the request object for each HTTP
 * call.
 */
package com.telnetor.sdk;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

final class ParentHttpClient extends AsyncHttpClient
{
	final ParentActivity activity;

	ParentHttpClient(ParentActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	protected final AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context)
	{
		// The activity is asked first; a null result falls back to the library's default request
		// built from the same arguments, so the activity can take over only the requests it
		// chooses.
		AsyncHttpRequest request = activity.getHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
		if (request == null)
			request = super.newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
		return request;
	}
}
