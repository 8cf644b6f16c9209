/*
 * Builds the position tree for a picker from two sources: a list saved through
 * SharedPreferencesUtil, posted at once, and the server's answer, which replaces the saved list
 * and its version. The stored version is sent with the request, and the server's version is saved
 * whenever respCode is 0. Each server request ends in one posted result, either success or
 * GET_POSITION_LIST_FAIL with errorCode -1.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.vo.Position;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the two-level position tree (first-level positions, each with its second-level
 * positions), kept locally with its version and refreshed from the server, like the hometown
 * list of HomeTownSelectProxy.
 */
public class PositionSelectProxy extends BaseProxy {

    public static final String GET_POSITION_LIST_SUCCESS = "GET_POSITION_LIST_SUCCESS";
    public static final String GET_POSITION_LIST_FAIL = "GET_POSITION_LIST_FAIL";

    private static final String POSITION_LIST_URL = "http://web.service.example/peipei/user/getpositionlist";
    /**
     * Storage keys: one for the serialized list, and one for the version string the server gave
     * for it.
     */
    private static final String POSITION_INFO = "position_info";
    private static final String POSITION_INFO_VERSION = "position_info_version";

    public PositionSelectProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * A stored list is posted at once; the server is asked in any case, so a caller may get
     * GET_POSITION_LIST_SUCCESS twice (stored list, then the server's).
     */
    public void getPositionList() {
        ArrayList<Position> positions = (ArrayList<Position>) SharedPreferencesUtil.getObject(POSITION_INFO);
        // An empty stored list is not posted, so the screen waits for the server.
        if (positions != null && positions.size() > 0) {
            callback(new ProxyEntity(GET_POSITION_LIST_SUCCESS, 0, positions));
        }

        final ProxyEntity entity = new ProxyEntity(GET_POSITION_LIST_FAIL, -1, null);
        RequestParams params = new RequestParams();
        String version = SharedPreferencesUtil.getInstance(mContext).getString(POSITION_INFO_VERSION);
        // Without a stored version the parameter is left out of the request.
        if (!StringUtils.isNullOrEmpty(version)) {
            params.put("version", version);
        }
        new HttpClient().get(POSITION_LIST_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
                    if (json.optInt("respCode", -1) == 0) {
                        JSONArray firstArray = json.optJSONArray("respData");
                        if (firstArray != null) {
                            ArrayList<Position> list = new ArrayList<Position>();
                            for (int i = 0; i < firstArray.length(); i++) {
                                JSONObject firstItem = firstArray.getJSONObject(i);
                                Position first = toPosition(firstItem);
                                // Children sit under the key SecondClass; a first-level item
                                // without that key gets no children added.
                                JSONArray secondArray = firstItem.optJSONArray("SecondClass");
                                if (secondArray != null) {
                                    for (int j = 0; j < secondArray.length(); j++) {
                                        first.positions.add(toPosition(secondArray.getJSONObject(j)));
                                    }
                                }
                                list.add(first);
                            }
                            // The list is saved, and the version written, only after the whole
                            // array has been parsed, so an error partway through leaves the old
                            // list and the old version in place.
                            SharedPreferencesUtil.setObject(POSITION_INFO, list);
                            entity.setAction(GET_POSITION_LIST_SUCCESS);
                            entity.setErrorCode(0);
                            entity.setData(list);
                        }
                        // This runs for any respCode of 0, also when respData is not an array. In
                        // that case the version is saved while the posted result stays
                        // GET_POSITION_LIST_FAIL.
                        SharedPreferencesUtil.getInstance(mContext).setString(POSITION_INFO_VERSION,
                                json.optString("version"));
                    }
                } catch (Exception e) {
                    Logger.d(getTag(), "职位列表解析失败", e.getMessage());
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback(entity);
            }
        });
    }

    private static Position toPosition(JSONObject item) {
        Position position = new Position();
        // Missing keys give empty strings through optString.
        position.positionId = item.optString("CateID");
        position.positionName = item.optString("CateName");
        return position;
    }
}
