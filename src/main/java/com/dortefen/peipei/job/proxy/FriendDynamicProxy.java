/*
 * Results reach listeners through the handler given to BaseProxy, as a ProxyEntity that carries
 * one of the action names below. The stored list lives in SharedPreferencesUtil under a key built
 * from the current uid, and it is only touched through the synchronized loadUnread and saveUnread.
 * Fetching replaces the list wholesale, while marking read and clearing a friend load it, remove
 * matching entries and save it back. Each network call builds its entity as a failure first and
 * switches it to success only when the response carries respCode 0.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.FriendDynamic;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友动态：取未读的好友动态（卡片）、点赞、标为已读。最近取到的未读列表按账号存在本地，
 * 读过的和拉黑好友的动态从中去掉，未读个数由它得出。
 */
public class FriendDynamicProxy extends BaseProxy {

    /**
     * Action names posted to the handler inside ProxyEntity; listeners compare against these
     * strings to tell success from failure.
     */
    public static final String GET_UNREAD_FRIEND_DYNAMIC_SUCCESS = "GET_UNREAD_FRIEND_DYNAMIC_SUCCESS";
    public static final String GET_UNREAD_FRIEND_DYNAMIC_FAIL = "GET_UNREAD_FRIEND_DYNAMIC_FAIL";
    public static final String FRIEND_LIKE_ADD_SUCCESS = "FRIEND_LIKE_ADD_SUCCESS";
    public static final String FRIEND_LIKE_ADD_FAIL = "FRIEND_LIKE_ADD_FAIL";

    private static final String UNREAD_LIST_URL = "http://web.service.example/peipei/dynamic/getfriendlist";
    private static final String READ_URL = "http://web.service.example/peipei/dynamic/read";
    private static final String LIKE_URL = "http://web.service.example/peipei/dynamic/addlike";

    public FriendDynamicProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * The stored list is keyed by a prefix plus the current uid, so each account has its own list;
     * the inherited user must be set when this runs.
     */
    private String unreadKey() {
        return "FRIEND_DYNAMIC_UNREAD" + user.getUid();
    }

    @SuppressWarnings("unchecked")
    private synchronized ArrayList<FriendDynamic> loadUnread() {
        Object list = SharedPreferencesUtil.getObject(unreadKey());
        return list instanceof ArrayList ? (ArrayList<FriendDynamic>) list : new ArrayList<FriendDynamic>();
    }

    /**
     * Writes under the same per-account key that loadUnread reads.
     */
    private synchronized void saveUnread(ArrayList<FriendDynamic> list) {
        SharedPreferencesUtil.setObject(unreadKey(), list);
    }

    /**
     * The number of unread friend dynamics known from the last fetch.
     */
    public int getFriendDynamicCount() {
        // Reads storage on every call; the proxy keeps no cached count.
        return loadUnread().size();
    }

    /**
     * Fetches the unread friend dynamics; the list (possibly empty) comes with
     * GET_UNREAD_FRIEND_DYNAMIC_SUCCESS and replaces the stored one.
     */
    public void getUnReadFriendDynamic() {
        // Starts as the failure result, so network errors, unreadable bodies and non-zero codes
        // all reach the callback as GET_UNREAD_FRIEND_DYNAMIC_FAIL with error code -1 and no data.
        final ProxyEntity entity = new ProxyEntity(GET_UNREAD_FRIEND_DYNAMIC_FAIL, -1, null);
        new HttpClient().get(UNREAD_LIST_URL, new RequestParams(), new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A null body or invalid JSON throws here and is caught below, leaving the
                    // failure entity and the stored list unchanged.
                    JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
                    // A missing respCode reads as -1, which counts as failure.
                    if (json.optInt("respCode", -1) == 0) {
                        ArrayList<FriendDynamic> list = new ArrayList<FriendDynamic>();
                        JSONArray array = json.optJSONArray("respData");
                        // A missing respData array yields an empty list, which still counts as
                        // success and empties the stored list.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            // An element that is not a JSON object throws, so the whole fetch
                            // fails and nothing is saved, even for items already parsed.
                            JSONObject item = array.getJSONObject(i);
                            FriendDynamic dynamic = new FriendDynamic();
                            // The opt getters turn missing numbers into 0 and missing strings into
                            // empty text, e.g. an item without dynid gets dynamicId 0.
                            dynamic.dynamicId = item.optLong("dynid");
                            dynamic.uid = item.optLong("uid");
                            dynamic.name = item.optString("name");
                            dynamic.headUrl = item.optString("icon");
                            dynamic.imageUrl = item.optString("imageurl");
                            dynamic.publishDate = item.optString("dyntime");
                            list.add(dynamic);
                        }
                        // Saved before the callback, so getFriendDynamicCount already reflects the
                        // new list when listeners react.
                        saveUnread(list);
                        entity.setAction(GET_UNREAD_FRIEND_DYNAMIC_SUCCESS);
                        entity.setErrorCode(0);
                        entity.setData(list);
                    }
                } catch (Exception e) {
                    Logger.d(getTag(), "好友动态解析失败", e.getMessage());
                }
                // Runs once per response after the try, whether parsing succeeded or not.
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback(entity);
            }
        });
    }

    /**
     * Marks the dynamic read, here and on the server; no answer is posted.
     */
    public void readFriendDynamic(long dynamicId) {
        // Removes every stored entry with this id, duplicates included, before the request is
        // sent, so the local count drops even if the server call later fails.
        ArrayList<FriendDynamic> list = loadUnread();
        for (Iterator<FriendDynamic> it = list.iterator(); it.hasNext();) {
            if (it.next().dynamicId == dynamicId) {
                it.remove();
            }
        }
        saveUnread(list);
        RequestParams params = new RequestParams();
        params.put("dynid", dynamicId);
        // The response is not parsed and no callback is posted; a failure is only logged.
        new HttpClient().post(READ_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d(getTag(), "标记好友动态已读失败");
            }
        });
    }

    /**
     * Drops the stored unread dynamics of one friend (called when the friend is blocked).
     */
    public void clearFriendDynamic(long uid) {
        // Only the stored list changes; no request is sent, and the next getUnReadFriendDynamic
        // replaces the list with whatever the server returns.
        ArrayList<FriendDynamic> list = loadUnread();
        for (Iterator<FriendDynamic> it = list.iterator(); it.hasNext();) {
            if (it.next().uid == uid) {
                it.remove();
            }
        }
        saveUnread(list);
    }

    /**
     * Sends the dynamic id and touid as uidB, then posts FRIEND_LIKE_ADD_SUCCESS or
     * FRIEND_LIKE_ADD_FAIL without data; the stored unread list is not touched.
     */
    public void like(long dynamicId, long touid) {
        final ProxyEntity entity = new ProxyEntity(FRIEND_LIKE_ADD_FAIL, -1, null);
        RequestParams params = new RequestParams();
        params.put("dynid", dynamicId);
        params.put("uidB", touid);
        new HttpClient().post(LIKE_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
                    // respCode is compared as text: a JSON number 0 also reads as "0" through
                    // optString, while a missing code gives empty text and stays a failure.
                    if ("0".equals(json.optString("respCode"))) {
                        entity.setAction(FRIEND_LIKE_ADD_SUCCESS);
                        entity.setErrorCode(0);
                    }
                } catch (Exception e) {
                    Logger.d(getTag(), "点赞结果解析失败", e.getMessage());
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback(entity);
            }
        });
    }
}
