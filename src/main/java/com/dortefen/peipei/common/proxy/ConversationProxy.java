/*
 * Connects the UI to conversation data in two ways: the local greenDAO conversation table, and
 * HTTP endpoints for recent contacts, the friend list, user online status and boss lookup by phone
 * number. Results go back through the inherited callback as ProxyEntity objects, and each carries
 * one of the action strings declared here. The two-argument constructor registers three NewNotify
 * keys, and destroy removes the same keys, so the two calls must be paired. Parsed recent contacts
 * are passed on to NewNotify rather than stored here. A static retry counter is shared by every
 * instance and by RecentChatsCallback.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.belnotec.bean.user.ContactInfo;
import com.belnotec.bean.user.UserLastContactsResponse;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.bean.user.FriendData;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.ConversationService;
import com.dortefen.peipei.common.model.model.PhoneStatusObserver;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.Conversation;
import com.dortefen.peipei.common.model.orm.ConversationDao;
import com.dortefen.peipei.common.utils.CommException;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.JobBossDetailVo;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationProxy extends BaseProxy implements INotify {
	
	/**
	 * Action strings set on the ProxyEntity passed to callback, so listeners can tell which
	 * request finished and whether it succeeded.
	 */
	public static final String GET_CONVERSATION_LIST_SUCCESS = "GET_CONVERSATION_LIST_SUCCESS";
	public static final String GET_CONVERSATION_LIST_FAIL = "GET_CONVERSATION_LIST_FAIL";
	
	public static final  String GET_USER_STATUS_SUCCESS = "GET_USER_STATUS_SUCCESS";
	public static final  String GET_USER_STATUS_FAIL = "GET_USER_STATUS_FAIL";
	private static final String GET_CONVERSATION_LIST = "http://api.chat.example/user/last/contact";
	 private  static final String GET_FRIEND_LIST = "http://web.chat.example/peipei/friend/getlist";
    private  static final String GET_USER_STATUS = "http://web.chat.example/peipei/friend/getuserstatus";

	public static final String GET_FRIEND_LIST_SUCCESS =  "GET_MORE_JOB_NEAR_LIST_SUCCESS";
	public static final String GET_FRIEND_LIST_FAIL =  "GET_JOB_NEAR_LIST_FAIL";
	/**
	 * Static, so every proxy instance shares one count. It starts at 1, is reset to 1 on success
	 * and is raised by getRecentChatsFail: a count of 1 becomes 2 and retries, 2 becomes 3 and
	 * retries, and at 3 the code loads the local table instead.
	 */
	static int retryCount = 1; 
	public static final String ACTION_GET_RECENT_CHATLIST = "ConversationProxy.action_get_recent_chatlist";
	public static final String ACTION_GET_HISTORY_CHATLIST = "ConversationProxy.action_get_history_chatlist";
	public static final String SELECT_CONVERSATION_RESULT = "com.dortefen.peipei.universal.proxy.ConversationProxy.SELECT_CONVERSATION_RESULT";
	public static final String CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT = "com.dortefen.peipei.universal.proxy.ConversationProxy.CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT";
	private static int MAX_CHATS_COUNT = 100;
	/**
	 * Set only by the two-argument constructor, so it stays null when the one-argument constructor
	 * is used; selectAllConversation checks for that case.
	 */
	private ConversationDao mConversationDao;
	private boolean isLoadFiendListFinished;

	public ConversationProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	
	public ConversationProxy(Handler proxyCallbackHandler,
			Context context) {
		super(proxyCallbackHandler, context);
		mConversationDao = mUserDaoMgr.getConversationDao();
		// These keys must match the removeNotify calls in destroy, or this proxy keeps receiving
		// notifications after it is destroyed.
		NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_UPDATE", this);
        NewNotify.getInstance().registerNotify(CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT, this);
        NewNotify.getInstance().registerNotify("NEW_COMING_NUMBER", this);
        init();
	}
	
	/**
	 * Only the first proxy creates the observer, and later proxies reuse it; getBossInfoByPhone
	 * writes its result into this shared instance.
	 */
	private void init(){
	    if(PhoneStatusObserver.getInstance()==null)
	        new PhoneStatusObserver(mContext);//初始化单例,开始监听系统电话
	}

	@Override
	public void destroy() {
		// Unregisters the same three keys the constructor registered, before the base class tears
		// down.
		NewNotify.getInstance().removeNotify("NOTIFY_CONVERSATION_UPDATE", this);
        NewNotify.getInstance().removeNotify(CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT, this);
        NewNotify.getInstance().removeNotify("NEW_COMING_NUMBER", this);
		super.destroy();
	}
	
	@Override
	public void notifyCallback(NotifyEntity msgEntity) {
		if(msgEntity.getKey().equals("NOTIFY_CONVERSATION_UPDATE")) {
		    selectAllConversation();
		}
		//查询抽将不抽将
		if(CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT.equals(msgEntity.getKey())){
		    // Forwards a bare action with error code 0 so the UI can run its own lottery check;
		    // this class sends no other data with it.
		    ProxyEntity proxyEntity=new ProxyEntity();
		    proxyEntity.setAction(CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT);
		    proxyEntity.setErrorCode(0);
		    callback(proxyEntity);
		}
		//新的来电，获取boss信息
		if("NEW_COMING_NUMBER".equals(msgEntity.getKey())){
		    // The notification payload is turned into text with toString and used as the incoming
		    // phone number.
		    String newPhoneNumber=msgEntity.getObject().toString();
		    getBossInfoByPhone(newPhoneNumber);
		}
	}
	
	/**
	 * Returns at once on an empty phone number; otherwise it sends a GET with the current uid and
	 * the phone. The result is never sent through callback. It only updates the shared
	 * PhoneStatusObserver, and failures are just logged.
	 */
	private void getBossInfoByPhone(String phone){
	    if(!StringUtils.isNotEmpty(phone)) return;
	    HttpClient client = new HttpClient();
        String url = "http://web.chat.example/peipei/boss/getbossinfobyphone";
        RequestParams params = new RequestParams();
        params.put("uid", User.getInstance().getUid());
        params.put("phone", phone);
        Logger.d(getTag(), "url="+url);
        client.get(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseMsg;
                try {
                    responseMsg = new String(responseBody, "utf-8");
                    Logger.d(ConversationProxy.this.getTag(), "getBossInfoByPhone  --onSuccess: " + responseMsg);
                    JSONObject jsonObject = new JSONObject(responseMsg);
                    // If respCode is missing, it defaults to -1 and is treated as failure, so
                    // nothing is stored.
                    int code = jsonObject.optInt("respCode", -1);
                if (code== 0) {
                    JSONObject object = jsonObject.optJSONObject("respData");
                    if(object!=null){
                        JobBossDetailVo vo=new JobBossDetailVo();
                        vo.setUserName(object.optString("username", ""));
                        vo.setCompanyAdd(object.optString("companyadd", ""));
                        vo.setUserId(object.optString("userid", ""));
                        vo.setCompanyName(object.optString("companyname", ""));
                        // The vo is stored only when both userid and username are non-empty. For
                        // example, a response with userid "" and a non-empty username leaves the
                        // observer's previous vo unchanged.
                        if(StringUtils.isNotEmpty(vo.getUserId())&&StringUtils.isNotEmpty(vo.getUserName())){
                        PhoneStatusObserver.getInstance().setVo(vo);
                        }
                    }
                } 
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d(ConversationProxy.this.getTag(), "getbossinfobyphone is onfailure~!");
            }
        });
	}
	
	/**
	 * Null is ignored. The delete runs on an AsyncTask background thread, and no callback reports
	 * when it ends.
	 */
	public void deleteLocalData(final Conversation mConversation) {
		if(mConversation != null){
 			AsyncTask<Conversation, Void, Void> task = new AsyncTask<Conversation, Void, Void>() {
				@Override
				protected Void doInBackground(Conversation... datas) {
					Conversation data = datas[0];
					mConversationDao.delete(data);
					return null;
				}
 			};
 			task.execute(new Conversation[]{mConversation});
	 	}
	}
	
	/**
	 * Runs synchronously on the caller's thread and uses the IMUserDaoMgr singleton's DAO, not
	 * mConversationDao. Every row with this uid is removed, but cached entities are not detached
	 * from the session.
	 */
	public void deleteLocalData(long uid) {
	    	QueryBuilder<Conversation> qb = IMUserDaoMgr.getInstance().getConversationDao().queryBuilder();
	    	DeleteQuery<Conversation> bd = qb.where(ConversationDao.Properties.Uid.eq(uid)).buildDelete();
	        bd.executeDeleteWithoutDetachingEntities();
	}
	
	public void setLoadFiendListFinished(boolean isLoadFiendListFinished){
		this.isLoadFiendListFinished = isLoadFiendListFinished;
	}
	
	/**
	 * Loads every stored conversation on a background thread, newest first, then delivers
	 * SELECT_CONVERSATION_RESULT on the UI thread in onPostExecute. An empty list is still
	 * delivered; only the null result from a missing DAO sends nothing. It is triggered by
	 * NOTIFY_CONVERSATION_UPDATE and also used as the fallback once recent-chat retries run out.
	 */
	public void selectAllConversation() {
		AsyncTask<Void, Void, ArrayList<Conversation>> task = new AsyncTask<Void, Void, ArrayList<Conversation>>() {
			@Override
			protected ArrayList<Conversation> doInBackground(Void... params) {
				ArrayList<Conversation> datas = null;
				if(mConversationDao == null) {
					return null;
				} else {
					QueryBuilder<Conversation> qb = mConversationDao.queryBuilder();
					qb.orderDesc(ConversationDao.Properties.Time);
					datas = (ArrayList<Conversation>)qb.list();
				}
				return datas;
			}

			@Override
			protected void onPostExecute(ArrayList<Conversation> result) {
				if(result != null) {
					ProxyEntity proEntity = new ProxyEntity();
					proEntity.setAction(SELECT_CONVERSATION_RESULT);
					proEntity.setData(result);
					callback(proEntity);
				}
			}
		};
		task.execute();
	}
	
	/**
	 * Each clear method passes ConversationService a fixed type code. The ones not tied to a user
	 * pass uid 0.
	 */
	public void clearSystemMsgUnread() {
		ConversationService.getInstance().clearUnread(0, 3);
	}
	
	public void clearPeiHelperUnread() {
		ConversationService.getInstance().clearUnread(0, 8);
	}
	
	public void clearFootUnread() {
		ConversationService.getInstance().clearUnread(0, 4);
	}
	
	public void clearChatUnread(long uid) {
		ConversationService.getInstance().clearUnread(uid, 1);
	}
	
	public void clearClientRecommend(long uid) {
		ConversationService.getInstance().clearUnread(uid, 5);
	}
	
	public void clearIntelligentRecommend(long uid){
		ConversationService.getInstance().clearUnread(uid, 6);
		
	}

	/**
	 * Also called again by getRecentChatsFail for each retry.
	 */
	public void getRecentChats() {	
			getRecentChatsForHttp();
	}

	
	/**
	 * Requests page 1 of up to 100 recent contacts for the current uid. Each entry in
	 * contact_infos becomes a ContactInfo, and the whole list goes to NewNotify before the success
	 * action is sent. Exactly one callback results from each response, success or failure.
	 */
	public void getRecentChatsForHttp() {
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("pagenum", "1");
		params.put("pagesize", "100");
		params.put("uid", User.getInstance().getUid());
		Log.d("devlog2", "url=" + GET_CONVERSATION_LIST);
		final ProxyEntity proEntity = new ProxyEntity();
		client.get(GET_CONVERSATION_LIST, params, new HttpResponse(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String responseMsg = new String(responseBody, "UTF-8");
					Log.d("devlog2", GET_CONVERSATION_LIST+"  onSuccess:" + responseMsg);
					JSONObject jsonObject= new JSONObject(responseMsg);
					// respCode is read as a string and compared with "0". org.json's getString
					// turns a numeric 0 into "0", so both forms match.
					if ("0".equals(jsonObject.getString("respCode"))) {
						// getJSONObject and getJSONArray throw when the key is missing, so a
						// missing respData or contact_infos ends in the catch block as
						// GET_CONVERSATION_LIST_FAIL.
						JSONObject data= jsonObject.getJSONObject("respData");
						if (data != null) {
							JSONArray array = data.getJSONArray("contact_infos");
							if(array != null){
								ArrayList<ContactInfo> existConversations = new ArrayList<ContactInfo>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject friend = (JSONObject)array.get(i);
									ContactInfo info = new ContactInfo();
									// Every field is optional. A value that fails to parse as a
									// number is caught and ignored, so that field keeps the
									// default ContactInfo gave it.
									if (friend.has("uid")) {
										String uidString = friend.getString("uid");
										try {
											info.mUid = Long.parseLong(uidString);
										} catch (Exception e) {
										}
									}
									if (friend.has("status")) {
										String string = friend.getString("status");
										try {
											info.mStauts = Integer.parseInt(string);
										} catch (Exception e) {
										}
									}
									if (friend.has("account")) {
										String account = friend.getString("account");
										info.mAccount = account;
									}
									if (friend.has("nickname")) {
										String nickname = friend.getString("nickname");
										info.mNickName = nickname;
									}
									if (friend.has("from_uid")) {
										String comefrom_uid = friend.getString("from_uid");
										try {
											info.mFromUid = Long.parseLong(comefrom_uid);
										} catch (Exception e) {
										}
									}
									if (friend.has("msg_timestamp")) {
										String msg_timestamp = friend.getString("msg_timestamp");
										try {
											info.mMsgTimestamp = Long.parseLong(msg_timestamp);
										} catch (Exception e) {
										}
									}
									if (friend.has("msg_id")) {
										String msg_id = friend.getString("msg_id");
										try {
											info.mMsgId = Long.parseLong(msg_id);
										} catch (Exception e) {
										}
									}
									if (friend.has("msg_content")) {
										String msg_content = friend.getString("msg_content");
										info.mMsgContent = msg_content;
									}
									if (friend.has("friend")) {
										String isFriend = friend.getString("friend");
										// Only the exact string "1" counts as true; "0", "true" or
										// any other value gives false.
										info.friend = "1".equals(isFriend);
									}
									if (friend.has("boss")) {
										String isBoss = friend.getString("boss");
										info.boss = "1".equals(isBoss);
									}
									if (friend.has("icon")) {
										String iconString = friend.getString("icon");
										info.icon = iconString;
									}
									if (friend.has("sex")) {
										String sexString = friend.getString("sex");
										try {
											info.sex = Integer.parseInt(sexString);
										} catch (Exception e) {
										}
									}
									if(friend.has("recvrose")){
									    info.hasFlower = friend.getString("recvrose");
									}
									
									existConversations.add(info);
								}
								// The list is handed off even when it is empty, and always before
								// callback, so NewNotify listeners see the data before the success
								// action arrives.
								NewNotify.getInstance().disPosePullMsgFroHttp("user", "last_contacts", existConversations);
							}
						}
						proEntity.setAction(GET_CONVERSATION_LIST_SUCCESS);
					} else {
						proEntity.setAction(GET_CONVERSATION_LIST_FAIL);
						Logger.trace("get_has_chat_list_error", "", "erroCode", jsonObject.getString("respCode"));
					}
				} catch (Exception e) {
					Log.e("devlog2", "exception", e);
					proEntity.setAction(GET_CONVERSATION_LIST_FAIL);
					Logger.trace("get_has_chat_list_error", "", "erroCode", "androidJsonException");
				}
				// Reached by every onSuccess path: the success branch, the non-zero respCode
				// branch and the exception branch.
				callback(proEntity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable exception) {
				// Transport failures report the same FAIL action as a bad respCode. The trace
				// records the HTTP status, for example "androidOnFailure500".
				proEntity.setAction(GET_CONVERSATION_LIST_FAIL);
				callback(proEntity);
				Log.e("devlog2", "onFailure", exception);
				Logger.trace("get_has_chat_list_error", "", "erroCode", "androidOnFailure" + statusCode);
			}
		});
	}
    
    /**
     * Called from RecentChatsCallback and resets the shared retry count. A non-empty contact list
     * is sent to NewNotify.disPosePullMsg and triggers no proxy callback. A null or empty list
     * instead sends ACTION_GET_RECENT_CHATLIST carrying the response code.
     */
    final void getRecentChatsSuccess(UserLastContactsResponse lastChatsResp) {
        retryCount = 1;
        List<ContactInfo> list = lastChatsResp.mContactInfos;
        
        ProxyEntity proEntity = new ProxyEntity(ACTION_GET_RECENT_CHATLIST, lastChatsResp.getResponseCode());
        if (list != null && list.size() > 0) {
        	NewNotify.getInstance().disPosePullMsg("user", "last_contacts", list);
        	
        } else {
        	callback(proEntity);
        }
    }
    
    private void updateConversationDb (final List<Conversation> conversations) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mConversationDao.insertOrReplaceInTx(conversations);                
                QueryBuilder<Conversation> queryBuilder = mConversationDao.queryBuilder();
                queryBuilder.where(ConversationDao.Properties.Type.eq(1)).count();
                List<Conversation> dbConversations = queryBuilder.list();
                if( dbConversations.size()>MAX_CHATS_COUNT ){
                    DeleteQuery<Conversation> bd = queryBuilder
                            .where(ConversationDao.Properties.Type.eq(1))
                            .orderAsc(ConversationDao.Properties.Time)
                            .offset(dbConversations.size()-MAX_CHATS_COUNT)
                            .buildDelete();
                    bd.executeDeleteWithoutDetachingEntities();
                }
            }
        }).start();
    }
    
    /**
     * Makes at most two retries in total, because the count is static. After that it falls back to
     * the locally stored conversations.
     */
    final void getRecentChatsFail(CommException excep) {
        if (retryCount < 3) {
            retryCount++;
            getRecentChats();
        } else {
            selectAllConversation();
        }
    }

	/**
	 * Runs synchronously on the caller's thread and reads only type-1 rows, newest first, with
	 * page counted from zero. For example, page 2 with pageSize 20 gives offset 40, which is rows
	 * 41 to 60. An empty page is delivered with null data instead of an empty list.
	 */
	public void getHistoryChatByPage(int page, int pageSize) {
		QueryBuilder<Conversation> queryBuilder =  mConversationDao.queryBuilder();
		queryBuilder.where(ConversationDao.Properties.Type.eq(1)).limit(pageSize).offset(pageSize*page);
		queryBuilder.orderDesc(ConversationDao.Properties.Time);
		List<Conversation> dbConversations = queryBuilder.list();
		ProxyEntity proEntity = null; 
		if(dbConversations.size() > 0){
		    //返回response
			proEntity = new ProxyEntity(ACTION_GET_HISTORY_CHATLIST, dbConversations);
		} else {
			proEntity = new ProxyEntity(ACTION_GET_HISTORY_CHATLIST, null);
		}
		callback(proEntity);
	}
	
	
	/**
	 * Sends a GET with no parameters and builds a map keyed by uid, so if two entries share a uid
	 * the later one wins. On success the map is stored on the User singleton and also sent in the
	 * callback.
	 */
	public void getFriendList(){
		final ProxyEntity proEntity = new ProxyEntity();
		HttpClient client = new HttpClient();
		client.get(GET_FRIEND_LIST, new HttpResponse() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String responseMsg = new String(responseBody, "UTF-8");
						JSONObject jsonObject= new JSONObject(responseMsg);
						if ("0".equals(jsonObject.getString("respCode"))) {
							JSONArray array = jsonObject.getJSONArray("respData");
						
							Map<Long,FriendData> friendDatas =new HashMap<Long, FriendData>(array.length());
							for(int i=0;i<array.length();i++){
								JSONObject object =array.getJSONObject(i);
								FriendData friendData = new FriendData();
								if(object.has("uid"))
									friendData.uid = object.getLong("uid");
								if(object.has("birthday"))
									friendData.birthday = object.getString("birthday");
								if(object.has("icon")){
									friendData.icon = object.getString("icon");
									if(StringUtils.isNotEmpty(friendData.icon) && !friendData.icon.contains("http://") && !friendData.icon.contains("https://")){	
										friendData.icon = "http://"+friendData.icon;
									}
								}
								if(object.has("sex"))
									friendData.sex = object.getInt("sex");
								if(object.has("hometown"))
									friendData.hometown = object.getString("hometown");
								if(object.has("status"))
									friendData.status = object.getInt("status");
								if(object.has("age"))
									friendData.age = object.getInt("age");
								if(object.has("name"))
									friendData.name = object.getString("name");
								if(object.has("job"))
									friendData.job = object.getLong("job");
								if(object.has("business"))
									friendData.business = object.getLong("business");
								friendDatas.put(friendData.uid, friendData);
							}
							
							User.getInstance().setFriends(friendDatas);
							proEntity.setData(friendDatas);
							proEntity.setAction(GET_FRIEND_LIST_SUCCESS);
						} else {
							
							proEntity.setAction(GET_FRIEND_LIST_FAIL);
						}
					} catch (Exception e) {
						Log.e("devlog", "exception", e);
						proEntity.setAction(GET_FRIEND_LIST_FAIL);
					}
					callback(proEntity);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable exception) {
					proEntity.setAction(GET_FRIEND_LIST_FAIL);
					callback(proEntity);
					Log.e("devlog", "onFailure", exception);
				}
			});
	}
	
	/**
	 * Posts the ids string unchanged as "uidb" and returns a map from uid to status.
	 */
	public void getUserStatus(String ids){
		final ProxyEntity proEntity = new ProxyEntity();
		HttpClient client = new HttpClient();
		Log.d("devlog", "url=" + GET_USER_STATUS);
		RequestParams params = new RequestParams();
		params.put("uidb", ids);
		client.post(GET_USER_STATUS, params, new HttpResponse() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String responseMsg = new String(responseBody, "UTF-8");
						Log.d("devlog", GET_USER_STATUS+"  onSuccess:" + responseMsg);
						JSONObject jsonObject= new JSONObject(responseMsg);
						if ("0".equals(jsonObject.getString("respCode"))) {
							JSONArray array = jsonObject.getJSONArray("respData");
						
							Map<Long,Integer> status=new  HashMap<Long, Integer>(array.length());
							for(int i=0;i<array.length();i++){
								JSONObject object =array.getJSONObject(i);
								// optString gives "" for a missing key, and parsing "" throws. So
								// any one entry without a numeric uid or status fails the whole
								// request with GET_USER_STATUS_FAIL.
								status.put(Long.parseLong(object.optString("uid")),Integer.parseInt(object.optString("status")));
								
							}
							proEntity.setData(status);
							proEntity.setAction(GET_USER_STATUS_SUCCESS);
							
						} else {
							
							proEntity.setAction(GET_USER_STATUS_FAIL);
						}
					} catch (Exception e) {
						Log.e("devlog", "exception", e);
						proEntity.setAction(GET_USER_STATUS_FAIL);
					}
					callback(proEntity);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable exception) {
					proEntity.setAction(GET_USER_STATUS_FAIL);
					callback(proEntity);
					Log.e("devlog", "onFailure", exception);
					
				}
			});		
	}
}
