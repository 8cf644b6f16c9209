/*
 * Loads pages of match candidates from the server and reports each outcome to the caller by
 * passing a ProxyEntity with an action constant to the inherited callback. getMatchUserList reads
 * the per-user filters from SharedPreferences, sends one GET guarded by onLoading, and hands the
 * body to formatData. formatData turns the JSON into MatchUserItem cards and may add a prompt card
 * after the third user. postLikeUserRequest and postDisLikeUserRequest send one POST per card and
 * parse the reply on an AsyncTask. The pageIndex field is the only paging state, and callers move
 * it through setPageIndex.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.job.model.MatchUserItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邦邦速配好友列表代理类
 */
public class MatchUserListProxy extends BaseProxy {

    /**
     * True while a list request is in flight, so a second getMatchUserList call is dropped. Every
     * response path resets it: onFinish, onCancel, onSuccess and onFailure.
     */
    private boolean onLoading = false;

    /**
     * A 1-based page number sent as "pageindex". Only setPageIndex changes it, so callers must
     * advance it themselves between pages.
     */
    private int pageIndex = 1;

    private static final String GET_MATCH_USER_LIST_URL = "http://web.service.example/peipei/user/getlist";
    private static final String POST_LIKE_USER_REQUEST_URL = "http://web.service.example/peipei/friend/add";
    private static final String POST_DISLIKE_USER_REQUEST_URL = "http://web.service.example/peipei/friend/noadd";

    /**
     * 解析匹配用户的数据
     */
    public static final String QUERY_MATCH_USER_LIST_DATA_SUCCEED = "QUERY_MATCH_USER_LIST_DATA_SUCCEED";

    /**
     * 下一页数据为空
     */
    public static final String QUERY_MATCH_USER_LIST_NEXT_DATA_EMPTY = "QUERY_MATCH_USER_LIST_NEXT_DATA_EMPTY";

    /**
     * 下一页数据解析成功
     */
    public static final String QUERY_MATCH_USER_LIST_NEXT_DATA_SUCCEED = "QUERY_MATCH_USER_LIST_NEXT_DATA_SUCCEED";

    /**
     * 下一页数据解析失败
     */
    public static final String QUERY_MATCH_USER_LIST_NEXT_DATA_FAILURE = "QUERY_MATCH_USER_LIST_NEXT_DATA_FAILURE";

    /**
     * 下一页数据的对应页码超出总记录页数
     */
    public static final String QUERY_MATCH_USER_LIST_NEXT_DATA_OVERFlOW = "QUERY_MATCH_USER_LIST_NEXT_DATA_OVERFlOW";

    /**
     * Outcome actions for like and dislike posts. SUCCEED means only that the reply parsed, and
     * the server's respCode travels on the target item.
     */
    public static final String QUERY_MATCH_USER_LIKE_FAILED = "QUERY_MATCH_USER_LIKE_FAILED";
    public static final String QUERY_MATCH_USER_DISLIKE_FAILED = "QUERY_MATCH_USER_DISLIKE_FAILED";

    public static final String QUERY_MATCH_USER_LIKE_SUCCEED = "QUERY_MATCH_USER_LIKE_SUCCEED";
    public static final String QUERY_MATCH_USER_DISLIKE_SUCCEED = "QUERY_MATCH_USER_DISLIKE_SUCCEED";

    public MatchUserListProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Each filter key is the uid followed by a fixed suffix, so every account keeps its own
     * filters. For uid "123" the key is "123MATCH_FRIEND_AGE_RANGE_MIN". When a key is absent the
     * defaults apply: age 18 to 50, distance 30, sex 2.
     */
    public void getMatchUserList() {
        int ageMin = SharedPreferencesUtil.getInstance(mContext).getInt(User.getInstance().getUid() + "MATCH_FRIEND_AGE_RANGE_MIN", 18);
        int ageMax = SharedPreferencesUtil.getInstance(mContext).getInt(User.getInstance().getUid() + "MATCH_FRIEND_AGE_RANGE_MAX", 50);
        int distance = SharedPreferencesUtil.getInstance(mContext).getInt(User.getInstance().getUid() + "MATCH_FRIEND_DISTANCE_RANGE", 30);
        int gender = SharedPreferencesUtil.getInstance(mContext).getInt(User.getInstance().getUid() + "MATCH_FRIEND_GENDER_SELECT", 2);

        RequestParams params = new RequestParams();
        // The uid here comes from the inherited user field, while the preference keys above use
        // User.getInstance().
        params.put("uid", user.getUid());
        params.put("pageindex", pageIndex);
        params.put("pagesize", 15);
        params.put("lon", IMLocaltionService.getInstance().getmLongtitude());
        params.put("lat", IMLocaltionService.getInstance().getmLatitude());
        params.put("dis", distance);
        params.put("sex", gender);
        // The two age bounds are joined with a comma, so the defaults are sent as "18,50".
        params.put("agerange", ageMin + "," + ageMax);

        // The params are built before this check, but a busy call returns without any callback, so
        // the caller gets no result for it.
        if (onLoading) {
            Log.e("match", "getMatchUserList is busy. return");
            return;
        }
        onLoading = true;
        Log.v("match", "MatchUserList params: " + params.toString());

        HttpClient httpClient = new HttpClient();
        Log.d("devlog2", "GET_MATCH_USER_LIST_URL=" + GET_MATCH_USER_LIST_URL);
        httpClient.get(GET_MATCH_USER_LIST_URL, params, new HttpResponse() {
            @Override
            public void onFinish() {
                Log.e("match", "getMatchUserList onFinish");
                super.onFinish();
                onLoading = false;
            }

            @Override
            public void onCancel() {
                Log.e("match", "getMatchUserList onCancel");
                super.onCancel();
                onLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.v("match", "MatchUserList httpClient onSuccess" + new String(response));

                Log.d("devlog2", "onSuccess  GET_MATCH_USER_LIST_URL=" + GET_MATCH_USER_LIST_URL);

                // Maps the parsed respCode to an action. For "0" with at least one card the action
                // is DATA_SUCCEED. For "0" with no cards, or a null list after a parse error, it
                // is NEXT_DATA_FAILURE. "1" gives NEXT_DATA_EMPTY. "2" gives DATA_SUCCEED carrying
                // four overflow cards. Any other code, or a null code from unparseable JSON, gives
                // NEXT_DATA_FAILURE.
                RespCodeHolder respCodeHolder = formatData(new String(response));
                ProxyEntity entity = new ProxyEntity();
                if ("0".equals(respCodeHolder.respCode)) {
                    if (respCodeHolder.userInfoArray == null || respCodeHolder.userInfoArray.size() == 0) {
                        entity.setAction(QUERY_MATCH_USER_LIST_NEXT_DATA_FAILURE);
                    } else {
                        entity.setAction(QUERY_MATCH_USER_LIST_DATA_SUCCEED);
                        entity.setData(respCodeHolder.userInfoArray);
                    }
                } else if ("1".equals(respCodeHolder.respCode)) {
                    entity.setAction(QUERY_MATCH_USER_LIST_NEXT_DATA_EMPTY);
                } else if ("2".equals(respCodeHolder.respCode)) {
                    entity.setAction(QUERY_MATCH_USER_LIST_DATA_SUCCEED);
                    entity.setData(respCodeHolder.userInfoArray);
                } else {
                    entity.setAction(QUERY_MATCH_USER_LIST_NEXT_DATA_FAILURE);
                }
                Log.d("devlog2", "onSuccess  callback");
                callback(entity);
                onLoading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable t) {
                Log.e("match", "getMatchUserList onFailure");
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(QUERY_MATCH_USER_LIST_NEXT_DATA_FAILURE);
                onLoading = false;
                Logger.trace("friend_loadData", "", "respCode", "error");
                callback(entity);
            }
        });
    }

    /**
     * 解析服务器返回的数据，在第三张推荐卡片之后补充一张提示卡片
     */
    private RespCodeHolder formatData(String data) {

        // The list starts empty, so respCode "0" with an empty respData yields an empty list
        // rather than null.
        RespCodeHolder respCodeHolder = new RespCodeHolder();

        respCodeHolder.userInfoArray = new ArrayList<>();

        try {
            JSONObject jsonObj = new JSONObject(data);
            respCodeHolder.respCode = jsonObj.getString("respCode");
            if (jsonObj.getString("respCode").equals("0")) {
                JSONArray jsonArr = jsonObj.getJSONArray("respData");
                for (int i = 0; i < jsonArr.length(); i++) {
                    // A respData element that is not a JSON object throws ClassCastException here.
                    // The outer catch then nulls the whole page.
                    JSONObject userJson = (JSONObject) jsonArr.get(i);
                    MatchUserItem info = new MatchUserItem();
                    info.setUid(userJson.optString("uid"));
                    // optLong returns 0 when "birthday" is missing, and that case is stored as an
                    // empty string.
                    long birth = userJson.optLong("birthday");
                    if (birth == 0) {
                        info.setBirthday("");
                    } else {
                        info.setBirthday(DateUtil.formatYYMMDD(birth));
                    }

                    String iconArray = userJson.optString("icon");
                    if (!StringUtils.isEmpty(iconArray)) {
                        // The "icon" field holds comma-separated image addresses. Arrays.asList
                        // gives a fixed-size list, so adding to it later throws.
                        List<String> imgArray = Arrays.asList(iconArray.split(","));
                        info.setIconArray(imgArray);
                    }
                    info.setLikeme(userJson.optString("islike"));
                    info.setSex(userJson.optInt("sex"));
                    info.setHometown(userJson.optString("hometown_name"));
                    info.setStatus(userJson.optInt("status"));
                    info.setAge(userJson.optInt("age"));
                    String nickName = userJson.optString("name");
                    if (StringUtils.isEmpty(nickName)) {
                        info.setName("神秘用户");
                    } else {
                        info.setName(userJson.optString("name"));
                    }
                    info.setJob(userJson.optString("job_name"));
                    info.setBusiness(userJson.optString("business_name"));

                    long time = userJson.optLong("ts");
                    if (time == 0) {
                        info.setTime("");
                    } else {
                        info.setTime(DateUtil.formatLastLoginDate(time) + "来过");
                    }

                    // optDouble returns NaN when "dis" is missing, and NaN shows as beyond 150 km.
                    // intValue truncates, so 12.7 becomes "12公里以内". A value of exactly 150 still
                    // counts as within range, and anything under 1 shows as under 100 m.
                    Double distance = userJson.optDouble("dis");
                    if (distance.isNaN() || distance > 150) {
                        info.setDistance("150公里以外");
                    } else {
                        if (distance < 1) {
                            info.setDistance("100米以内");
                        } else {
                            info.setDistance("" + distance.intValue() + "公里以内");
                        }
                    }

                    info.setIsSameHome(userJson.optString("iscountry"));
                    info.setIsSameBusiness(userJson.optString("isindustry"));
                    info.setRecommandReason("推荐理由：" + userJson.optString("content"));
                    info.setHasFlower(userJson.optString("hasflower"));

                    // A user enters the list only with a non-empty uid and an icon list. That list
                    // is set above only when "icon" was non-empty.
                    if (!StringUtils.isEmpty(info.getUid()) && info.getIconArray() != null) {
                        respCodeHolder.userInfoArray.add(info);
                    }
                    // 补充上提示完善信息卡片
                    if (respCodeHolder.userInfoArray.size() == 3) {
                        // 补充上提示添加头像卡片
                        User user = User.getInstance();
                        if (user != null) {
                            UserInfo userInfo = user.getUserInfo();
                            if (userInfo != null) {
                                // If the signed-in user has no avatar, a no-logo card is added. If
                                // they have one but UserInfo.isInfoComplete() is false, a
                                // more-logo card showing their own icon is added. If both checks
                                // pass, nothing is added.
                                if (StringUtils.isEmpty(userInfo.icon)) {
                                    MatchUserItem card = new MatchUserItem();
                                    card.setType(MatchUserItem.USER_TYPE_NO_LOGO);
                                    respCodeHolder.userInfoArray.add(card);
                                } else {
                                    if (!UserInfo.isInfoComplete()) {
                                        MatchUserItem card = new MatchUserItem();
                                        card.setType(MatchUserItem.USER_TYPE_MORE_LOGO);
                                        List<String> imgArray = new ArrayList<>();
                                        imgArray.add(userInfo.icon);
                                        card.setIconArray(imgArray);
                                        respCodeHolder.userInfoArray.add(card);
                                    }
                                }

                            }
                        }
                    }
                }
            } else if (jsonObj.getString("respCode").equals("2")) {
                // respCode "2" always yields exactly four placeholder cards of the overflow type,
                // and respData is ignored.
                for (int i = 0; i < 4; i++) {
                    MatchUserItem emptyCard = new MatchUserItem();
                    emptyCard.setType(MatchUserItem.USER_TYPE_OVERFLOW);
                    respCodeHolder.userInfoArray.add(emptyCard);

                }
            } else {
                // Any other respCode leaves the list null, which getMatchUserList reports as
                // NEXT_DATA_FAILURE.
                respCodeHolder.userInfoArray = null;
            }
            if (respCodeHolder.respCode != null) {
                Logger.trace("friend_loadData", "", "respCode", respCodeHolder.respCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            respCodeHolder.userInfoArray = null;
            Logger.trace("friend_loadData", "", "respCode", "format_error");
        }
        return respCodeHolder;
    }


    /**
     * Reads each respData entry's "image" string array into a more-logo card. Any parse or cast
     * error, or a respCode other than "0", returns null instead of a list.
     */
    private ArrayList<MatchUserItem> badeformatData(String data) {
        ArrayList<MatchUserItem> userInfoArray = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(data);
            if (CardContainer.DEBUG) {
                Log.v("match", "format Data = " + jsonObj.toString());
            }
            if (jsonObj.getString("respCode").equals("0")) {
                JSONArray jsonArr = jsonObj.getJSONArray("respData");
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject userJson = (JSONObject) jsonArr.get(i);
                    MatchUserItem userInfo = new MatchUserItem();

                    JSONArray jsonArray = userJson.getJSONArray("image");
                    List<String> iconArray = new ArrayList<String>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        iconArray.add((String) jsonArray.get(j));
                    }
                    userInfo.setType(MatchUserItem.USER_TYPE_MORE_LOGO);
                    userInfo.setIconArray(iconArray);
                    userInfoArray.add(userInfo);
                }

            } else {
                userInfoArray = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            userInfoArray = null;
        }
        return userInfoArray;
    }

    /**
     * Builds a response of 20 entries with respCode "0", in the title/des/image shape that
     * badeformatData reads. Each entry's image array starts with one address picked in turn from
     * the fixed list, which wraps around through i % size, and then three fixed addresses follow.
     * A JSONException makes it return an empty string.
     */
    private String badData() {


        ArrayList<String> imageURL = new ArrayList<>();
        imageURL.add("http://img4.imgtn.bdimg.com/it/u=1235330022,1180337812&fm=21&gp=0.jpg");
        imageURL.add("http://img5.imgtn.bdimg.com/it/u=4271489644,1351451549&fm=21&gp=0.jpg");
        imageURL.add("http://img1.imgtn.bdimg.com/it/u=3309513171,3751597406&fm=21&gp=0.jpg");
        imageURL.add("http://img0.imgtn.bdimg.com/it/u=1584714452,2355474724&fm=21&gp=0.jpg");
        imageURL.add("http://img0.imgtn.bdimg.com/it/u=1589411810,1855775182&fm=21&gp=0.jpg");
        imageURL.add("http://img3.imgtn.bdimg.com/it/u=1547109937,2643104990&fm=21&gp=0.jpg");
        imageURL.add("http://d.hiphotos.baidu.com/image/pic/item/6609c93d70cf3bc7948d4be5d300baa1cd112a2d.jpg");

        JSONObject jsonObj = new JSONObject();
        String result = "";
        try {
            JSONArray jsonArr = new JSONArray();
            for (int i = 0; i < 20; i++) {
                JSONObject object = new JSONObject();
                object.put("title", "user title" + i);
                object.put("des", "this is des");

                JSONArray array = new JSONArray();
                array.put(imageURL.get(i % imageURL.size()));
                array.put("http://img4.duitang.com/uploads/item/201312/05/20131205171808_WtdeF.jpeg");
                array.put("http://img1.imgtn.bdimg.com/it/u=3309513171,3751597406&fm=21&gp=0.jpg");
                array.put("http://img5.imgtn.bdimg.com/it/u=4271489644,1351451549&fm=21&gp=0.jpg");

                object.put("image", array);
                jsonArr.put(object);
            }
            jsonObj.put("respData", jsonArr);
            jsonObj.put("respCode", "0");
            result = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Only cards whose type is 0 are posted, and every other card returns silently with no
     * callback. Long.parseLong throws NumberFormatException before any request if the card's uid
     * is not numeric. There is no busy flag, so each call sends its own request.
     */
    public void postLikeUserRequest(final MatchUserItem target) {
        if (target.getType() != 0) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("touid", Long.parseLong(target.getUid()));
        Log.v("match", "postLikeUserRequest params: " + params.toString());
        HttpClient httpClient = new HttpClient();
        httpClient.post(POST_LIKE_USER_REQUEST_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] response) {
                Log.e("match", "postLikeUserRequest httpClient onSuccess" + new String(response));
                // Parsing runs in doInBackground, so callback is invoked from the AsyncTask's
                // worker thread and not from the HTTP response thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            JSONObject jsonObj = new JSONObject(new String(response));
                            String resultCode = jsonObj.getString("respCode");
                            // Any respCode counts as LIKE_SUCCEED, and the code is stored on the
                            // card for the receiver to interpret. Only unparseable JSON or a
                            // missing respCode gives LIKE_FAILED.
                            target.setRespCode(resultCode);
                            ProxyEntity entity = new ProxyEntity();
                            entity.setAction(QUERY_MATCH_USER_LIKE_SUCCEED);
                            entity.setData(target);
                            callback(entity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProxyEntity entity = new ProxyEntity();
                            entity.setAction(QUERY_MATCH_USER_LIKE_FAILED);
                            callback(entity);
                        }
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable t) {
                Log.e("match", "postLikeUserRequest onFailure");
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(QUERY_MATCH_USER_LIKE_FAILED);
                callback(entity);
            }
        });
    }

    /**
     * Mirrors postLikeUserRequest against the dislike endpoint. It has the same type-0 guard, the
     * same uid parsing, and success-on-any-respCode handling.
     */
    public void postDisLikeUserRequest(final MatchUserItem target) {
        if (target.getType() != 0) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("touid", Long.parseLong(target.getUid()));
        Log.v("match", "postDisLikeUserRequest params: " + params.toString());
        HttpClient httpClient = new HttpClient();
        httpClient.post(POST_DISLIKE_USER_REQUEST_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] response) {
                Log.v("match", "postDisLikeUserRequest httpClient onSuccess" + new String(response));
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            JSONObject jsonObj = new JSONObject(new String(response));
                            String resultCode = jsonObj.getString("respCode");
                            ProxyEntity entity = new ProxyEntity();
                            target.setRespCode(resultCode);
                            entity.setAction(QUERY_MATCH_USER_DISLIKE_SUCCEED);
                            entity.setData(target);
                            callback(entity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProxyEntity entity = new ProxyEntity();
                            entity.setAction(QUERY_MATCH_USER_DISLIKE_FAILED);
                            callback(entity);
                        }
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable t) {
                Log.e("match", "postDisLikeUserRequest onFailure");
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(QUERY_MATCH_USER_DISLIKE_FAILED);
                callback(entity);
            }
        });
    }


    /**
     * Carries the server's respCode together with the cards parsed by formatData. The list is null
     * on parse errors or unknown codes.
     */
    private static class RespCodeHolder {
        String respCode;
        ArrayList<MatchUserItem> userInfoArray;
    }
}
