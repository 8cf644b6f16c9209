/*
 * Serves the main settings screen. It builds the row list from the current user, adds or removes a
 * prize row based on a lottery switch, and fetches user state and company info. Each result goes
 * through BaseProxy.callback tagged with one of the action constants: error code 0 means success,
 * and other codes come from ResultCode with ResultCode.getError text as data. The constructor
 * registers a NewNotify listener for REFRESH_LISTDATA_SETTINGFRAGMENT that passes the refresh on
 * to the owner, and destroy removes that registration.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.common.SettingEntity;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingProxy extends BaseProxy{
    /**
     * Captured once at construction. getListData reads the industry through this reference, while
     * the other methods call User.getInstance() again.
     */
    private User user;

    public static final String REFRESH_LISTDATA_SETTINGFRAGMENT = "com.dortefen.peipei.common.proxy.SettingProxy.refresh_listdata_SettingFragment";
    /**
     * 获得企业信息
     */
    public static final String ACTION_GET_COMPANY_INFO="SettingProxy.action_get_company_info";

    public static final String ACTION_GET_JOB_DATA="com.dortefen.peipei.common.proxy.SettingProxy.action_get_job_data";
    public final static String ACTION_GET_USER_STATE = "com.dortefen.peipei.common.proxy.SettingProxy.action_get_user_state";

    public SettingProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        this.mContext = context;
        user = User.getInstance();

        // Field initializers run before the constructor body, so mNotify is already set here even
        // though it is declared below.
        NewNotify.getInstance().registerNotify(REFRESH_LISTDATA_SETTINGFRAGMENT, mNotify);
    }

    @Override
    public void destroy() {
        // Removes the same key and listener instance that the constructor registered, so refresh
        // notifications stop reaching this proxy after destroy.
        NewNotify.getInstance().removeNotify(REFRESH_LISTDATA_SETTINGFRAGMENT, mNotify);
        super.destroy();
    }


    private INotify mNotify = new INotify() {
        @Override
        public void notifyCallback(NotifyEntity entity) {
            ProxyEntity proxyEntity = new ProxyEntity();
            proxyEntity.setErrorCode(0);
            // Only notifications whose key matches are forwarded; any other key is dropped without
            // a callback.
            if (REFRESH_LISTDATA_SETTINGFRAGMENT.equals(entity.getKey())) {
                proxyEntity.setAction(REFRESH_LISTDATA_SETTINGFRAGMENT);
                callback(proxyEntity);
            }


        }
    };


    /**
     * Sends ACTION_GET_JOB_DATA with data true right away, without any request or stored value.
     */
    public void getSettingJobData(){
        User.getInstance();
        ProxyEntity entity=new ProxyEntity();
        entity.setAction(ACTION_GET_JOB_DATA);
        entity.setData(true);
        callback(entity);
    }

    /**
     * 获取用户状态
     */
    public void getUserState() {
        // Failures and a null response are reported to the caller with a non-zero error code.
        IMLogicCallbackListener callback = new IMLogicCallbackListener() {
            @Override
            public void responseErrorCodeCallback(int errorCode) {
                Logger.d(getTag(), "error");
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(ACTION_GET_USER_STATE);
                entity.setErrorCode(errorCode);
                callback(entity);
            }

            @Override
            public void responseCallback(BaseCallbackEntity response) {
                // A non-null response is passed through as data with code 0. A null one becomes
                // FAIL_SERVER with its error text as data.
                if (response != null) {
                    ProxyEntity entity = new ProxyEntity();
                    entity.setAction(ACTION_GET_USER_STATE);
                    entity.setData(response);
                    entity.setErrorCode(0);
                    callback(entity);
                } else {
                    ProxyEntity entity = new ProxyEntity();
                    entity.setAction(ACTION_GET_USER_STATE);
                    entity.setErrorCode(ResultCode.FAIL_SERVER);
                    entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER));
                    callback(entity);
                }
            }
        };
        // The request is made by IMLogicManager's user logic, and the result arrives only through
        // the listener built above.
        IMLogicManager.getInstance().mUserLogic.getUserState(callback);
    }

    /**
     * 获得设置列表数据
     */
    public ArrayList<SettingEntity> getListData() {
        ArrayList<SettingEntity> list = new ArrayList<SettingEntity>();

        SettingEntity entry = new SettingEntity(this.mContext.getResources().getString(R.string.setting_industry_title), R.drawable.comm_identity_icon);
        Logger.d(getTag(),user.getIndustryID()+"");
        // The industry name comes from looking up the ID in IndustryProxy's list. An ID of -1
        // skips the lookup and leaves the right title unset.
        if (user.getIndustryID() != -1) entry.setRightTitle(IndustryProxy.getEntityByValue(user.getIndustryID(),IndustryProxy.getListData(mContext)).getTitle());
        list.add(entry);

        list.add(new SettingEntity(this.mContext.getResources().getString(R.string.setting_my_acount), R.drawable.comm_setting_money_icon));
        // addOrRemovePrize inserts by position counted from the end of this four-row list, so
        // adding or reordering rows here moves where the prize row lands.
        list.add(new SettingEntity("占位"));
        list.add(new SettingEntity(this.mContext.getResources().getString(R.string.common_setting_title), R.drawable.comm_me_setting));


        return list;
    }


    /**
     * 增加抽奖
     */
    public void addOrRemovePrize(ArrayList<SettingEntity> entities, String lotteryOn,String lotteryTip,String lotteryUrl) {
        // Any value other than "1", including null, removes the first row titled with the prize
        // string and stops. Returning right after remove keeps the for-each from moving on over
        // the changed list, which would throw ConcurrentModificationException.
        if (!"1".equals(lotteryOn)) {
            for (SettingEntity entity : entities) {
                if (entity.getLeftTitle().equals(mContext.getResources().getString(R.string.setting_prize_title))) {
                    entities.remove(entity);
                    return;
                }
            }
            return;
        }
        // If a prize row is already present, nothing is added, so repeated calls with "1" keep a
        // single prize row.
        if (hasPrize(entities))
            return;

        // Inserts two places from the end, so the list needs at least two rows. With the four rows
        // from getListData, size 4 gives index 2: after the account row and before the
        // single-string row.
        entities.add(entities.size()-2, new SettingEntity(this.mContext.getResources().getString(R.string.setting_prize_title), R.drawable.comm_prize_icon, lotteryTip));
    }

    /**
     * A row counts as the prize row when its left title equals the localized prize title.
     */
    private boolean hasPrize(ArrayList<SettingEntity> entities) {
        boolean hasPrize = false;
        for (SettingEntity entity : entities) {
            if (entity.getLeftTitle().equals(mContext.getResources().getString(R.string.setting_prize_title))) {
                hasPrize = true;
                break;
            }
        }
        return hasPrize;
    }




    /**
     * Reads the int stored under "MyMoneyNewIcon" plus the uid, which defaults to 0 when missing.
     * It returns true whenever that value is 0, and the write stores 0 again.
     */
    private boolean isMyMoneyNewIcon(){
        boolean flag=false;
        User user=User.getInstance();
        SharedPreferencesUtil sharedPreferencesUtil=SharedPreferencesUtil.getInstance(mContext);
        String fistShowMyMoney="MyMoneyNewIcon"+String.valueOf(user.getUid());
        int fistShow=sharedPreferencesUtil.getInt(fistShowMyMoney, 0);
        if(fistShow==0){
            flag=true;
            sharedPreferencesUtil.setInt(fistShowMyMoney, 0);
        }
        return flag;
    }

    /**
     * Same check as isMyMoneyNewIcon, under a key made of "NotificationsNewIcon" plus the uid.
     */
    private boolean isNotificationsNewIcon(){
        boolean flag=false;
        User user=User.getInstance();
        SharedPreferencesUtil sharedPreferencesUtil=SharedPreferencesUtil.getInstance(mContext);
        String fistShowNotifications="NotificationsNewIcon"+String.valueOf(user.getUid());
        int fistShow=sharedPreferencesUtil.getInt(fistShowNotifications, 0);
        if(fistShow==0){
            flag=true;
            sharedPreferencesUtil.setInt(fistShowNotifications, 0);
        }
        return flag;
    }

    /**
     * Sends a GET with faceneed=1. When respCode is 0, it copies "company" and "head" from
     * respData onto the User singleton and returns the user as data; optString gives an empty
     * string for missing fields.
     */
    public void getCompnyInfo(){
        // One entity is built up front and filled in by whichever handler runs; it is final so the
        // anonymous handler can use it.
        final ProxyEntity proxyEntity=new ProxyEntity(ACTION_GET_COMPANY_INFO);
        HttpClient client=new HttpClient();
        String reqUrl = "http://web.im.example/comm/userinfo";
        RequestParams params=new RequestParams("faceneed","1");
        client.get(reqUrl, params, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Logger.d(mTag, "company info: "+new String(responseBody));
                try {
                    JSONObject jsonObj = new JSONObject(new String(responseBody));
                    // Any other respCode maps to FAIL_SERVER. A body that is not JSON, or lacks
                    // respCode or respData, throws JSONException and maps to ERROR_JSON_PARSE.
                    if (jsonObj.getInt("respCode") == 0) {
                        JSONObject obj=jsonObj.getJSONObject("respData");
                        User user = User.getInstance();
                        user.mSetCompnyName=obj.optString("company");
                        user.mCompanyLogo=obj.optString("head");
                        proxyEntity.setErrorCode(0);
                        proxyEntity.setData(user);
                    } else {
                        proxyEntity.setErrorCode(ResultCode.FAIL_SERVER);
                        proxyEntity.setData(ResultCode.getError(ResultCode.FAIL_SERVER));
                    }
                } catch (JSONException e) {
                    proxyEntity.setErrorCode(ResultCode.ERROR_JSON_PARSE);
                    proxyEntity.setData(ResultCode.getError(ResultCode.ERROR_JSON_PARSE));
                }
                // The callback runs exactly once on this path, whichever branch filled the entity.
                callback(proxyEntity);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // On HTTP failure the body and status are not read; the result is always
                // FAIL_SERVER.
                proxyEntity.setErrorCode(ResultCode.FAIL_SERVER);
                proxyEntity.setData(ResultCode.getError(ResultCode.FAIL_SERVER));
                callback(proxyEntity);

            }
        });
    }

}
