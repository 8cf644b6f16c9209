/*
 * Fetches the dynamic feed, topic lists, topic detail and likes from the app server, and reports
 * each outcome through BaseProxy's callback as a ProxyEntity. Each public method presets the
 * entity to the FAIL action of its pair and sends an asynchronous GET or POST through HttpClient.
 * When the JSON reply parses (respCode "0" for every reply checked here), the handler attaches the
 * parsed data and switches the action to SUCCESS. Paging uses two cursors: mPageNum, which belongs
 * to the instance and is shared by both feed methods, and mTopicPageNum, which is static and
 * guarded by the class lock. A cursor moves forward only when a reply brings items, and the
 * refresh methods are the way to start again from page 1.
 */
package com.dortefen.peipei.job.proxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.PersonalInfoProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.AllDynamicData;
import com.dortefen.peipei.job.model.DynamicFragmentArgumentsConfig;
import com.dortefen.peipei.job.model.Topic;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers tell results apart by the action string on the entity they receive; it matches one of
 * the constants below.
 */
public class AllDynamicListProxy extends BaseProxy {

    /**
     * Each request method sets the FAIL value of its pair first and switches to SUCCESS only after
     * the reply has parsed, so any error path reports FAIL without extra code.
     */
    public static final String GET_DYNAMICS_SUCCESS = "GET_DYNAMICS_SUCCESS";
    public static final String GET_DYNAMICS_FAIL = "GET_DYNAMICS_FAIL";

    /**
     * The MORE pair is picked instead of the plain pair when the page cursor is above 1, which
     * lets a receiver tell an appended page from a fresh first page.
     */
    public static final String GET_MORE_DYNAMICS_SUCCESS = "GET_MORE_DYNAMICS_SUCCESS";
    public static final String GET_MORE_DYNAMICS_FAIL = "GET_MORE_DYNAMICS_FAIL";

    public static final String FRIEND_LIKE_ADD_SUCCESS = "FRIEND_LIKE_ADD_SUCCESS";
    public static final String FRIEND_LIKE_ADD_FAIL = "FRIEND_LIKE_ADD_FAIL";

    public static final String GET_TOPICS_LIST_SUCCESS = "GET_TOPICS_LIST_SUCCESS";
    public static final String GET_TOPICS_LIST_FAIL = "GET_TOPICS_LIST_FAIL";

    public static final String GET_MORE_TOPICS_LIST_SUCCESS = "GET_MORE_TOPICS_LIST_SUCCESS";
    public static final String GET_MORE_TOPICS_LIST_FAIL = "GET_MORE_TOPICS_LIST_FAIL";

    public static final String GET_TOPIC_DETAIL_SUCCESS = "GET_TOPIC_DETAIL_SUCCESS";
    public static final String GET_TOPIC_DETAIL_FAIL = "GET_TOPIC_DETAIL_FAIL";

    public static final String GET_RECOMMEND_TOPICS_SUCCESS = "GET_RECOMMEND_TOPICS_SUCCESS";
    public static final String GET_RECOMMEND_TOPICS_FAIL = "GET_RECOMMEND_TOPICS_FAIL";


    /**
     * Page cursor shared by getNewestAllDynamicList and getDynamics. It is 1-based and is read
     * again inside the getNewestAllDynamicList response handler, so a refresh made while a request is in flight changes
     * which action that response reports.
     */
    private int mPageNum = 1;
    /**
     * Sent as "pagesize" by both feed methods.
     */
    private final int mPageSize = 20;


    public AllDynamicListProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    /**
     * Topic paging is static, so every instance shares it, and it is read and written under the
     * AllDynamicListProxy.class lock; each topic page asks for 10 items.
     */
    public static final int mTopicPageSize = 10;
    public static int mTopicPageNum = 1;


    /**
     * Makes one GET with no paging. It reports success only when respCode is "0" and "topiclist"
     * has at least one entry, so an empty list arrives as GET_RECOMMEND_TOPICS_FAIL with no data.
     * A missing respData throws inside the try and is caught by the last clause, which gives the
     * same FAIL result.
     */
    public void getRecommendTopics() {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_RECOMMEND_TOPICS_FAIL);
        HttpClient http = new HttpClient();
        String url = "http://web.appserver.example/peipei/topic/getrecomdist";
        http.get(url, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String data = new String(responseBody, "UTF-8");
                    JSONObject json = new JSONObject(data);
                    ArrayList<Topic> dynamics = new ArrayList<Topic>();
                    if ("0".equals(json.optString("respCode"))) {
                        JSONObject respData = json.optJSONObject("respData");
                        JSONArray jsonList = respData.optJSONArray("topiclist");
                        if (jsonList != null && jsonList.length() > 0) {
                            for (int i = 0; i < jsonList.length(); i++) {
                                JSONObject jsonItem = jsonList.optJSONObject(i);
                                Topic item = new Topic();
                                item.setmTopicId(jsonItem.optString("topicid"));
                                item.setmPicUrl(jsonItem.optString("topicurl"));
                                item.setmName(jsonItem.optString("topicname"));
                                item.setmTopicNum(jsonItem.optString("topicnum"));
                                dynamics.add(item);
                            }
                            entity.setData(dynamics);
                            entity.setAction(GET_RECOMMEND_TOPICS_SUCCESS);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits after the try and its catches, so one entity is delivered for every
                // reply whatever went wrong while parsing.
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d(getTag(), "get recommend topic fail " + statusCode);
                callback(entity);
            }
        });

    }


    /**
     * Sends topicId as the "topicid" query parameter and maps the reply's respData into a single
     * Topic. The "buttonFlag" and "buttonUrl" values go to the reward setters.
     */
    public void getTopicDetail(String topicId) {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_TOPIC_DETAIL_FAIL);
        HttpClient http = new HttpClient();
        String url = "http://web.appserver.example/peipei/topic/topicdetails";

        RequestParams params = new RequestParams();
        params.put("topicid", topicId);

        http.get(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String data = new String(responseBody, "UTF-8");
                    JSONObject json = new JSONObject(data);

                    if ("0".equals(json.optString("respCode"))) {
                        JSONObject respData = json.optJSONObject("respData");
                        Topic topic = new Topic();
                        topic.setmTopicNum(respData.optString("topicnum"));
                        topic.setmTopicId(respData.optString("topicnid"));
                        topic.setmPicUrl(respData.optString("topicurl"));
                        topic.setmName(respData.optString("topicname"));
                        topic.setmTopicInfo(respData.optString("topicinfo"));
                        topic.setIsReward(respData.optString("buttonFlag"));
                        topic.setmRewardUrl(respData.optString("buttonUrl"));
                        entity.setAction(GET_TOPIC_DETAIL_SUCCESS);
                        entity.setData(topic);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d(getTag(), "get topic detail fail " + statusCode);
                callback(entity);
            }
        });
    }


    /**
     * Setting the cursor back to 1 before fetching makes the reply use the plain GET_DYNAMICS pair
     * rather than the MORE pair.
     */
    public void refreshNewestAllDynamicList() {
        mPageNum = 1;
        getNewestAllDynamicList();
    }


    /**
     * Loads one page of the newest feed from the current mPageNum. It shares that cursor with
     * getDynamics, so mixing both on one instance moves a single page position.
     */
    public void getNewestAllDynamicList() {
        final ProxyEntity entity = new ProxyEntity();
        final ArrayList<AllDynamicData> dynamics = new ArrayList<AllDynamicData>();

        // The FAIL action is chosen from the cursor at request time, while the SUCCESS action
        // below is chosen from the cursor when the reply arrives.
        if (mPageNum == 1) {
            entity.setAction(GET_DYNAMICS_FAIL);
        } else {
            entity.setAction(GET_MORE_DYNAMICS_FAIL);
        }

        String url = "http://web.appserver.example/peipei/dynamic/getdynnewlist";
        HttpClient http = new HttpClient();

        RequestParams params = new RequestParams();
        params.put("pagesize", mPageSize);
        params.put("pagenum", mPageNum);

        http.get(url, params, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    String data = new String(responseBody, "UTF-8");
                    JSONObject json = new JSONObject(data);
                    if ("0".equals(json.optString("respCode"))) {
                        JSONObject respData = json.optJSONObject("respData");
                        if (respData != null) {
                            JSONArray jsonList = respData.optJSONArray("dynamiclist");
                            // A missing or empty list leaves the action at FAIL and the cursor
                            // where it was. For example, page 3 coming back empty reports
                            // GET_MORE_DYNAMICS_FAIL, and the next call asks for page 3 again.
                            if (jsonList != null && jsonList.length() > 0) {
                                for (int i = 0; i < jsonList.length(); i++) {
                                    JSONObject jsonItem = jsonList.optJSONObject(i);
                                    AllDynamicData item = new AllDynamicData();
                                    item.setmUserName(jsonItem.optString("username"));
                                    item.setmThumbUpCount(jsonItem.optString("likecount"));
                                    item.setmDynamicUrl(jsonItem.optString("dynamicurl"));
                                    item.setmAge(jsonItem.optString("userage"));
                                    item.setIsThumbUp(jsonItem.optString("islike"));
                                    item.setmSex(jsonItem.optString("usersex"));
                                    item.setmUserIcon(jsonItem.optString("usericon"));
                                    item.setmUid(jsonItem.optString("userid"));
                                    item.setmDynamicId(jsonItem.optString("dynamicid"));
                                    dynamics.add(item);
                                }

                                if (mPageNum == 1) {
                                    entity.setAction(GET_DYNAMICS_SUCCESS);
                                } else {
                                    entity.setAction(GET_MORE_DYNAMICS_SUCCESS);
                                }
                                // The cursor advances only after a non-empty page. Page 1 with 20
                                // items reports GET_DYNAMICS_SUCCESS and leaves mPageNum at 2.
                                mPageNum++;
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is attached on every path. If an item throws partway through the loop,
                // the items already added arrive with the FAIL action, because the action switch
                // comes after the loop.
                entity.setData(dynamics);
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d(getTag(), statusCode);
                // The empty list is attached here too, so receivers always get a list rather than
                // no data.
                entity.setData(dynamics);
                callback(entity);
            }

        });

    }

    /**
     * @param from       1 at all dynamic list , 2 at topic detail , 3 at district detail
     * @param type       1 at 最新, 2 at 最热
     */
    public void refreshDynamics(int from, int type, String topicId, String businessId) {
        // This resets the same cursor that getNewestAllDynamicList uses.
        this.mPageNum = 1;
        getDynamics(from, type, topicId, businessId);
    }

    /**
     * @param from       1 at all dynamic list , 2 at topic detail , 3 at district detail
     * @param type       1 at 最新, 2 at 最热
     */
    public void getDynamics(final int from, final int type, final String topicId, final String businessId) {
        // The URL and the parameters are chosen from the same four arguments, and the parameters
        // take mPageNum as it is now.
        String url = getDynamicUrl(from, type, topicId, businessId);
        RequestParams params = getDynamicRequestParams(from, type, topicId, businessId);
        Logger.d(getTag(), "dynamic url=" + url);
        // This snapshot is what the reply is compared with to spot a refresh in between, and it
        // decides which action pair is reported.
        final int pageNum = mPageNum;
        final ProxyEntity entity = new ProxyEntity();
        if (mPageNum == 1) {
            entity.setAction(GET_DYNAMICS_FAIL);
        } else {
            entity.setAction(GET_MORE_DYNAMICS_FAIL);
        }
        final ArrayList<AllDynamicData> dynamics = new ArrayList<AllDynamicData>();
        HttpClient http = new HttpClient();
        http.get(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A reply to a page that a refresh has moved away from is dropped.
                if (mPageNum != pageNum) {
                    return;
                }
                try {
                    String data = new String(responseBody, "UTF-8");
                    JSONObject json = new JSONObject(data);
                    if ("0".equals(json.optString("respCode"))) {
                        JSONObject respData = json.optJSONObject("respData");
                        if (respData != null) {
                            JSONArray jsonList = respData.optJSONArray("dynamiclist");
                            // Unlike getNewestAllDynamicList, a list that is present but empty
                            // counts as success. Page 2 with zero items reports
                            // GET_MORE_DYNAMICS_SUCCESS with an empty list, and the cursor stays
                            // at 2.
                            if (jsonList != null) {
                                for (int i = 0; i < jsonList.length(); i++) {
                                    JSONObject jsonItem = jsonList.optJSONObject(i);
                                    AllDynamicData item = new AllDynamicData();
                                    item.setmUserName(jsonItem.optString("username"));
                                    item.setmThumbUpCount(jsonItem.optString("likecount"));
                                    item.setmDynamicUrl(jsonItem.optString("dynamicurl"));
                                    item.setmAge(jsonItem.optString("userage"));
                                    item.setIsThumbUp(jsonItem.optString("islike"));
                                    item.setmSex(jsonItem.optString("usersex"));
                                    // The raw "usericon" value goes through
                                    // PersonalInfoProxy.getPicList and only the first entry is
                                    // kept. An empty string is stored when the list is null or
                                    // empty.
                                    ArrayList<String> userIcon = PersonalInfoProxy.getPicList(jsonItem.optString("usericon"));
                                    if (userIcon != null && userIcon.size() != 0) {
                                        item.setmUserIcon(userIcon.get(0));
                                    } else {
                                        item.setmUserIcon("");
                                    }
                                    item.setmUid(jsonItem.optString("userid"));
                                    item.setmDynamicId(jsonItem.optString("dynamicid"));
                                    dynamics.add(item);
                                }
                                if (pageNum == 1) {
                                    entity.setAction(GET_DYNAMICS_SUCCESS);
                                } else {
                                    entity.setAction(GET_MORE_DYNAMICS_SUCCESS);
                                }
                                // The cursor moves only when items arrived, so an empty page is
                                // asked for again next time.
                                if (dynamics.size() > 0) {
                                    mPageNum++;
                                }
                            }
                        }
                    } else {
                        // A non-zero respCode keeps the FAIL action and is passed to
                        // reportDynamicLog as it was received.
                        reportDynamicLog(json.optString("respCode"), from, type, topicId, businessId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reportDynamicLog("androidJsonException", from, type, topicId, businessId);
                }
                entity.setData(dynamics);
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d(getTag(), "get dynamic list fail " + statusCode);
                entity.setData(dynamics);
                callback(entity);
                // The trace is sent after the callback, with the HTTP status appended to the code;
                // a 500 becomes "androidOnFailure500".
                reportDynamicLog("androidOnFailure" + statusCode, from, type, topicId, businessId);
            }
        });
    }

    /**
     * Sends a trace only for the all-dynamic feed with neither id set, with "0" for newest and "1"
     * for hottest. Topic and district feeds are never traced here.
     */
    private void reportDynamicLog(String respCode, int from, int type, String topicId, String businessId) {
        // A null code is replaced by the text "null", so the trace always gets a value.
        if(respCode == null){
            respCode = "null";
        }
        if (from == DynamicFragmentArgumentsConfig.FROM_ALL_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_NEWEST && StringUtils.isNullOrEmpty(topicId) && StringUtils.isNullOrEmpty(businessId)) {
            Logger.trace("alldynamic_load_failed", respCode, "type", "0");
        } else if (from == DynamicFragmentArgumentsConfig.FROM_ALL_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_HOTTEST && StringUtils.isNullOrEmpty(topicId) && StringUtils.isNullOrEmpty(businessId)) {
            Logger.trace("alldynamic_load_failed", respCode, "type", "1");
        }
    }

    /**
     * Maps the six allowed combinations of source and type to endpoints. Topic feeds need a
     * non-empty topicId and an empty businessId, district feeds need the opposite, and the
     * all-dynamic feed needs both empty. Any other combination returns an empty string. For
     * example, FROM_TOPIC_DYNAMIC with TYPE_HOTTEST, topicId "42" and a null businessId gives the
     * topic hot-list URL.
     */
    private String getDynamicUrl(int from, int type, String topicId, String businessId) {
        String url = "";
        if (from == DynamicFragmentArgumentsConfig.FROM_ALL_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_NEWEST && StringUtils.isNullOrEmpty(topicId) && StringUtils.isNullOrEmpty(businessId)) {
            url = "http://web.appserver.example/peipei/dynamic/getdynnewlist";
        } else if (from == DynamicFragmentArgumentsConfig.FROM_ALL_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_HOTTEST && StringUtils.isNullOrEmpty(topicId) && StringUtils.isNullOrEmpty(businessId)) {
            url = "http://web.appserver.example/peipei/dynamic/getdynhotlist";
        } else if (from == DynamicFragmentArgumentsConfig.FROM_TOPIC_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_NEWEST && StringUtils.isNotEmpty(topicId) && StringUtils.isNullOrEmpty(businessId)) {
            url = "http://web.appserver.example/peipei/topic/dynmicnewlist";
        } else if (from == DynamicFragmentArgumentsConfig.FROM_TOPIC_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_HOTTEST && StringUtils.isNotEmpty(topicId) && StringUtils.isNullOrEmpty(businessId)) {
            url = "http://web.appserver.example/peipei/topic/dynmichotlist";
        } else if (from == DynamicFragmentArgumentsConfig.FROM_BUSINESS_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_NEWEST && StringUtils.isNullOrEmpty(topicId) && StringUtils.isNotEmpty(businessId)) {
            url = "http://web.appserver.example/peipei/dynamic/getnewlistbydistrict";
        } else if (from == DynamicFragmentArgumentsConfig.FROM_BUSINESS_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_HOTTEST && StringUtils.isNullOrEmpty(topicId) && StringUtils.isNotEmpty(businessId)) {
            url = "http://web.appserver.example/peipei/dynamic/gethotlistbydistrict";
        }
        return url;
    }


    /**
     * Uses exactly the same conditions as getDynamicUrl so that each endpoint gets its matching
     * parameters. Topic combinations add "topicid", district combinations add "districtid", and
     * the all-dynamic feed adds nothing extra. The two methods have to be changed together.
     */
    private RequestParams getDynamicRequestParams(int from, int type, String topicId, String businessId) {
        RequestParams params = new RequestParams();
        // This reads the cursor before the request is sent, so it matches the pageNum snapshot
        // that getDynamics takes.
        params.put("pagenum", mPageNum);
        params.put("pagesize", this.mPageSize);
        if (from == DynamicFragmentArgumentsConfig.FROM_ALL_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_NEWEST && StringUtils.isNullOrEmpty(topicId) && StringUtils.isNullOrEmpty(businessId)) {
            // do nothing.
        } else if (from == DynamicFragmentArgumentsConfig.FROM_ALL_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_HOTTEST && StringUtils.isNullOrEmpty(topicId) && StringUtils.isNullOrEmpty(businessId)) {
            // do nothing.
        } else if (from == DynamicFragmentArgumentsConfig.FROM_TOPIC_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_NEWEST && StringUtils.isNotEmpty(topicId) && StringUtils.isNullOrEmpty(businessId)) {
            params.put("topicid", topicId);
        } else if (from == DynamicFragmentArgumentsConfig.FROM_TOPIC_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_HOTTEST && StringUtils.isNotEmpty(topicId) && StringUtils.isNullOrEmpty(businessId)) {
            params.put("topicid", topicId);
        } else if (from == DynamicFragmentArgumentsConfig.FROM_BUSINESS_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_NEWEST && StringUtils.isNullOrEmpty(topicId) && StringUtils.isNotEmpty(businessId)) {
            params.put("districtid", businessId);
        } else if (from == DynamicFragmentArgumentsConfig.FROM_BUSINESS_DYNAMIC && type == DynamicFragmentArgumentsConfig.TYPE_HOTTEST && StringUtils.isNullOrEmpty(topicId) && StringUtils.isNotEmpty(businessId)) {
            params.put("districtid", businessId);
        }

        return params;

    }

    /**
     * Because the cursor is static, this reset restarts topic paging for every instance, not only
     * this one.
     */
    public void refreshTopicCategoryList() {
        synchronized (AllDynamicListProxy.class) {
            mTopicPageNum = 1;
        }
        getTopicCategoryList();
    }

    public void getTopicCategoryList() {
        final ProxyEntity entity = new ProxyEntity();
        final int pageNum;
        // The snapshot is taken under the class lock and is then used for the request parameter,
        // the action choice and the later check for a refresh in between.
        synchronized (AllDynamicListProxy.class) {
            pageNum = mTopicPageNum;
        }
        if (pageNum == 1) {
            entity.setAction(GET_TOPICS_LIST_FAIL);
        } else {
            entity.setAction(GET_MORE_TOPICS_LIST_FAIL);
        }
        RequestParams params = new RequestParams();
        params.put("pagenum", pageNum);
        params.put("pagesize", mTopicPageSize);

        String url = "http://web.appserver.example/peipei/topic/hottopiclist";

        HttpClient http = new HttpClient();
        http.get(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int i, Header[] headers, final byte[] bytes) {
                Log.v("topic", "getTopicCategoryList sucess: " + new String(bytes));
                // Topic.formatData runs in doInBackground, so parsing stays off the thread that
                // delivered the reply, and callback is called from the AsyncTask worker thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        ArrayList<Topic> topicArray = Topic.formatData(new String(bytes));
                        // A null result leaves the FAIL action and no data. A non-null empty list
                        // still reports SUCCESS but does not advance the cursor.
                        if (topicArray != null) {
                            entity.setData(topicArray);
                            if (pageNum == 1) {
                                entity.setAction(GET_TOPICS_LIST_SUCCESS);
                            } else {
                                entity.setAction(GET_MORE_TOPICS_LIST_SUCCESS);
                            }
                            synchronized (AllDynamicListProxy.class) {
                                // The cursor advances only if items came back and nothing has
                                // moved it since the snapshot. If the snapshot was 2 and a refresh
                                // set it to 1 in the meantime, it stays at 1.
                                if (topicArray.size() > 0 && mTopicPageNum == pageNum) {
                                    mTopicPageNum++;
                                }
                            }
                        }
                        callback(entity);
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("topic", "getTopicCategoryList onFailure");
                callback(entity);
            }
        });
    }


    /**
     * Posts the dynamic id as "dynid" and the target user as "uidB". On success the Bundle carries
     * the reply's "isfriend" value together with both arguments echoed back, so the receiver can
     * match the result to the item that was liked.
     */
    public void like(final String dynamicId, final String toUid) {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(FRIEND_LIKE_ADD_FAIL);

        HttpClient http = new HttpClient();

        String url = "http://web.appserver.example/peipei/dynamic/addlike";

        RequestParams params = new RequestParams();
        params.put("dynid", dynamicId);
        params.put("uidB", toUid);

        http.post(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes, "UTF-8"));
                    if ("0".equals(jsonObject.optString("respCode"))) {
                        JSONObject respData = jsonObject.optJSONObject("respData");
                        if (respData != null) {
                            Bundle bundle = new Bundle();
                            String isFriend = respData.optString("isfriend");
                            bundle.putString("isFriend", isFriend);
                            bundle.putString("dynamicId", dynamicId);
                            bundle.putString("toUid", toUid);
                            entity.setData(bundle);
                            entity.setAction(FRIEND_LIKE_ADD_SUCCESS);
                        }
                    }
                } catch (Exception e) {
                    // Any failure to decode or parse leaves FRIEND_LIKE_ADD_FAIL set and no data
                    // attached.
                    Log.e("dynamicLike", "Exception", e);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The callback is sent before the error is logged, so the receiver hears of the
                // failure first.
                callback(entity);
                Log.e("dynamicLike", "Exception", throwable);
            }
        });
    }
}
