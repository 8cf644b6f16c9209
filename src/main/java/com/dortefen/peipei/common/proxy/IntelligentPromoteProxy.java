/*
 * Talks to a remote promotion service about one post: it fetches the post's current promotion
 * state, changes that state, compresses and uploads a picture, and submits the full set of
 * promotion settings. Each public method starts one request. Its response handlers build a fresh
 * ProxyEntity with one of the action constants below, plus optional data, and pass it to callback
 * from BaseProxy. The Context is used only to reach TelephonyManager for the device ID. The User
 * captured in the constructor supplies the uid for the change and submit requests.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.vo.IntelligentPromoteStateVo;
import com.dortefen.peipei.common.utils.CompressUtils;
import com.dortefen.peipei.common.utils.ImageUploader;
import com.dortefen.peipei.common.utils.JsonUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentPromoteProxy extends BaseProxy{


    /**
     * Each request outcome maps to exactly one of these action strings, so receivers tell results
     * apart by the entity's action rather than by its data.
     */
    public final static String GET_INTELLIGENT_STATE_SUCCESS = "GET_INTELLIGENT_STATE_SUCCESS";//拉取智能推广状态成功
    public final static String GET_INTELLIGENT_STATE_FAIL = "GET_INTELLIGENT_STATE_FAIL";//拉取智能推广状态失败

    public final static String CHANGE_INTELLIGENT_STATE_SUCCESS = "CHANGE_INTELLIGENT_STATE_SUCCESS";//改变智能推广状态成功
    public final static String CHANGE_INTELLIGENT_STATE_FAIL  = "CHANGE_INTELLIGENT_STATE_FAIL";//改变智能推广状态失败
    public final static String UPLOAD_PIC_FAIL = "UPLOAD_PIC_FAIL";//上传图片失败
    public final static String UPLOAD_PIC_SUCCESS  = "UPLOAD_PIC_SUCCESS";//上传图片成功
    public final static String SUBMIT_SUCCESS  = "SUBMIT_SUCCESS";//提交成功
    public final static String SUBMIT_FAIL  = "SUBMIT_FAIL";//提交失败
        
    private Context mContext;
    private User mUser;

    public IntelligentPromoteProxy(Handler proxyCallbackHandler,Context context) {
        super(proxyCallbackHandler);
        mContext = context;
        // The User instance is taken once here, and getUid is read from it each time a change or
        // submit request is built.
        mUser = User.getInstance();
    }

    /**
     * 获取智能推广的状态
     */
    public void getIntelligentState(long postId) {
        HttpClient client = new HttpClient();
        // The post id is appended as the infoid query parameter; a long needs no URL encoding.
        String url = "http://web.service.example/business/advt/getentry?infoid=" + postId;
        client.get(url, new HttpResponse() {
            @Override
            public void onSuccess(int responseCode, Header[] headers, byte[] bytes) {
                ProxyEntity entity = new ProxyEntity();
                IntelligentPromoteStateVo stateVo = new IntelligentPromoteStateVo();
                // The body is decoded with the platform default charset.
                String result = new String(bytes);
                try {
                    JSONObject obj = new JSONObject(result);
                    // getInt throws JSONException if respCode is missing or not numeric, which
                    // routes a malformed body to the FAIL branch in the catch.
                    int respCode = obj.getInt("respCode");
                    if (respCode == 0) {
                        JSONObject dataObj = obj.getJSONObject("respData");
                        String dataString = dataObj.toString();
                        // The respData object is serialized back to a string so that JsonUtils can
                        // map it onto the IntelligentPromoteStateVo class.
                        stateVo = JsonUtils.getDataFromJson(dataString, stateVo.getClass());
                        entity.setData(stateVo);
                        entity.setAction(GET_INTELLIGENT_STATE_SUCCESS);
                    } else {
                        entity.setAction(GET_INTELLIGENT_STATE_FAIL);
                        entity.setData(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the non-zero branch, this path sends the stateVo object instead of
                    // null, so receivers must check the action, not null data, to detect failure.
                    entity.setData(stateVo);
                    entity.setAction(GET_INTELLIGENT_STATE_FAIL);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(GET_INTELLIGENT_STATE_FAIL);
                entity.setData(null);
                callback(entity);
            }
        });
    }

    /**
     * 改变推广的状态
     */
    public void changeIntelligentState(int state, long subscribeId, long infoId) {
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("state", state);
        params.put("subscribeId", subscribeId);
        params.put("infoId", infoId);
        params.put("userId", mUser.getUid());
        // The device ID is read on every call, and TelephonyManager.getDeviceId requires the
        // READ_PHONE_STATE permission.
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        params.put("imei", imei);
        String url = "http://web.service.example/business/advt/updatestate";
        client.post(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int responseCode, Header[] headers, byte[] bytes) {
                ProxyEntity entity = new ProxyEntity();
                String data = "";
                String result = new String(bytes);
                try {
                    JSONObject obj = new JSONObject(result);
                    // respCode is read as a string here, and Android's getString turns a numeric 0
                    // into "0", so both forms match the check below.
                    String code = obj.getString("respCode");
                    if ("0".equals(code)) {
                        // On success the errMsg field is the payload. If errMsg is missing,
                        // getString throws, and the catch sends FAIL with data still "".
                        data = obj.getString("errMsg");
                        entity.setData(data);
                        entity.setAction(CHANGE_INTELLIGENT_STATE_SUCCESS);
                    } else {
                        entity.setData(null);
                        entity.setAction(CHANGE_INTELLIGENT_STATE_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // data is still "" on this path, whereas a non-zero respCode sends null.
                    entity.setData(data);
                    entity.setAction(CHANGE_INTELLIGENT_STATE_FAIL);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ProxyEntity entity = new ProxyEntity();
                entity.setData(null);
                entity.setAction(CHANGE_INTELLIGENT_STATE_FAIL);
                callback(entity);
            }
        });
    }


    /**
     * 上传图片
     */
    public void uploadImage(String picPath) {
        // Compression runs first and hands the resulting File to onResult. Only then is the
        // uploader created, so the upload always works on the compressed copy.
        CompressUtils.getCompressedBitmapFileAsyc(picPath, 100f, 100f, new CompressUtils.ICompressImageCompleteResult() {
            @Override
            public void onResult(File newFile) {
                // The handler maps upload events to entities: an error gives UPLOAD_PIC_FAIL with
                // no data, completion gives UPLOAD_PIC_SUCCESS with the image URI, and a start
                // event sends nothing.
                new ImageUploader(newFile, new ImageUploader.ImageUploaderStateChangeHandler() {
                    @Override
                    public void OnUploadError() {

                        ProxyEntity entity = new ProxyEntity();
                        entity.setAction(UPLOAD_PIC_FAIL);
                        callback(entity);
                    }

                    @Override
                    public void OnUploadComplete(String imageUri) {

                        ProxyEntity entity = new ProxyEntity();
                        entity.setData(imageUri);
                        entity.setAction(UPLOAD_PIC_SUCCESS);
                        callback(entity);
                    }

                    @Override
                    public void OnStartUpload() {

                    }
                }, "/userauth/pp/");
            }
        });

    }


    /**
     * 提交智能推广信息
     */
    public void submitIntelligentState(IntelligentPromoteStateVo stateVo, long postId, int op) {

        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("userId", mUser.getUid());
        params.put("infoId", postId);
        // Budget and bid are the vo's default values. The parameter keys must match what the
        // server expects, so they are sent exactly as spelled.
        params.put("buget", stateVo.getDefaultBudget());
        params.put("bid", stateVo.getDefaultBid());
        params.put("picUrl", stateVo.getPicUrl());
        params.put("campaignId", stateVo.getCampaignId());
        params.put("subscribeId", stateVo.getSubscribeId());
        params.put("creativeId", stateVo.getCreativeId());
        params.put("cateIds", stateVo.getCateIds());
        params.put("localIds", stateVo.getLocalIds());
        // The vo's coupon number is sent under the couponCodes key.
        params.put("couponCodes", stateVo.getCouponNum());
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        params.put("imei", imei);
        // op is forwarded unchanged as opType; its meaning is decided by the server.
        params.put("opType",op);

        String url = "http://web.service.example/business/advt/commitadvt";

        client.post(url, params, new HttpResponse() {
            @Override
            public void onSuccess(int responseCode, Header[] headers, byte[] bytes) {
                ProxyEntity entity = new ProxyEntity();
                String data = "";
                String result = new String(bytes);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("respCode");
                    // This follows the same response contract as changeIntelligentState: a "0"
                    // code gives SUBMIT_SUCCESS with errMsg as data, any other code gives null
                    // data, and a parse error gives "".
                    if ("0".equals(code)) {
                        data = obj.getString("errMsg");
                        entity.setData(data);
                        entity.setAction(SUBMIT_SUCCESS);
                    } else {
                        entity.setData(null);
                        entity.setAction(SUBMIT_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setData(data);
                    entity.setAction(SUBMIT_FAIL);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ProxyEntity entity = new ProxyEntity();
                entity.setData(null);
                entity.setAction(SUBMIT_FAIL);
                callback(entity);
            }


        });
    }

}
