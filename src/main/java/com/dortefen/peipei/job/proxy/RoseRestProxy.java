/*
 * Fetches one page of 15 of the user's remaining roses and posts the result through callback.
 * getMyRestRose sends pageIndex as pagenum and parses a successful reply on an AsyncTask into
 * RoseDataVo items that carry only a product id and a description. A null parse result and a
 * network error both map to the failure action.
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
import com.dortefen.peipei.job.model.RoseDataVo;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoseRestProxy extends BaseProxy {

	public static final String QUERY_REST_ROSE_SUCCEED = "QUERY_REST_ROSE_SUCCEED";
	public static final String QUERY_REST_ROSE_FAILURE = "QUERY_REST_ROSE_FAILURE";

	private static final String GET_REST_ROSE_LIST_URL = "https://api.roses.example/peipei/flower/restproduct";

	public RoseRestProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * Read by getMyRestRose, which sends it as pagenum; its setter is named setPageIndexRest, and
	 * it starts at 1.
	 */
	private int pageIndex = 1;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndexRest(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void getMyRestRose() {
		// Only paging is sent here; no uid is added to this request.
		RequestParams params = new RequestParams();
		params.put("pagenum", pageIndex);
		params.put("pagesize", 15);
		Log.v("match", "getMyRestRose params: " + params.toString());
		HttpClient httpClient = new HttpClient();

		httpClient.get(GET_REST_ROSE_LIST_URL, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final byte[] body) {
				Log.v("match", "getMyRestRose sucess: " + new String(body));
                // execute() uses AsyncTask's default serial executor, so successive replies are
                // parsed one at a time and callback runs on that background thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        ArrayList<RoseDataVo> data = formatData(new String(body));
                        ProxyEntity entity = new ProxyEntity();
                        if (data == null) {
                            entity.setAction(QUERY_REST_ROSE_FAILURE);
                        } else {
                            entity.setAction(QUERY_REST_ROSE_SUCCEED);
                            entity.setData(data);
                        }
                        callback(entity);
                        return null;
                    }
                }.execute();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable throwable) {
				Log.e("match", "getMyRestRose onFailure");
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(QUERY_REST_ROSE_FAILURE);
				callback(entity);
			}
		});
	}

	/**
	 * Returns the parsed list, or an empty list when restlist is empty. It returns null when
	 * respCode is not "0" or when anything in the parse throws, such as a missing respData.
	 */
	private ArrayList<RoseDataVo> formatData(String dataStr) {

		ArrayList<RoseDataVo> roseArray = new ArrayList<RoseDataVo>();

		try {
			JSONObject jsonObj = new JSONObject(dataStr);
			String respCode = jsonObj.optString("respCode");
			if (respCode.equals("0")) {
				JSONObject respData = jsonObj.optJSONObject("respData");
				JSONArray jsonArray = respData.getJSONArray("restlist");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					RoseDataVo rose = new RoseDataVo();
					rose.setmProductId(obj.optString("pid"));
					// Only pid and descri are read; the other RoseDataVo fields are left unset.
					rose.setmDescribe(obj.optString("descri"));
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
