/*
 * Fetches the district list for a city id and hands the parsed result to the base proxy's callback
 * inside a ProxyEntity tagged with an action string. The two request methods share the same URL,
 * the same response envelope checks and the same filtering. They differ only in what they deliver:
 * initClassData wraps each district in a ShowData, while initClassData_After delivers the bare
 * JobDistrictVo objects. initData and initData_After are thin entry points that tag both results
 * with GET_JOB_DISTRICT_LIST_DATA1. Each request builds its own client and entity, so this class
 * keeps no state between calls.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.http.PPUAsyncHttpClient;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.vo.ShowData;
import com.dortefen.peipei.job.model.JobDistrictVo;
import com.dortefen.peipei.job.model.JobInterfaceConfig;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobDistrictSelectorProxy extends BaseProxy {
	public static final String GET_JOB_DISTRICT_LIST_DATA1 = "get_job_district_list_data1";
	public static final String GET_JOB_DISTRICT_LIST_DATA2 = "get_job_district_list_data2";

	public JobDistrictSelectorProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public JobDistrictSelectorProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * Both entry points use the DATA1 action, so a receiver sees the same action for the ShowData
	 * list and for the JobDistrictVo list and must know which method it called.
	 */
	public void initData(int cid) {
		this.initClassData(cid, GET_JOB_DISTRICT_LIST_DATA1);
	}
	
	public void initData_After(int cid) {
		this.initClassData_After(cid, GET_JOB_DISTRICT_LIST_DATA1);
	}

	/**
	 * The cid is appended as the only query parameter, so cid 12 gives TAB_WORK_DITRICTS followed
	 * by ?cid=12. The entity is filled in by whichever handler the client invokes, and that
	 * handler ends by calling callback.
	 */
	public void initClassData(final int cid, final String action) {
		PPUAsyncHttpClient httpClient = new PPUAsyncHttpClient(true);
		String url = JobInterfaceConfig.TAB_WORK_DITRICTS + "?cid="+cid;
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(action);
		httpClient.get(mContext, url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			    // The body is decoded with the platform default charset.
			    String responseText = new String(responseBody);
				Log.d(JobDistrictSelectorProxy.this.getTag(), "GET_JOB_DISTRICT_LIST_DATA:" + responseText);
				try {
					JSONObject jsonObject = new JSONObject(responseText);
					// Two envelope levels must both report zero: first the outer respCode, then
					// resultcode inside respData, which arrives as a JSON string and is parsed a
					// second time.
					if (jsonObject.getInt("respCode") == 0) {
						JSONObject respData = new JSONObject(jsonObject.getString("respData"));
						ArrayList<ShowData> showDatas = new ArrayList<ShowData>();
						// The result array is read before resultcode is checked, so a response
						// with no result key goes to the JSONException branch even when it carries
						// an error msg.
						JSONArray resultDataArray = respData.getJSONArray("result");
						if (respData.getInt("resultcode") == 0) {
							for (int i = 0; i < resultDataArray.length(); i++) {
								// Entries whose districtname equals the literal 不限 are dropped, so
								// a result of three entries where one has that name yields a
								// two-element list. A missing field in any entry throws and
								// discards the whole list.
								if (!resultDataArray.getJSONObject(i).getString("districtname").equals("不限")) {
									JobDistrictVo vo = new JobDistrictVo();
									ShowData showData = new ShowData();
									vo.setDistrictId(resultDataArray.getJSONObject(i).getInt("districtid"));
									vo.setLevel(resultDataArray.getJSONObject(i).getInt("level"));
									vo.setDistrictName(resultDataArray.getJSONObject(i).getString("districtname"));
									vo.setLatitude(resultDataArray.getJSONObject(i).getDouble("latitude"));
									vo.setLongitude(resultDataArray.getJSONObject(i).getDouble("longitude"));
									// Every district gets hasChildren false, whatever its level
									// value.
									vo.setHasChildren(false);
									// mPosition carries the district id rather than the list
									// index, and mValue holds the full JobDistrictVo.
									showData.mPosition = resultDataArray.getJSONObject(i).getInt("districtid");
									showData.mLabel = resultDataArray.getJSONObject(i).getString("districtname");
									showData.mValue = vo;
									showDatas.add(showData);
								}
							}
							// An empty result, or one where every entry was filtered out, still
							// succeeds with an empty list.
							entity.setErrorCode(0);
							entity.setData(showDatas);
						} else {
							// On an inner failure the server's msg becomes the data, so the
							// receiver gets a String instead of a list.
							entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
							entity.setData(respData.getString("msg"));
							Log.e(JobDistrictSelectorProxy.this.getTag(), "getResumeList response result error!");
						}
					} else {
						entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
						Log.e(JobDistrictSelectorProxy.this.getTag(), "getResumeList response error!");
						entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
					Log.e(JobDistrictSelectorProxy.this.getTag(), "getResumeList data error!");
					entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
				}
				// Reached after every branch above, including the JSONException catch, so each
				// parsed response produces one callback.
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A transport failure reports the same code and message as a malformed response.
				entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
				Log.e(JobDistrictSelectorProxy.this.getTag(), "getResumeList error!");
				entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
				callback(entity);
			}
		});
	}

	/**
	 * Same request, envelope checks and filter as initClassData, but it delivers
	 * ArrayList<JobDistrictVo> directly and logs through Logger.
	 */
	public void initClassData_After(final int cid, final String action) {
		PPUAsyncHttpClient httpClient = new PPUAsyncHttpClient(true);
		String url = JobInterfaceConfig.TAB_WORK_DITRICTS + "?cid="+cid;
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(action);
		Logger.d("AsyncCacheHttpResponseHandler:", url);
		httpClient.get(mContext, url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			    String responseText = new String(responseBody);
				Logger.d(JobDistrictSelectorProxy.this.getTag(),"GET_JOB_DISTRICT_LIST_DATA:",responseText);
				try {
					JSONObject jsonObject = new JSONObject(responseText);
					if (jsonObject.getInt("respCode") == 0) {
						JSONObject respData = new JSONObject(jsonObject.getString("respData"));
						ArrayList<JobDistrictVo> arr = new ArrayList<JobDistrictVo>();
						JSONArray resultDataArray = respData.getJSONArray("result");
						if (respData.getInt("resultcode") == 0) {
							for (int i = 0; i < resultDataArray.length(); i++) {
								if (!resultDataArray.getJSONObject(i).getString("districtname").equals("不限")) {
									JobDistrictVo vo = new JobDistrictVo();
									vo.setDistrictId(resultDataArray.getJSONObject(i).getInt("districtid"));
									vo.setLevel(resultDataArray.getJSONObject(i).getInt("level"));
									vo.setDistrictName(resultDataArray.getJSONObject(i).getString("districtname"));
									vo.setLatitude(resultDataArray.getJSONObject(i).getDouble("latitude"));
									vo.setLongitude(resultDataArray.getJSONObject(i).getDouble("longitude"));
									vo.setHasChildren(false);
									arr.add(vo);
								}
							}
							entity.setErrorCode(0);
							entity.setData(arr);
						} else {
							entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
							entity.setData(respData.getString("msg"));
							Logger.e(JobDistrictSelectorProxy.this.getTag(),"getResumeList response result error!");
						}
					} else {
						entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
						Logger.e(JobDistrictSelectorProxy.this.getTag(),"getResumeList response error!");
						entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
					Logger.e(JobDistrictSelectorProxy.this.getTag(),"getResumeList data error!");
					entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
				Logger.e(JobDistrictSelectorProxy.this.getTag(),"getResumeList error!");
				entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
				callback(entity);
			}
		});
	}
	
	
}
