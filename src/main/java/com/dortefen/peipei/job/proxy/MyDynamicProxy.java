/*
 * Pages through the user's own posts and through the per-post list fetched from the getdetail
 * endpoint, publishes a post by uploading its image and then adding it, and deletes a post, all
 * over HTTP. Each request builds a ProxyEntity preset with a failure action and switches it to the
 * success action only when the JSON reply has respCode 0 and parses. Every response, good or bad,
 * ends in exactly one callback with that entity. The two page counters are shared state: the
 * refresh methods reset them to 1, and each successfully parsed page advances them. The publish
 * path carries a source tag from publishDynamicFromType to addDynamic.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.vo.DynamicPublishVO;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.ImageUploader;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.DynamicListItemData;
import com.dortefen.peipei.job.model.SayGoodData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDynamicProxy extends BaseProxy {

	public final static String GET_DYNAMIC_LIST_SUCCESS = "GET_DYNAMIC_LIST_SUCCESS";
	public final static String GET_DYNAMIC_LIST_FAIL = "GET_DYNAMIC_LIST_FAIL";
	public final static String GET_MORE_DYNAMIC_LIST_SUCCESS = "GET_MORE_DYNAMIC_LIST_SUCCESS";
	public final static String GET_MORE_DYNAMIC_LIST_FAIL = "GET_MORE_DYNAMIC_LIST_FAIL";
	public final static String DELETE_DYNAMIC_SUCCESS = "DELETE_DYNAMIC_SUCCESS";
	public final static String DELETE_DYNAMIC_FAIL = "DELETE_DYNAMIC_FAIL";
	public final static String ADD_DYNAMIC_SUCCESS = "ADD_DYNAMIC_SUCCESS";
	public final static String ADD_DYNAMIC_FAIL = "ADD_DYNAMIC_FAIL";
	public final static String GET_SAY_GOOD_LIST_SUCCESS = "GET_SAY_GOOD_LIST_SUCCESS";
	public final static String GET_SAY_GOOD_LIST_FAIL = "GET_SAY_GOOD_LIST_FAIL";
	public final static String GET_MORE_SAY_GOOD_LIST_SUCCESS = "GET_MORE_SAY_GOOD_LIST_SUCCESS";
	public final static String GET_MORE_SAY_GOOD_LIST_FAIL = "GET_MORE_SAY_GOOD_LIST_FAIL";
	public final static String UPLOAD_PICTURE_SUCCESS = "UPLOAD_PICTURE_SUCCESS";
	public final static String FROM_ROSE_ACTIVITY = "FROM_ROSE_ACTIVITY";
	
	/**
	 * Page to request next in the post list. A value of 1 selects the first-load action names, and
	 * any other value selects the "more" names. It advances only after a page parses.
	 */
	private int mDynamicListPageNum = 1;
	private final int mDynamicListPageSize = 10;
	private int mSayGoodListPageNum = 1;
	private final int mSayGoodListPageSize = 10;
	/**
	 * Set by publishDynamicFromType and read and reset by addDynamic, so it applies to a single
	 * add.
	 */
	private String mPublishDynamicFromType = "";

	public MyDynamicProxy(Handler callbackHandler, Context context) {
		super(callbackHandler, context);
	}

	public void refreshDynamicList() {
		mDynamicListPageNum = 1;
		getDynamicList();
	}

	/**
	 * Fetches the page held in mDynamicListPageNum with 10 items per page. Call refreshDynamicList
	 * for the first page.
	 */
	public void getDynamicList() {
		final ProxyEntity entity = new ProxyEntity();
		// The action is preset to failure so that every path that does not reach the success
		// branch still reports failure.
		if (mDynamicListPageNum == 1)
			entity.setAction(GET_DYNAMIC_LIST_FAIL);
		else
			entity.setAction(GET_MORE_DYNAMIC_LIST_FAIL);

		String url = "http://web.service.example/peipei/dynamic/getlist";
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("pagenum", mDynamicListPageNum);
		params.put("pagesize", mDynamicListPageSize);
		httpClient.get(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody, "UTF-8");
					JSONObject json = new JSONObject(str);
					// If respCode is missing, it reads as -1 and is handled as a failure.
					int respCode = json.optInt("respCode", -1);
					if (respCode == 0) {
						JSONArray arrayJson = json.optJSONArray("respData");
						// If respData is absent or not an array, the failure action stays and the
						// page number does not advance.
						if (arrayJson != null) {
							int arrayJsonLength = arrayJson.length();
							ArrayList<DynamicListItemData> dynamicList = new ArrayList<DynamicListItemData>();
							for (int i = 0; i < arrayJsonLength; i++) {
								DynamicListItemData item = new DynamicListItemData();
								JSONObject itemJson = arrayJson.getJSONObject(i);
								item.setDynid(itemJson.optString("dynid"));
								// A missing dyntime becomes 0.
								item.setDyntime(itemJson.optLong("dyntime", 0));
								item.setImageurl(itemJson.optString("imageurl"));
								item.setText(itemJson.optString("text"));
								item.setCount(itemJson.optString("count"));
								dynamicList.add(item);
							}
							entity.setData(dynamicList);
							if (mDynamicListPageNum == 1)
								entity.setAction(GET_DYNAMIC_LIST_SUCCESS);
							else
								entity.setAction(GET_MORE_DYNAMIC_LIST_SUCCESS);
							// For example, a refresh requests pagenum=1 and, on success, moves the
							// counter to 2. The next getDynamicList call then sends pagenum=2 and
							// reports GET_MORE_DYNAMIC_LIST_SUCCESS.
							mDynamicListPageNum++;
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This sits outside the try, so decoding or JSON errors still produce a callback
				// carrying the preset failure action.
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.d(getTag(), "get dynamic list fail");
				callback(entity);
			}
		});
	}

	public void refreshSayGoodList(String dynid) {
		mSayGoodListPageNum = 1;
		getSayGoodList(dynid);
	}

	/**
	 * Uses the same pattern as getDynamicList, filtered by dynid. One counter serves every dynid,
	 * so call refreshSayGoodList when switching to another post to restart at page 1.
	 */
	public void getSayGoodList(String dynid) {
		final ProxyEntity entity = new ProxyEntity();
		if (mSayGoodListPageNum == 1)
			entity.setAction(GET_SAY_GOOD_LIST_FAIL);
		else
			entity.setAction(GET_MORE_SAY_GOOD_LIST_FAIL);

		String url = "http://web.service.example/peipei/dynamic/getdetail";
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("dynid", dynid);
		params.put("pagenum", mSayGoodListPageNum);
		params.put("pagesize", mSayGoodListPageSize);
		httpClient.get(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody, "UTF-8");
					Log.d("match", "getSayGoodList onSuccess = " + str);
					JSONObject json = new JSONObject(str);
					int respCode = json.optInt("respCode", -1);
					if (respCode == 0) {
						JSONArray arrayJson = json.optJSONArray("respData");
						if (arrayJson != null) {
							int arrayJsonLength = arrayJson.length();
							ArrayList<SayGoodData> SayGoodList = new ArrayList<SayGoodData>();
							for (int i = 0; i < arrayJsonLength; i++) {
								SayGoodData item = new SayGoodData();
								JSONObject itemJson = arrayJson.getJSONObject(i);
								item.setUserid(itemJson.optString("userid"));
								item.setUsername(itemJson.optString("username"));
								item.setIcon(itemJson.optString("icon"));
								item.setTime(itemJson.optString("time"));
								item.setText(itemJson.optString("text"));
								SayGoodList.add(item);
							}
							entity.setData(SayGoodList);
							if (mSayGoodListPageNum == 1)
								entity.setAction(GET_SAY_GOOD_LIST_SUCCESS);
							else
								entity.setAction(GET_MORE_SAY_GOOD_LIST_SUCCESS);
							// The counter advances only after a successful parse, so a failed page
							// is requested again on the next call.
							mSayGoodListPageNum++;
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.d(getTag(), "get say good list fail");
				callback(entity);
			}
		});
	}

	/**
	 * Records where the publish came from before starting it. addDynamic reads the value once the
	 * image upload finishes.
	 */
	public void publishDynamicFromType(final String tempImagePath, final String text, final String topic,
			final String district, final String fromType) {
		mPublishDynamicFromType = fromType;
		publishDynamic(tempImagePath, text, topic, district);
	}
	
	/**
	 * The image upload comes first. If the upload fails, ADD_DYNAMIC_FAIL is sent and the add
	 * request is never made.
	 */
	public void publishDynamic(final String tempImagePath, final String text, final String topic, final String district) {
		ImageUploader.uploadImage(tempImagePath, new ImageUploader.ImageUploaderStateChangeHandler() {

			@Override
			public void OnUploadError() {
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(ADD_DYNAMIC_FAIL);
				callback(entity);
			}

			@Override
			public void OnUploadComplete(String path) {
				// The stored picture URL is Config.DOWNLOAD_SERVER_URL() followed by the uploaded
				// path. The add request starts before UPLOAD_PICTURE_SUCCESS, with that same URL,
				// is sent, and the add result comes later through its own callback.
				addDynamic(Config.DOWNLOAD_SERVER_URL() + path, text, topic, district);
				ProxyEntity entity = new ProxyEntity(UPLOAD_PICTURE_SUCCESS, Config.DOWNLOAD_SERVER_URL() + path);
				callback(entity);
			}

			@Override
			public void OnStartUpload() {

			}
		});
	}
	
	public void addDynamic(final String picUrl,
			final String text, final String topic, final String district) {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ADD_DYNAMIC_FAIL);
		// The tag is copied and then cleared, so a later direct addDynamic call does not carry it
		// over.
		final String fromType = mPublishDynamicFromType;
		mPublishDynamicFromType = "";
		String url = "http://web.service.example/peipei/dynamic/add";
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("pic", picUrl);
		params.put("text", text);
		params.put("districtid", district);
		params.put("topicid", topic);
		httpClient.post(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody, "UTF-8");
					JSONObject json = new JSONObject(str);
					int respCode = json.optInt("respCode", -1);
					if (respCode == 0) {
						entity.setAction(ADD_DYNAMIC_SUCCESS);
						DynamicPublishVO vo = new DynamicPublishVO();
						// respData must be an object holding a topic object. If either is missing,
						// getJSONObject throws and no data is set.
						JSONObject jarr = json.getJSONObject("respData");
						JSONObject topicobj = jarr.getJSONObject("topic");
						vo.setTopicid(topicobj.optString("topicid"));
						vo.setTopicname(topicobj.optString("topicname"));
						vo.setTopicNum(topicobj.optString("topicnum"));
						vo.setTime(jarr.optLong("time"));
						vo.setDynid(jarr.optString("dynid"));
						// hasTopic depends on whether the caller passed a non-empty topic, not on
						// what the server returned.
						if (!StringUtils.isNullOrEmpty(topic)) {
							vo.setHasTopic(true);
						}
						entity.setData(vo);
						
						// 玫瑰卡活动统计代码
						if (FROM_ROSE_ACTIVITY.equals(fromType)) {
							// The tracking event is logged only when the publish was started with
							// FROM_ROSE_ACTIVITY.
							Logger.trace("rose_success_dynamic", null, "sex", UserInfo.getUserSex());
						}
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.d(getTag(), statusCode);
				Logger.d(getTag(), "add dynamic fail");
				callback(entity);
			}
		});
	}
	
	/**
	 * Reports DELETE_DYNAMIC_SUCCESS only when respCode is 0. No other part of the reply is read.
	 */
	public void deleteDynamic(String dynid) {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(DELETE_DYNAMIC_FAIL);
		String url = "http://web.service.example/peipei/dynamic/del";
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("dynid", dynid);
		httpClient.get(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
					int respCode = json.optInt("respCode", -1);
					if (respCode == 0) {
						entity.setAction(DELETE_DYNAMIC_SUCCESS);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// HTTP failures log the status code and report the preset DELETE_DYNAMIC_FAIL.
				Logger.e(getTag(), statusCode, "delete dynamic fail");
				callback(entity);
			}
		});
	}
}
