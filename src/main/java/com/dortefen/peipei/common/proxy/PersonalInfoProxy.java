/*
 * Runs the profile screen's server work on top of BaseProxy.callback: each public call starts an
 * HTTP request, an upload or a detection thread, and later posts one ProxyEntity whose action
 * names the outcome. Saving takes two steps: save posts the changed fields, and only a respCode of
 * "0" or "1" leads on to fetchPersonalInfo, which reads the profile again, stores it in the User
 * singleton and posts it under the SET actions instead of the GET ones. Icons travel as one
 * comma-joined string, built by getAllUploadPicUrl and split by getPicList. After release no
 * result of this proxy reaches the screen.
 */
package com.dortefen.peipei.common.proxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.vo.PersonalLabel;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.UploadUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的资料：取资料（同时存为当前用户的资料）、改资料（改完再取一次，回报完整资料）、上传头像、
 * 保存头像列表（逗号分隔的图片地址）、保存标签和检查照片里有没有人脸。
 */
public class PersonalInfoProxy extends BaseProxy {

    /**
     * The GET pair answers getPersonalInfo, and the SET pair answers setPersonalInfo, addIcon,
     * clearIcon and saveLabels. THIS_PHOTO_IS_FACE is posted in both cases and carries its yes or
     * no in errorCode, not in the action.
     */
    public static final String GET_PERSONAL_INFO_SUCCESS = "GET_PERSONAL_INFO_SUCCESS";
    public static final String GET_PERSONAL_INFO_FAIL = "GET_PERSONAL_INFO_FAIL";
    public static final String SET_PERSONAL_INFO_SUCCESS = "SET_PERSONAL_INFO_SUCCESS";
    public static final String SET_PERSONAL_INFO_FAIL = "SET_PERSONAL_INFO_FAIL";
    public static final String UPLOAD_PIC_SUCCESS = "UPLOAD_PIC_SUCCESS";
    public static final String UPLOAD_PIC_FAIL = "UPLOAD_PIC_FAIL";
    public static final String THIS_PHOTO_IS_FACE = "THIS_PHOTO_IS_FACE";

    private static final String GET_USER_URL = "http://web.service.example/peipei/user/get";
    private static final String SET_USER_URL = "http://web.service.example/peipei/user/add";
    private static final String NOT_FACE_ICON_URL = "http://web.service.example/peipei/user/addnotfaceicon";

    public PersonalInfoProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * Splits a comma-separated picture list; an empty string gives an empty list.
     */
    public static ArrayList<String> getPicList(String allPicUrl) {
        ArrayList<String> picList = new ArrayList<String>();
        if (!StringUtils.isNullOrEmpty(allPicUrl)) {
            // Arrays.asList is wrapped in a new ArrayList so the list can grow and shrink.
            // String.split drops trailing empty parts, so "a,b," gives [a, b], while "a,,b" keeps
            // an empty middle entry.
            picList = new ArrayList<String>(Arrays.asList(allPicUrl.split(",")));
        }
        return picList;
    }

    /**
     * Joins the uploaded pictures (the http addresses; local files and the add cell are left out)
     * with commas, in their order.
     */
    public String getAllUploadPicUrl(ArrayList<String> pics) {
        StringBuilder all = new StringBuilder();
        if (pics != null) {
            for (String pic : pics) {
                if (pic != null && (pic.startsWith("http://") || pic.startsWith("https://"))) {
                    // The comma goes before every kept entry except the first, so the text never
                    // starts or ends with one.
                    if (all.length() > 0) {
                        all.append(',');
                    }
                    all.append(pic);
                }
            }
        }
        return all.toString();
    }

    /** A user without a profile yet: the profile is made with what is given (UserProxy.initUser). */
    public void initUserData(String name, String sex, String icon, String birthday, String hometown, String job) {
        // The UserProxy is not kept, so a later release on this proxy is never passed on to it.
        new com.dortefen.peipei.job.proxy.UserProxy(mHandler).initUser(name, sex, icon, birthday, hometown, job);
    }

    public void getPersonalInfo() {
        fetchPersonalInfo(GET_PERSONAL_INFO_SUCCESS, GET_PERSONAL_INFO_FAIL);
    }

    /**
     * Reads my profile; on success it becomes the current user's info and is posted with
     * successAction.
     */
    private void fetchPersonalInfo(final String successAction, String failAction) {
        // The entity starts as the failure result and becomes a success only at the end of a full
        // parse. A body that is not JSON, a respCode other than 0, a missing respData or a label
        // entry that is not an object all post failAction with errorCode -1.
        final ProxyEntity entity = new ProxyEntity(failAction, -1, null);
        RequestParams params = new RequestParams();
        // The uid goes under the key uidb here, not under uid as in BaseProxy.userParams.
        params.put("uidb", user.getUid());
        new HttpClient().get(GET_USER_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
                    JSONObject respData = json.optJSONObject("respData");
                    if (json.optInt("respCode", -1) == 0 && respData != null) {
                        UserInfo info = new UserInfo();
                        info.uid = respData.optString("uid");
                        info.name = respData.optString("name");
                        info.sex = respData.optString("sex");
                        info.age = respData.optString("age");
                        info.birthday = respData.optString("birthday");
                        info.hometown = respData.optString("hometown");
                        info.business = respData.optString("business");
                        info.job = respData.optString("job");
                        info.status = respData.optString("status");
                        info.income = respData.optString("income");
                        info.hometown_name = respData.optString("hometown_name");
                        info.business_name = respData.optString("business_name");
                        info.job_name = respData.optString("job_name");
                        // The first picture of the list is the main icon; an empty icon string
                        // gives icons [] and icon "".
                        info.icons = getPicList(respData.optString("icon"));
                        info.icon = info.icons.size() > 0 ? info.icons.get(0) : "";
                        JSONArray labels = respData.optJSONArray("labels");
                        info.labels = new ArrayList<PersonalLabel>();
                        for (int i = 0; labels != null && i < labels.length(); i++) {
                            PersonalLabel label = new PersonalLabel();
                            label.id = labels.getJSONObject(i).optString("id");
                            label.name = labels.getJSONObject(i).optString("name");
                            // Labels that come from the server are the ones the user already has,
                            // so each comes back checked.
                            label.isChecked = true;
                            info.labels.add(label);
                        }
                        // The current user is updated before the result is posted, and only after
                        // a full parse, so a failed read leaves the old profile in place.
                        User.getInstance().setUserInfo(info);
                        entity.setAction(successAction);
                        entity.setErrorCode(0);
                        entity.setData(info);
                    }
                } catch (Exception e) {
                    Logger.d(getTag(), "个人资料解析失败", e.getMessage());
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback(entity);
            }
        });
    }

    /**
     * Saves the fields that are not null (an empty string clears one): name, icon list, birthday
     * (milliseconds), sex ("0" woman, "1" man), business (industry id), hometown id, income id and
     * job (position id). On success the whole profile is read again and posted with
     * SET_PERSONAL_INFO_SUCCESS.
     */
    public void setPersonalInfo(String name, String icon, String birthday, String sex, String business,
            String hometown, String income, String job) {
        RequestParams params = new RequestParams();
        putIfSet(params, "name", name);
        putIfSet(params, "icon", icon);
        putIfSet(params, "birthday", birthday);
        putIfSet(params, "sex", sex);
        putIfSet(params, "business", business);
        putIfSet(params, "hometown", hometown);
        putIfSet(params, "income", income);
        putIfSet(params, "job", job);
        save(params);
    }

    /**
     * Saves the labels picked ([{"id":..,"name":..}]); answered as setPersonalInfo.
     */
    public void saveLabels(JSONArray labels) {
        RequestParams params = new RequestParams();
        // labels must not be null, since toString is called on it; its JSON text is the only field
        // sent.
        params.put("labels", labels.toString());
        save(params);
    }

    public void release() {
        // After this, BaseProxy.callback drops every result, including those of requests that are
        // still under way.
        destroy();
    }

    private void save(RequestParams params) {
        new HttpClient().post(SET_USER_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Stays null when the body is not JSON, which leads to the failure branch.
                String respCode = null;
                try {
                    // optString turns a numeric respCode of 0 into "0", so a number and a string
                    // both match below.
                    respCode = new JSONObject(new String(responseBody, "UTF-8")).optString("respCode");
                } catch (Exception e) {
                    Logger.d(getTag(), "保存个人资料结果解析失败", e.getMessage());
                }
                // "1" answers a first save of this user, which counts as saved as well.
                if ("0".equals(respCode) || "1".equals(respCode)) {
                    // The outcome the screen sees comes from this second request: a save that
                    // worked followed by a failed re-read still posts SET_PERSONAL_INFO_FAIL.
                    fetchPersonalInfo(SET_PERSONAL_INFO_SUCCESS, SET_PERSONAL_INFO_FAIL);
                } else {
                    callback(new ProxyEntity(SET_PERSONAL_INFO_FAIL, -1, null));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback(new ProxyEntity(SET_PERSONAL_INFO_FAIL, -1, null));
            }
        });
    }

    /**
     * Null means the field is left out of the form; any other value, an empty one included, is
     * sent.
     */
    private static void putIfSet(RequestParams params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Saves the icon list (from getAllUploadPicUrl).
     */
    public void addIcon(String allPics) {
        // The seven other fields are null and so are left out; a null list becomes "" so the icon
        // field is always sent.
        setPersonalInfo(null, allPics == null ? "" : allPics, null, null, null, null, null, null);
    }

    public void clearIcon() {
        addIcon("");
    }

    /**
     * Uploads a picture; UPLOAD_PIC_SUCCESS carries its path on the image server.
     */
    public void publishIcon(String path) {
        UploadUtils.uploadPicFile(new File(path), UploadUtils.getImageServerURL(), new UploadUtils.UploadProcess(),
                new UploadUtils.IUploadImageCompleteResult() {
                    @Override
                    public void onResult(String url) {
                        // An upload that gives back no address counts as failed.
                        if (StringUtils.isNullOrEmpty(url)) {
                            callback(new ProxyEntity(UPLOAD_PIC_FAIL, -1, null));
                        } else {
                            callback(new ProxyEntity(UPLOAD_PIC_SUCCESS, 0, url));
                        }
                    }
                });
    }

    /**
     * Tells the server that this uploaded icon showed no face (the user kept it after the
     * warning). Nothing is posted.
     */
    public void addNotSpotFaceIcon(String uid, String iconPath) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("icon", iconPath);
        // The answer is not read, and nothing is posted either way; a failure is only logged.
        new HttpClient().post(NOT_FACE_ICON_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d(getTag(), "上报无人脸头像失败");
            }
        });
    }

    /**
     * Looks for a face in the picture on a background thread; THIS_PHOTO_IS_FACE comes back with
     * errorCode 0 when one is found, 1 when not.
     */
    public void isPersonalFace(Activity activity, final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The value stays 0 when detection throws, so an error reads as no face.
                int found = 0;
                try {
                    // The detector wants RGB_565 and an even width.
                    int width = bitmap.getWidth() & ~1;
                    Bitmap face = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight())
                            .copy(Bitmap.Config.RGB_565, false);
                    // At most one face is asked for, so found is 0 or 1.
                    found = new FaceDetector(face.getWidth(), face.getHeight(), 1)
                            .findFaces(face, new FaceDetector.Face[1]);
                } catch (Exception e) {
                    Logger.d(getTag(), "人脸检测失败", e.getMessage());
                }
                // Handler.sendMessage may be called from this worker thread; the result is then
                // handled on the handler's own thread.
                callback(new ProxyEntity(THIS_PHOTO_IS_FACE, found > 0 ? 0 : 1, null));
            }
        }).start();
    }
}
