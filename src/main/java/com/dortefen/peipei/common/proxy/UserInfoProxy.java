/*
 * Fetches a user's profile, their dynamics, the likes on one dynamic, and posts a like, each
 * through a fresh HttpClient to a fixed web service. Every public request method builds a
 * ProxyEntity that is preset to its failure action, changes it to success only when the JSON reply
 * has respCode 0 and the expected payload, and calls the inherited callback once per HTTP outcome.
 * pageIndex is the only state the methods share: getUserDynamics reads it both when building the
 * request and again when the reply arrives.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.DynamicListItemData;
import com.dortefen.peipei.job.model.SayGoodData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoProxy extends BaseProxy {
	public static final String GET_USER_INFO_SUCCESS = "GET_USER_INFO_SUCCESS";
	public static final String GET_USER_INFO_FAIL = "GET_USER_INFO_FAIL";
	
	public static final String FRIEND_LIKE_ADD_SUCCESS = "FRIEND_LIKE_ADD_SUCCESS";
	public static final String FRIEND_LIKE_ADD_FAIL = "FRIEND_LIKE_ADD_FAIL";
	
    public static final String GET_DYNAMIC_LIST_SUCCESS = "GET_DYNAMIC_LIST_SUCCESS";
	public static final String GET_DYNAMIC_LIST_NEXT_SUCCESS = "GET_DYNAMIC_LIST_NEXT_SUCCESS";
	public static final String GET_DYNAMIC_LIST_FAIL = "GET_DYNAMIC_LIST_FAIL";
	public static final String GET_DYNAMIC_NEXT_LIST_FAIL = "GET_DYNAMIC_NEXT_LIST_FAIL";
	public static final String GET_SAY_GOOD_LIST_FAIL = "GET_SAY_GOOD_LIST_FAIL";
	public static final String GET_SAY_GOOD_LIST_SUCCESS = "GET_SAY_GOOD_LIST_SUCCESS";
	
    /**
     * Nothing in this class changes it except setPageIndex, so callers have to advance it between
     * paged requests.
     */
    private int pageIndex = 1;

	public UserInfoProxy(Handler handler, Context context) {
		super(handler, context);
	}
	/**
	 * Fetches the profile of user destUid. Only a respCode of 0 with a respData object yields
	 * GET_USER_INFO_SUCCESS carrying a UserInfo. A missing respCode defaults to -1, and a failure,
	 * a parse error or another code leaves the FAIL action with no data.
	 */
	public void getPersonalInfo(long destUid) {

		final ProxyEntity entity = new ProxyEntity();
		// Preset failure action, so every early exit from the success path reports failure without
		// extra code.
		entity.setAction(GET_USER_INFO_FAIL);
		RequestParams params = new RequestParams();
        params.put("uidb", destUid);
        
        HttpClient httpClient = new HttpClient();
        String url = "http://web.service.example/peipei/user/get";
        Log.d("jdoe", "url=" + url);
        httpClient.get(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            	try {
            		String response = new String(responseBody, "UTF-8");
            		Log.d("jdoe", "http://web.service.example/peipei/user/get onSuccess " + response);
                    JSONObject json = new JSONObject(response);
                    int respCode = json.optInt("respCode", -1);
                    if (respCode == 0) {
                    	JSONObject respData = json.optJSONObject("respData");
                    	if(respData != null){
                    		UserInfo userInfo = new UserInfo();
                    		userInfo.birthday = respData.optString("birthday");
                    		userInfo.uid = respData.optString("uid");
                    		userInfo.hometown = respData.optString("hometown");
                    		userInfo.business = respData.optString("business");
                    		userInfo.sex = respData.optString("sex");
                    		userInfo.name = respData.optString("name");
                    		userInfo.job = respData.optString("job");
                    		userInfo.age = respData.optString("age");
                    		userInfo.status = respData.optString("status");
                    		userInfo.hometown_name = respData.optString("hometown_name");
                    		userInfo.business_name = respData.optString("business_name");
                    		userInfo.job_name = respData.optString("job_name");
                    		userInfo.distance = respData.optString("distance");
                    		userInfo.isfriend = respData.optString("isfriend");
                    		// icon holds a comma-separated list of URLs. The first one becomes the
                    		// main icon, and an empty or missing value gives an empty list and
                    		// leaves icon unset.
                    		ArrayList<String> list = getPicList(respData.optString("icon"));
                    		userInfo.icons = list;
                    		if(list != null && list.size() != 0) {
                    			userInfo.icon = list.get(0);
                    		}
                    		entity.setAction(GET_USER_INFO_SUCCESS);
                    		entity.setData(userInfo);
                    	}
                    }
                } catch (Exception e) {
                	Log.d("jdoe", "Exception",e);
                }
                // Runs after the try/catch, so the caller is notified exactly once for each
                // successful HTTP response, whatever happened while parsing.
                callback(entity);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            	Log.d("jdoe", "onFailure",error);
                callback(entity);
            }
        });
	}
	
	/**
	 * Splits on commas and never returns null. For example "a,b" gives [a, b], and a null or empty
	 * input gives an empty list.
	 */
	private ArrayList<String> getPicList(String allPicUrl){
		ArrayList<String> picList = new ArrayList<String>();
		if(!StringUtils.isNullOrEmpty(allPicUrl)){
			picList = new ArrayList<String>(Arrays.asList(allPicUrl.split(",")));
		}
		return picList;
	}

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
	
	/**
	 * Loads the dynamics of user uid. When isNext is true it loads one page of 6 at pageIndex.
	 * Otherwise it asks for page 1 with Integer.MAX_VALUE as the page size, so the whole list
	 * comes in one request.
	 */
	public void getUserDynamics(long uid, final boolean isNext) {
		
		final ProxyEntity entity = new ProxyEntity();
		// The NEXT failure action is used only for a follow-up page. isNext with pageIndex 1 is
		// reported like a first load.
		if (isNext && pageIndex > 1) {
			entity.setAction(GET_DYNAMIC_NEXT_LIST_FAIL);
		} else {
			entity.setAction(GET_DYNAMIC_LIST_FAIL);
		}
		
        String url = "http://web.service.example/peipei/dynamic/getlist";
        HttpClient httpClient = new HttpClient();

        RequestParams params = new RequestParams();
        params.put("uidb", uid);
        // Example: isNext true and pageIndex 3 send pagenum=3 and pagesize=6. A reply then yields
        // GET_DYNAMIC_LIST_NEXT_SUCCESS.
        if (isNext) {
            params.put("pagenum", pageIndex);
            params.put("pagesize", 6);
        } else {
        	params.put("pagenum", 1);
        	params.put("pagesize", Integer.MAX_VALUE);
        }
        Log.v("match", "getUserDynamics params: " + params.toString());
        httpClient.get(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            	try {
            		// Only for logging. It decodes with the platform default charset, while
            		// parsing uses UTF-8 on the next line.
            		Log.v("match", "getUserDynamics httpClient onSuccess" + new String(responseBody));
            		String response = new String(responseBody, "UTF-8");
                    JSONObject json = new JSONObject(response);
                    int respCode = json.optInt("respCode", -1);
                    if (respCode == 0) {
                    	JSONArray dynamicList = json.optJSONArray("respData");
                    	if (null != dynamicList) {
                    		int length = dynamicList.length();
                        
                    		DynamicListItemData listItemData = null;
                    		ArrayList<DynamicListItemData> mList = new ArrayList<DynamicListItemData>();
                    		for(int i = 0; i < length; i++ ){
                    			listItemData = new DynamicListItemData();
                    			// getJSONObject throws JSONException if an element is not an
                    			// object. That abandons the whole list, and the FAIL action stays.
                    			JSONObject itemObject = dynamicList.getJSONObject(i);
                    			listItemData.setDynid(itemObject.optString("dynid"));
                    			listItemData.setDyntime(itemObject.optLong("dyntime"));
                    			listItemData.setImageurl(itemObject.optString("imageurl"));
                    			listItemData.setText(itemObject.optString("text"));
                    			listItemData.setCount(itemObject.optString("count"));
                    			mList.add(listItemData);
                    		}
                        
                    		entity.setData(mList);
                    		// pageIndex is read again here when the reply arrives, so a
                    		// setPageIndex call made while the request is in flight can change
                    		// which success action is reported.
                    		if (!isNext || pageIndex == 1) {
                    			entity.setAction(GET_DYNAMIC_LIST_SUCCESS);
                    		} else {
                    			entity.setAction(GET_DYNAMIC_LIST_NEXT_SUCCESS);
                    		}
                    	}
                        
                    }
                } catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
                
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d(getTag(), "get dynamic list fail");
                callback(entity);
            }
        });
	}
	
	/**
	 * Fetches every like entry of dynamic dynid in one page of Integer.MAX_VALUE. It reports
	 * GET_SAY_GOOD_LIST_SUCCESS with a list of SayGoodData, which may be empty, only when respCode
	 * is 0 and respData is an array.
	 */
	public void getSayGoodList(String dynid) {

		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_SAY_GOOD_LIST_FAIL);
		
        String url = "http://web.service.example/peipei/dynamic/getdetail";
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("dynid", dynid);
        params.put("pagenum", 1);
        params.put("pagesize", Integer.MAX_VALUE);
        httpClient.get(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            	try {
            		String response = new String(responseBody, "UTF-8");
                    JSONObject json = new JSONObject(response);
                    int respCode = json.optInt("respCode", -1);
                    if (respCode == 0) {
                        JSONArray sayGoodList = json.optJSONArray("respData");
                        if (null != sayGoodList) {
                            int length = sayGoodList.length();
                        
                            SayGoodData listItemData = null;
                            ArrayList<SayGoodData> mList = new ArrayList<SayGoodData>();
                            for(int i = 0; i < length; i++ ){
                                listItemData = new SayGoodData();
                                JSONObject itemObject = sayGoodList.getJSONObject(i);
                                listItemData.setUserid(itemObject.optString("userid"));
                                listItemData.setUsername(itemObject.optString("username"));
                                listItemData.setIcon(itemObject.optString("icon"));
                                listItemData.setTime(itemObject.optString("time"));
                                listItemData.setText(itemObject.optString("text"));
                                mList.add(listItemData);
                            }
                        
                            entity.setData(mList);
                            entity.setAction(GET_SAY_GOOD_LIST_SUCCESS);
                        }
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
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
	 * Posts a like on dynamicId for user touid. Success carries no data, only the
	 * FRIEND_LIKE_ADD_SUCCESS action.
	 */
	public void like(long dynamicId, long touid) {

		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(FRIEND_LIKE_ADD_FAIL);
        HttpClient httpClient = new HttpClient();
        String url = "http://web.service.example/peipei/dynamic/addlike";
        RequestParams params = new RequestParams();
        
        params.put("dynid", dynamicId);
        params.put("uidB", touid);
        httpClient.post(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            	try {
					String response = new String(responseBody,"UTF-8");
					JSONObject json = new JSONObject(response);
						// optString turns a numeric 0 into "0", so a respCode sent either as a
						// number or as a string matches. A missing respCode yields an empty string
						// and leaves the failure action.
						if("0".equals(json.optString("respCode"))) {
							entity.setAction(FRIEND_LIKE_ADD_SUCCESS);
						}
					} catch (Exception e) {
						Log.e("jdoe", "Exception",e);
					}
		    	callback(entity);
            }
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The caller is notified before the error is logged.
				callback(entity);
				Log.e("jdoe", "Exception",error);
			}
        });
	}

}
