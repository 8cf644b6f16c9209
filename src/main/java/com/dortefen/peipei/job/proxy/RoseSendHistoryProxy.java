/*
 * Fetches one page of the current user's sent-rose history from the server and reports the outcome
 * as a ProxyEntity through the inherited callback. The caller sets pageIndex, then calls
 * getSendRoseHistory. A successful HTTP reply is parsed off the response thread by formatData: a
 * null result means failure and an empty list means no records. The entity's action tells the
 * receiver which of five outcomes occurred, and only the two succeed actions carry data.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.job.model.RoseSendData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoseSendHistoryProxy extends BaseProxy {
	
	private static final String GET_SEND_ROSE_HISTORY_LIST_URL = "http://web.app.example/peipei/flower/sendlist";
	public static final String QUERY_SEND_ROSE_HISTORY_SUCCEED = "QUERY_SEND_ROSE_HISTORY_SUCCEED";
	public static final String QUERY_SEND_ROSE_NEXT_HISTORY_SUCCEED = "QUERY_SEND_ROSE_NEXT_HISTORY_SUCCEED";
	public static final String QUERY_SEND_ROSE_HISTORY_FAILURE = "QUERY_SEND_ROSE_HISTORY_FAILURE";	
	public static final String QUERY_SEND_ROSE_HISTORY_EMPTY = "QUERY_SEND_ROSE_HISTORY_EMPTY";
	public static final String QUERY_SEND_ROSE_NEXT_HISTORY_EMPTY = "QUERY_SEND_ROSE_NEXT_HISTORY_EMPTY";
	/**
	 * Page number sent as pagenum; only the value 1 counts as the first page, so any other value
	 * yields the NEXT actions.
	 */
	private int pageIndex = 1;
	
	public RoseSendHistoryProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void getSendRoseHistory() {
		RequestParams params = new RequestParams();
		// Captured at request time because the callbacks run later and classify on this copy, not
		// on the field, which may change while the request is in flight.
		final int requestPage = pageIndex;
		params.put("uid", user.getUid());
		params.put("pagenum", pageIndex);
		params.put("pagesize", 15);
		Log.v("rose", "getSendRoseHistory params: " + params.toString());
		
		HttpClient httpClient = new HttpClient();
		httpClient.get(GET_SEND_ROSE_HISTORY_LIST_URL, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final byte[] response) {
				Log.v("rose", "getSendRoseHistory sucess: " + new String(response));
				// Parsing runs on the thread pool executor, so callback is invoked from a
				// background worker thread rather than from the HTTP response callback.
				new AsyncTask<Void, Void, Void>() {
					@Override
                    protected Void doInBackground(Void... params) {
						ArrayList<RoseSendData> data = formatData(new String(response));
						Log.v("rose", "getSendRoseHistory formatData");
						ProxyEntity entity = new ProxyEntity();
						// For example, respCode "1" gives null and FAILURE; respCode "0" with an
						// empty sendlist while requesting page 2 gives NEXT_EMPTY.
						if (data == null) {
							entity.setAction(QUERY_SEND_ROSE_HISTORY_FAILURE);
						} else {
							if (data.size() == 0) {
								if (requestPage == 1) {
									entity.setAction(QUERY_SEND_ROSE_HISTORY_EMPTY);
								} else {
									entity.setAction(QUERY_SEND_ROSE_NEXT_HISTORY_EMPTY);
								}
							} else {
								if (requestPage == 1) {
									entity.setAction(QUERY_SEND_ROSE_HISTORY_SUCCEED);
								} else {
									entity.setAction(QUERY_SEND_ROSE_NEXT_HISTORY_SUCCEED);
								}
							    entity.setData(data);
								
							}
						}
						callback(entity);
	                    return null;
                    } 
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);			
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable throwable) {
				Log.e("match", "getSendRoseHistory onFailure");
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(QUERY_SEND_ROSE_HISTORY_FAILURE);
				callback(entity);
			}
		});
	}
	
	/**
	 * Returns null when the body isn't JSON, respCode isn't "0", or respData or sendlist is
	 * missing (optJSONObject then yields null and the chained call throws into the catch).
	 * Otherwise it returns one RoseSendData per sendlist element, with absent keys read as empty
	 * strings by optString; a non-object element makes the cast throw and the whole result null.
	 */
	private ArrayList<RoseSendData> formatData(String dataStr) {
		ArrayList<RoseSendData> roseArray = new ArrayList<RoseSendData>();
		try {
			JSONObject jsonObj = new JSONObject(dataStr);			
			if (jsonObj.optString("respCode").equals("0")) {
				JSONArray jsonArray = jsonObj.optJSONObject("respData").getJSONArray("sendlist");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject roseJson = (JSONObject) jsonArray.get(i);
					RoseSendData rose = new RoseSendData();
					rose.setmProductId(roseJson.optString("pid"));
					rose.setmProductName(roseJson.optString("pname"));
					rose.setmToUid(roseJson.optString("touid"));
					rose.setmToName(roseJson.optString("touidname"));
					rose.setmToIcon(roseJson.optString("tousericon"));
					rose.setmTime(roseJson.optString("ts"));
					rose.setmSource(roseJson.optString("source"));
					roseArray.add(rose);
				}
			} else {
				roseArray = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			roseArray = null;
		}
		return roseArray;
	}

}
