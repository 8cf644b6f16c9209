/*
 * Talks to three server endpoints about single likes: listing liking users, reading a like count
 * and adding a like to another user. Each public method builds a fresh ProxyEntity and HttpClient
 * and sends one request. Each response callback sets an action string, plus data on success, then
 * passes the entity to the inherited callback once. A reply succeeds only when it parses as JSON
 * whose respCode is "0"; an HTTP failure, any other code or any parse exception maps to that
 * method's FAILED action. All three methods share the same callback path, so receivers tell
 * results apart by action.
 */
package com.dortefen.peipei.job.proxy;

import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.SingleLikeUserInfo;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SingleLikeProxy extends BaseProxy {
	private static final String GET_SINGLE_LIKE_LIST     = "http://web.app.example/peipei/user/getLikelist";
	private static final String GET_SINGLE_LIKE_COUNT    = "http://web.app.example/peipei/user/getLikeCount";
	private static final String ADD_SINGLE_LIKE          = "http://web.app.example/peipei/friend/addsinlike";	
	
	public static final String GET_SINGLE_LIKE_LIST_SUCCESS      = "GET_SINGLE_LIKE_LIST_SUCCESS";
	public static final String GET_SINGLE_LIKE_LIST_MORE_SUCCESS = "GET_SINGLE_LIKE_LIST_MORE_SUCCESS";
	public static final String GET_SINGLE_LIKE_LIST_FAILED       = "GET_SINGLE_LIKE_LIST_FAILED";
	public static final String GET_SINGLE_LIKE_COUNT_SUCCESS     = "GET_SINGLE_LIKE_COUNT_SUCCESS";
	public static final String GET_SINGLE_LIKE_COUNT_FAILED      = "GET_SINGLE_LIKE_COUNT_FAILED";
	public static final String ADD_SINGLE_LIKE_SUCCESS           = "ADD_SINGLE_LIKE_SUCCESS";
	public static final String ADD_SINGLE_LIKE_FAILED            = "ADD_SINGLE_LIKE_FAILED";


	public SingleLikeProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	/**
	 * The success action depends only on lastTime's sign: for example, 0 gives
	 * GET_SINGLE_LIKE_LIST_SUCCESS and 5 gives GET_SINGLE_LIKE_LIST_MORE_SUCCESS.
	 */
	public void getSingleLikeList(final long lastTime){		
		// Final so the anonymous response handler can fill and send it.
		final ProxyEntity entity = new ProxyEntity();
		HttpClient httpClient = new HttpClient();
		Log.d("devlog","url="+GET_SINGLE_LIKE_LIST);
		RequestParams params = new RequestParams();
		params.put("lastTime", lastTime);
		httpClient.get(GET_SINGLE_LIKE_LIST,params,new HttpResponse(){

			@Override
            public void onFailure(int errorCode, Header[] headers, byte[] error,
                    Throwable throwable) {
				entity.setAction(GET_SINGLE_LIKE_LIST_FAILED);	
				callback(entity);
				Log.e("devlog", "onFailure", throwable);
			}

			@Override
            public void onSuccess(int errorCode, Header[] headers, byte[] data) {
				try{					
					// Decoding as UTF-8; the checked encoding exception would fall into the
					// generic catch and report FAILED.
					String result = new String(data, "UTF-8");
					Log.d("devlog", GET_SINGLE_LIKE_LIST + "  onSuccess:"+result);
					JSONObject resultJson = new JSONObject(result);
		            String respCode = resultJson.getString("respCode");
		            if("0".equals(respCode)){
		            	// respData must be a JSON array here; any other shape makes getJSONArray
		            	// throw, and the whole call reports FAILED.
		            	JSONArray informationArray = resultJson.getJSONArray("respData");
		            	List<SingleLikeUserInfo> likeUserInfoList = new ArrayList<SingleLikeUserInfo>(informationArray.length());
						for(int i=0; i<informationArray.length(); i++){
							JSONObject object = informationArray.getJSONObject(i);
							SingleLikeUserInfo userInfo = new SingleLikeUserInfo();
							// Each field is set only when its key is present, so absent keys leave
							// the bean's defaults. A present key whose value can't be converted
							// throws and fails the whole list rather than skipping the entry.
							if(object.has("uid")){
								userInfo.setUid(object.getLong("uid"));
							}
							if(object.has("birthday")){
								userInfo.setBirthday(object.getString("birthday"));
							}
							if(object.has("icon")){
								userInfo.setIcon(object.getString("icon"));
								if(userInfo.getIcon()!=null && !userInfo.getIcon().contains("http://") && !userInfo.getIcon().contains("https://")){
									userInfo.setIcon("http://" + userInfo.getIcon());
								}
								
							}
							if(object.has("sex")){
								userInfo.setSex(object.getInt("sex"));
							}
							if(object.has("hometown")){
								userInfo.setHometown(object.getString("hometown"));
							}
							if(object.has("age")){
								userInfo.setAge(object.getInt("age"));
							}
							if(object.has("name")){
								userInfo.setName(object.getString("name"));
							}
							if(object.has("date")){
								userInfo.setDate(object.getLong("date"));
							}
							likeUserInfoList.add(userInfo);
						}
						entity.setData(likeUserInfoList);
						entity.setAction(lastTime > 0 ? GET_SINGLE_LIKE_LIST_MORE_SUCCESS : GET_SINGLE_LIKE_LIST_SUCCESS);
		            }else{		            	
		            	entity.setAction(GET_SINGLE_LIKE_LIST_FAILED);
		            }			
				 }catch(Exception e){
					Log.e("devlog", "exception", e);
					entity.setAction(GET_SINGLE_LIKE_LIST_FAILED);	
				}
				callback(entity);
			}
			
		});
		
	}
	/**
	 * Sends no parameters. The count is passed on as the raw respData string, e.g. a numeric 3
	 * arrives as "3" because getString coerces the value.
	 */
	public void getSingleLikeCount(){		
		final ProxyEntity entity = new ProxyEntity();
		HttpClient httpClient = new HttpClient();
		Log.d("devlog","url="+GET_SINGLE_LIKE_COUNT);
		httpClient.get(GET_SINGLE_LIKE_COUNT,new HttpResponse(){

			@Override
            public void onFailure(int errorCode, Header[] headers, byte[] error,
                    Throwable throwable) {
				entity.setAction(GET_SINGLE_LIKE_COUNT_FAILED);	
				callback(entity);
				Log.e("devlog", "onFailure", throwable);				
			}

			@Override
            public void onSuccess(int errorCode, Header[] headers, byte[] data) {
			try{
					String result = new String(data, "UTF-8");
					Log.d("devlog", GET_SINGLE_LIKE_COUNT + "  onSuccess:"+result);
						JSONObject resultJson = new JSONObject(result);
			            String respCode = resultJson.getString("respCode");
			            if("0".equals(respCode)){
			            	String count = resultJson.getString("respData");
			            	entity.setData(count);
			            	entity.setAction(GET_SINGLE_LIKE_COUNT_SUCCESS);
			            }else{
			            	entity.setAction(GET_SINGLE_LIKE_COUNT_FAILED);
			            }
				  }catch(Exception e){
					Log.e("devlog", "exception", e);
					entity.setAction(GET_SINGLE_LIKE_COUNT_FAILED);	
				}
				callback(entity);
			}
			
		});
		
	}
	
	/**
	 * The outcome is reported by action alone; no data is attached for either success or failure.
	 */
	public void addSingleLike(String toUid){		
		final ProxyEntity entity = new ProxyEntity();
		HttpClient httpClient = new HttpClient();
		Log.d("devlog","url="+ADD_SINGLE_LIKE);
		RequestParams params = new RequestParams();
		params.put("touid", toUid);
		httpClient.post(ADD_SINGLE_LIKE,params,new HttpResponse(){

			@Override
            public void onFailure(int errorCode, Header[] headers, byte[] error,
                    Throwable throwable) {
				entity.setAction(ADD_SINGLE_LIKE_FAILED);	
				callback(entity);
				Log.e("devlog", "onFailure", throwable);				
			}

			@Override
            public void onSuccess(int errorCode, Header[] headers, byte[] data) {
			try{		
					String result = new String(data, "UTF-8");
					Log.d("devlog", ADD_SINGLE_LIKE + "  onSuccess:"+result);
					JSONObject resultJson = new JSONObject(result);
					String respCode = resultJson.getString("respCode");
					if("0".equals(respCode)){
						entity.setAction(ADD_SINGLE_LIKE_SUCCESS);
					}else{
						entity.setAction(ADD_SINGLE_LIKE_FAILED);
					}
				}catch(Exception e){
					Log.e("devlog", "exception", e);
					entity.setAction(ADD_SINGLE_LIKE_FAILED);	
				}
				callback(entity);
			}
			
		});
		
	}
	
}
