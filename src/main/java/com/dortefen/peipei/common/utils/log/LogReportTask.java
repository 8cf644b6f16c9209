/*
 * Sends one tag and message pair as a form POST to a fixed report endpoint when run, so it can be
 * handed to a thread or executor. The request carries the tag, the message under key c and a fixed
 * sys label. Both response callbacks are empty, so the outcome is discarded.
 */
package com.dortefen.peipei.common.utils.log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;

import org.apache.http.Header;

final class LogReportTask implements Runnable {
	final String tag;
	final String msg;

	LogReportTask(String tag, String msg) {
		this.tag = tag;
		this.msg = msg;
	}

	@Override
	public void run() {
        HttpClient hc = new HttpClient();
        RequestParams params = new RequestParams();

		// uid is added only when a User instance exists.
		if(User.getInstance() != null) {
			params.put("uid", User.getInstance().getUid());
		}
        String url = "http://203.0.113.7:8099/report";
        params.put("tag", tag);
        params.put("sys", "androidDebug");
        params.put("c", msg);
        hc.post(url, params, new HttpResponse(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
	}
}
