/*
 * Loads three counters for the workbench screen and hands each to the inherited callback as a
 * ProxyEntity. Two come from HTTP GETs built with the user id captured at construction. The third,
 * the recommend and remind counts, comes from the IM VIP logic layer. The HTTP methods report one
 * action for both success and failure and signal failure by null data. getTodayCount instead
 * switches between a RESULT and a FAIL action.
 */
package com.dortefen.peipei.common.proxy;

import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.vip.GetRecommendResponse;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;
import com.belnotec.imview.VipLogic;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WorkBenchFragmentProxy
 * @Description: 工作台 proxy
 */
public class WorkBenchFragmentProxy extends BaseProxy {
    public static final String GET_YESTERDAY_VISIT = "GET_YESTERDAY_VISIT";
    public static final String GET_NEW_INFORMATION = "GET_NEW_INFORMATION";
    public static final String GET_TODAY_COUNT_RESULT = "GET_TODAY_COUNT_RESULT";
    public static final String GET_TODAY_COUNT_FAIL = "GET_TODAY_COUNT_FAIL";
    /**
     * Captured once in the constructor, so a later change of the logged-in user is not picked up
     * by an existing proxy.
     */
    private final String mUid;

    public WorkBenchFragmentProxy(Handler handler) {
        super(handler);
        User user = User.getInstance();
        mUid = String.valueOf(user.getUid());
    }

    /**
     * Asks for the post visit count between yesterday's start time and that value plus one.
     * Long.parseLong needs getYesterdayDate to return a numeric string and throws before any
     * request otherwise.
     */
    public void getYesterdayVisit() {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_YESTERDAY_VISIT);
        HttpClient httpClient = new HttpClient();
        String startTime = DateUtil.getYesterdayDate();
        String url = "http://web.service.example/misc/allpostvisitcount?uid=" + mUid + "&starttime=" + startTime
                + "&endtime=" + (Long.parseLong(startTime) + 1);
        httpClient.get(url, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when a key is missing. That lands in the
                    // catch below, which also reports null data.
                    String code = jsonObject.getString("respCode");
                    if (code.equals("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("respData");
                        // Only the first element's count is used. An empty array falls through to
                        // null data, as do a non-zero code and a parse error.
                        if (jsonArray.length() > 0) {
                            String count = jsonArray.getJSONObject(0).getString("count");
                            entity.setData(count);
                            callback(entity);
                            return;
                        }
                    }
                    entity.setData(null);
                    callback(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setData(null);
                    callback(entity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                entity.setData(null);
                callback(entity);
            }
        });
    }

    /**
     * Requests the unread information count for mUid and delivers it as a String. Null data means
     * a non-zero code, a missing key, bad JSON or a failed request.
     */
    public void getNewInformation() {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_NEW_INFORMATION);
        HttpClient httpClient = new HttpClient();
        String url = "http://web.service.example/comm/getInfoCount?uid=" + mUid;
        httpClient.get(url, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("respCode");
                    if (code.equals("0")) {
                        JSONObject result_content = jsonObject.getJSONObject("respData");
                        String count = result_content.getString("infoCount");
                        entity.setData(count);
                        callback(entity);
                    } else {
                        entity.setData(null);
                        callback(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setData(null);
                    callback(entity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                entity.setData(null);
                callback(entity);
            }
        });
    }
    
    /**
     * Takes its counts from the shared VipLogic instance rather than over HTTP. The result arrives
     * in a CountObject under GET_TODAY_COUNT_RESULT, and a null response or an error code gives
     * GET_TODAY_COUNT_FAIL with no data.
     */
    public void getTodayCount() {
		Logger.d(getTag() , "开始获取访客足迹数");
        VipLogic vipLogic = IMLogicManager.getInstance().mVipLogic;
        vipLogic.getRecommondCount(new IMLogicCallbackListener() {
            // The entity is a field of the listener, so each getTodayCount call has its own
            // entity, reused across that listener's callbacks.
            private ProxyEntity mEntity = new ProxyEntity();

            @Override
            public void responseCallback(BaseCallbackEntity response) {
                GetRecommendResponse res = (GetRecommendResponse) response;
                if (res != null) {
					Logger.d(getTag() , "获取访客足迹数成功：" , res.getRemindCount());
                    mEntity.setAction(GET_TODAY_COUNT_RESULT);
                    CountObject co = new CountObject();
                    co.setRemindCount(res.getRemindCount());
                    co.setRecommendCount(res.getRecommendCount());
                    mEntity.setData(co);
                } else {
					Logger.d(getTag() , "获取访客足迹数失败");
                    mEntity.setAction(GET_TODAY_COUNT_FAIL);
                }
                callback(mEntity);
            }

            @Override
            public void responseErrorCodeCallback(int errorCode) {
				Logger.d(getTag() , "获取访客足迹数失败");
                mEntity.setAction(GET_TODAY_COUNT_FAIL);
                callback(mEntity);
            }
        });
    }

    /**
     * Holds the two counts copied from GetRecommendResponse for GET_TODAY_COUNT_RESULT.
     */
    public class CountObject {
        private int mRemindCount;
        private int mRecommendCount;

        public int getRemindCount() {
            return mRemindCount;
        }

        public void setRemindCount(int mRemindCount) {
            this.mRemindCount = mRemindCount;
        }

        public int getRecommendCount() {
            return mRecommendCount;
        }

        public void setRecommendCount(int mRecommendCount) {
            this.mRecommendCount = mRecommendCount;
        }

    }
}
