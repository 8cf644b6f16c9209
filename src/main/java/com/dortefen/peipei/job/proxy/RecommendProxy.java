/*
 * Wraps four friend-recommendation HTTP GET calls. Each one builds a ProxyEntity preset to its
 * failure action and sends the current user's uid, plus location for the recommendation list. When
 * the response parses and its respCode is "0", the matching success action and data replace the
 * preset before the entity goes to BaseProxy.callback. Successful list fetches are also cached on
 * the User singleton, so later readers of User see the same entries the caller received. Each
 * response handler calls callback once, whether the request fails, the JSON does not parse or the
 * server reports an error, so callers tell outcomes apart only by the action string.
 */
package com.dortefen.peipei.job.proxy;

import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.FateFriendData;
import com.dortefen.peipei.job.model.RecommendData;
import com.dortefen.peipei.job.model.RecommendListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendProxy extends BaseProxy {

	/**
	 * Action names set on ProxyEntity; each request method reports one of its SUCCESS/FAIL pair to
	 * the Handler.
	 */
	public final static String GET_RECOMMEND_LIST_SUCCESS="GET_RECOMMEND_LIST_SUCCESS";
	public final static String GET_RECOMMEND_LIST_FAIL="GET_RECOMMEND_LIST_FAIL";
	public final static String CHANGE_RECOMMEND_LIST_SUCCESS="CHANGE_RECOMMEND_LIST_SUCCESS";
	public final static String CHANGE_RECOMMEND_LIST_FAIL="CHANGE_RECOMMEND_LIST_FAIL";
	public final static String GET_FATE_FRIEND_LIST_SUCCESS="GET_FATE_FRIEND_LIST_SUCCESS";
	public final static String GET_FATE_FRIEND_LIST_FAIL="GET_FATE_FRIEND_LIST_FAIL";
	public final static String ADD_FATE_FRIEND_SUCCESS="ADD_FATE_FRIEND_SUCCESS";
	public final static String ADD_FATE_FRIEND_FAIL="ADD_FATE_FRIEND_FAIL";
	public final static String ADD_REAL_FRIEND_SUCCESS="ADD_REAL_FRIEND_SUCCESS";
	public final static String ADD_REAL_FRIEND_FAIL="ADD_REAL_FRIEND_FAIL";
    	
	/**
	 * Values for getRecommendList's type. They only choose which action pair (GET_ or CHANGE_) is
	 * reported, and the request itself is the same for both; any other value leaves the action
	 * never set, on success and failure alike.
	 */
	public final static int TYPE_GET = 1;
	public final static int TYPE_CHANGE = 2;
	
	public RecommendProxy(Handler proxyExternalCallback) {
		super(proxyExternalCallback);
	}

	/**
	 * Returns a fixed in-memory list of four entries with no request and no User update; several
	 * fields are empty strings, the same value optString yields for missing keys.
	 */
	public RecommendListData getTestRecommendList() {
		RecommendListData recommendListData = new RecommendListData();
		ArrayList<RecommendData> recommendlist = new ArrayList<RecommendData>();
		recommendListData.setRecommendlist(recommendlist);
		//test
		recommendlist.add(new RecommendData("uid","http://img.example/p1/big/n_v1bkuyfvkze7yflvqkvnpq.jpg?postsourceid=21","lisi","11","1","潍坊","服务业","美容师","推荐理由：小明好棒~","","","")); 
		recommendlist.add(new RecommendData("","http://img.example/p2/big/n_v1bkujjdz6e7yfkrvtpria.jpg","wangwu","","","","","美容师","推荐理由：小明好棒~","","","")); 
		recommendlist.add(new RecommendData("","http://img.example/p1/big/n_v1bkujjdy6e7yflznusqrq.jpg","zhaoliu","","","","服务业","美容师","推荐理由：小明好棒~","","","")); 
		recommendlist.add(new RecommendData("33853918865931","http://img.example/mobile/big/n_v1bkujjd2de7yflkswinoq.jpg","sunqi","","","潍坊","","美容师","推荐理由：小明好棒~","","","")); 
		return recommendListData;

	}
	/**
	 * Fetches the current recommendation batch; the parsed RecommendListData goes to the caller as
	 * entity data, and its list is also cached on User.
	 */
	public void getRecommendList(final int type) {
		final ProxyEntity proxyEntity=new ProxyEntity();
		// The failure action is preset so that every exit that never reaches the success branch
		// reports failure with no extra code: a bad respCode, missing respData, an exception or an
		// HTTP error.
		if (TYPE_GET==type) {
			proxyEntity.setAction(RecommendProxy.GET_RECOMMEND_LIST_FAIL);
		}
		else if (TYPE_CHANGE==type) {
			proxyEntity.setAction(RecommendProxy.CHANGE_RECOMMEND_LIST_FAIL);
		}
		
		RequestParams params=new RequestParams();
		// Location is read from the IMLocaltionService singleton at call time, and whatever it
		// holds then is sent.
		params.put("uid", User.getInstance().getUid());  
		params.put("longitude",IMLocaltionService.getInstance().getmLongtitude());
		params.put("latitude",IMLocaltionService.getInstance().getmLatitude());
        HttpClient httpClient=new HttpClient();
        Log.d("zhangsan2", "url=http://api.example/peipei/anomyfriend/fourpersionlist");
        httpClient.get("http://api.example/peipei/anomyfriend/fourpersionlist",params, new HttpResponse() {
        	
        	@Override
        	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        		try {
        			String strJson=new String(binaryData,"UTF-8");
        			Log.d("zhangsan2", "onsuccess,fourpersionlist"+strJson);
        			JSONObject jsonObject=new JSONObject(strJson);
        			String respCode=jsonObject.optString("respCode");
        			// Only respCode "0" together with a respData object counts as success; any
        			// other code falls through with the failure action and no data.
        			if ("0".equals(respCode)) {
        				JSONObject data=jsonObject.optJSONObject("respData");
        				if (data!=null) {
        					RecommendListData recommendListData=new RecommendListData();
        					// Metadata fields are copied as raw strings, so missing keys become
        					// empty strings rather than errors.
        					recommendListData.setCurtime(data.optString("curtime"));
        					recommendListData.setExptime(data.optString("exptime"));
        					recommendListData.setCurdate(data.optString("curdate"));
        					recommendListData.setChangetext(data.optString("changetext"));
        					recommendListData.setRecommendtext(data.optString("recommendtext"));
        					recommendListData.setDataischanged(data.optString("dataischanged"));
        					// The list is read as a string and reparsed, which works whether the
        					// server nests a real array or sends one encoded as a string; a
        					// missing key gives an empty string, and the JSONArray constructor
        					// then throws into the catch below, reporting failure.
        					String recommendlist_s=data.optString("recommendlist");
        					JSONArray recommendlist=new JSONArray(recommendlist_s);
        					int recommendlistLength=recommendlist.length();
        					// An empty array is only traced; parsing continues and the success
        					// action is still set with an empty list.
        					if(recommendlistLength<=0){
        						Logger.trace("yf_failed");
        					}
        					ArrayList<RecommendData> recommendDataArrayList = new ArrayList<RecommendData>(recommendlistLength);
        						for (int j = 0; j < recommendlistLength; j++) {
        							// getJSONObject throws if an element is not an object, which
        							// abandons the whole list and reports failure; each field uses
        							// optString, so a missing key becomes an empty string.
        							JSONObject recommendDataJsonObject=recommendlist.getJSONObject(j);
        							RecommendData recommendData=new RecommendData();
        							recommendData.setUid(recommendDataJsonObject.optString("uid"));
        							recommendData.setIcon(recommendDataJsonObject.optString("icon"));
        							recommendData.setName(recommendDataJsonObject.optString("name"));
        							recommendData.setAge(recommendDataJsonObject.optString("age"));
        							recommendData.setSex(recommendDataJsonObject.optString("sex"));
        							recommendData.setHometown(recommendDataJsonObject.optString("hometown"));
        							recommendData.setBusiness(recommendDataJsonObject.optString("business"));
        							recommendData.setJob(recommendDataJsonObject.optString("job"));
        							recommendData.setRecommendtext(recommendDataJsonObject.optString("recommendtext"));
        							recommendData.setSendtext(recommendDataJsonObject.optString("sendtext"));
        							recommendData.setStatus(recommendDataJsonObject.optString("status"));
        							recommendData.setBirthday(recommendDataJsonObject.optString("birthday"));
        							recommendDataArrayList.add(recommendData);
        						}
        					recommendListData.setRecommendlist(recommendDataArrayList);
        					proxyEntity.setData(recommendListData);
        					if(TYPE_GET == type){
        						proxyEntity.setAction(RecommendProxy.GET_RECOMMEND_LIST_SUCCESS);
        					}else if(TYPE_CHANGE == type){
        						proxyEntity.setAction(RecommendProxy.CHANGE_RECOMMEND_LIST_SUCCESS);
        					}
        					// Saved to User before the callback below, so handlers reading User
        					// see the new list; an empty list does not replace the previously
        					// cached one.
        					RecommendProxy.this.saveRecommendListToUser(recommendDataArrayList);        					
        				} 
        			}
        		} catch (Exception e) {
					e.printStackTrace();
					Log.e("zhangsan2", "exception",e);
					Logger.trace("yf_failed");
				}
        		// Reached after the try/catch on every onSuccess path, so the caller gets one
        		// message whose action is still the preset failure unless the success branch ran.
        		RecommendProxy.this.callback(proxyEntity);
        	}
        	
        	@Override
        	public void onFailure(int statusCode, Header[] headers,
        			byte[] binaryData, Throwable error) {
        		Log.d("zhangsan2", "getRecommendList statuscode:"+statusCode);
        		// Transport or HTTP error: the entity still carries the preset failure action and
        		// no data.
        		RecommendProxy.this.callback(proxyEntity);
        		Logger.trace("yf_failed");
        	}
        });
	}
	
	/**
	 * Null or empty lists are ignored, so an earlier non-empty list stays on User.
	 */
	private void saveRecommendListToUser(ArrayList<RecommendData> recommendDataList) {
		if (recommendDataList!=null&&recommendDataList.size()>0) {
		
			User.getInstance().setRecommendList(recommendDataList);
			
		}
		
	}
	/**
	 * Fetches the fate-friend list for the current user; on success the caller gets an ArrayList
	 * of FateFriendData and User gets the same entries keyed by uid.
	 */
	public void getFateFriendList() {
		final ProxyEntity proxyEntity=new ProxyEntity();
		proxyEntity.setAction(RecommendProxy.GET_FATE_FRIEND_LIST_FAIL);
		RequestParams params=new RequestParams();
		params.put("uid", User.getInstance().getUid());  
        HttpClient httpClient=new HttpClient();
        Log.d("zhangsan2", "url=http://api.example/peipei/anomyfriend/getlist");
        httpClient.get("http://api.example/peipei/anomyfriend/getlist",params, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				try {
					String strJson=new String(binaryData,"UTF-8");
					Log.d("zhangsan2","anomyfriend/getlist,success:"+strJson);
					JSONObject jsonObject=new JSONObject(strJson);
					String respCode=jsonObject.optString("respCode");
					if ("0".equals(respCode)) {
						JSONObject data=jsonObject.optJSONObject("respData");
						if (data!=null) {
							// optJSONArray returns null when "list" is missing or not an array,
							// and that case keeps the failure action.
							JSONArray list=data.optJSONArray("list");
							if (list!=null) {
								ArrayList<FateFriendData> fateFriendList=new ArrayList<FateFriendData>();
								int length=list.length();
								for (int i = 0; i < length; i++) {
									// A non-object element throws here and abandons the whole
									// list, unlike the per-field parse failures below.
									JSONObject object=list.getJSONObject(i);
									FateFriendData fateFriend=new FateFriendData();
									fateFriend.icon = object.optString("icon");
									fateFriend.name = object.optString("name");
									// Each numeric field is parsed on its own and any failure is
									// swallowed, leaving that field as it was after construction
									// while the rest of the entry is kept; for example, a missing
									// sex key gives "", parseInt throws, and only sex is skipped.
									try {								
										fateFriend.sex = Integer.parseInt(object.optString("sex"));
									} catch (Exception e) {
									}
									try {
										fateFriend.status = Integer.parseInt(object.optString("status"));
				 					} catch (Exception e) {
									}
									try {
										// uid is also the map key used by
										// saveFateFriendListToUser, so an entry whose uid fails to
										// parse is cached under its constructed value.
										fateFriend.uid = Long.parseLong(object.optString("uid"));
									} catch (Exception e) {
									}   
									fateFriend.birthday = object.optString("birthday");
									try {
										fateFriend.age = Integer.parseInt(object.optString("age"));
									} catch (Exception e) {
									}
									fateFriend.hometown = object.optString("hometown");
									try {
										fateFriend.job = Long.parseLong(object.optString("job"));
									} catch (Exception e) {
									}
									try {								
										fateFriend.business = Long.parseLong(object.optString("business"));
									} catch (Exception e) {
									}				
									fateFriendList.add(fateFriend);
								}
								proxyEntity.setData(fateFriendList);
								proxyEntity.setAction(RecommendProxy.GET_FATE_FRIEND_LIST_SUCCESS);
								// An empty list still reports success with empty data, but
								// saveFateFriendListToUser then leaves the cached map untouched.
								RecommendProxy.this.saveFateFriendListToUser(fateFriendList);
							
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("zhangsan2", "exception",e);
				}
				RecommendProxy.this.callback(proxyEntity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				Log.d("zhangsan2","getFateFriendList onFailure statusCode:"+statusCode);
				RecommendProxy.this.callback(proxyEntity);
			}
		});
	}
	
	
	private void saveFateFriendListToUser(ArrayList<FateFriendData> fateFriendList) {
		if (fateFriendList!=null&&fateFriendList.size()>0) {
			int length=fateFriendList.size();
			// Builds a map keyed by uid, skipping null entries; with duplicate uids the later
			// entry wins, and User receives a new map on each call.
			Map<Long, FateFriendData> hashMap=new HashMap<Long, FateFriendData>(length);
			for (FateFriendData fateFriendData : fateFriendList) {
				if (fateFriendData!=null) {
					hashMap.put(fateFriendData.uid, fateFriendData);
				}
			}
			User.getInstance().setAnonymousFriends(hashMap);
			
		}
		
	}
	/**
	 * strUid is sent as touid alongside the current user's uid; only the response's respCode is
	 * examined and no local state changes.
	 */
	public void addFateFriend(String strUid) {
		final ProxyEntity proxyEntity=new ProxyEntity();
		proxyEntity.setAction(RecommendProxy.ADD_FATE_FRIEND_FAIL);
		RequestParams params=new RequestParams();
		params.put("uid", User.getInstance().getUid());
		params.put("touid", strUid);
        HttpClient httpClient=new HttpClient();
        Log.d("zhangsan2", "url=http://api.example/peipei/anomyfriend/add");
        httpClient.get("http://api.example/peipei/anomyfriend/add",params, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				try {
					String strJson=new String(binaryData,"UTF-8");
					Log.d("lisi", "addFateFriend, onsuccess:"+strJson);
					JSONObject jsonObject=new JSONObject(strJson);
					String respCode=jsonObject.optString("respCode");
					// Any code other than "0", or a body that fails to parse, keeps
					// ADD_FATE_FRIEND_FAIL.
					if ("0".equals(respCode)) {		
						proxyEntity.setAction(RecommendProxy.ADD_FATE_FRIEND_SUCCESS);							
					}								
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("zhangsan2", "exception",e);
				}
				RecommendProxy.this.callback(proxyEntity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				Log.d("zhangsan2", "addFateFriend statuscode:"+statusCode);
				RecommendProxy.this.callback(proxyEntity);
			}
		});
	}

	/**
	 * Same request shape and outcome rules as addFateFriend, against its own endpoint and
	 * reporting the ADD_REAL_FRIEND pair.
	 */
	public void addRealFriend(String strUid) {
		final ProxyEntity proxyEntity=new ProxyEntity();
		proxyEntity.setAction(RecommendProxy.ADD_REAL_FRIEND_FAIL);
		RequestParams params=new RequestParams();
		params.put("uid", User.getInstance().getUid());
		params.put("touid", strUid);
		HttpClient httpClient=new HttpClient();
        Log.d("zhangsan2", "http://api.example/peipei/anomyfriend/addrealfriend");
        httpClient.get("http://api.example/peipei/anomyfriend/addrealfriend",params, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				try {
					String strJson=new String(binaryData,"UTF-8");
					Log.d("zhangsan2","addRealFriend, onsuccess:"+strJson);
					JSONObject jsonObject=new JSONObject(strJson);
					String respCode=jsonObject.optString("respCode");
					// Any code other than "0", or a body that fails to parse, keeps
					// ADD_REAL_FRIEND_FAIL.
					if ("0".equals(respCode)) {		
						proxyEntity.setAction(RecommendProxy.ADD_REAL_FRIEND_SUCCESS);							
					}								
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("zhangsan2", "exception",e);
				}
				RecommendProxy.this.callback(proxyEntity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				Log.d("zhangsan2","addRealFriend  onFailure statuscode:"+statusCode);
				RecommendProxy.this.callback(proxyEntity);
			}
		});
	}
	
}
