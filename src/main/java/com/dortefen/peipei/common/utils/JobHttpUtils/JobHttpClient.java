/*
 * Sends GET or POST requests through HttpClient and turns each JSON reply into one JobHttpResultVO
 * that is handed to the caller's IJobHttpCallback. Before sending, each request gets a "uid"
 * parameter from the User singleton unless the caller already supplied one. A reply is read in one
 * of two shapes: an envelope keyed by respCode whose respData may itself be JSON text carrying
 * resultcode, or a bare object keyed by resultcode. Every outcome, including transport failures
 * and parse errors, ends in setResult, which tags the result with a JobHttpResultType constant and
 * the caller's cmd so one callback can tell requests apart.
 */
package com.dortefen.peipei.common.utils.JobHttpUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.utils.http.HttpClient;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Job提供的Http请求client
 */
public class JobHttpClient {

    /**
     * get 无参请求类型
     *
     * @param url       url地址
     * @param cmd       命令cmd
     * @param onResult  回调接口
     */
    public void get(String url, String cmd, IJobHttpCallback onResult) {
        // Passes null params, which the four-argument get replaces with an empty RequestParams
        // before adding uid.
        this.get(url, null, cmd, onResult);
    }

    /**
     * get 请求类型
     *
     * @param url       url地址
     * @param params    参数
     * @param cmd       命令cmd
     * @param onResult  回调接口
     */
    public void get(String url, RequestParams params, String cmd, final IJobHttpCallback onResult) {
        // A fresh RequestParams is needed so the uid step below always has an object to write
        // into.
        if (params == null) {
            params = new RequestParams();
        }
        // A uid the caller put in params wins; only when it is absent is the current user's uid
        // added.
        if (!params.has("uid")) {
            params.put("uid", User.getInstance().getUid());
        }
        try {
            String paramsStr = "get请求：" + url + "?" + params.toString();
        } catch (Exception e) {
        }
        // The anonymous handler below can only capture final locals, and cmd is not final in this
        // signature, hence the final copy.
        final String fcmd;
        HttpClient client = new HttpClient();
        fcmd = cmd;
        // Only a JSONObject body reaches onSuccess here; jsonResultOption then decides whether it
        // is a success or a server-side error.
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                jsonResultOption(response, fcmd, onResult);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Each of the three failure overloads reports the same thing: HTTP_ERROR, code -1
                // and the generic FAIL_OTHER_SERVER_DATA message, whatever the status code or
                // error body was.
                setResult(JobHttpResultType.HTTP_ERROR, -1, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA), fcmd, null, onResult);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                setResult(JobHttpResultType.HTTP_ERROR, -1, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA), fcmd, null, onResult);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                setResult(JobHttpResultType.HTTP_ERROR, -1, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA), fcmd, null, onResult);
            }


        });

    }

    /**
     * post 无参请求类型
     *
     * @param url       url地址
     * @param cmd       命令cmd
     * @param onResult  回调接口
     */
    public void post(String url, String cmd, IJobHttpCallback onResult) {
        // Same as the GET form: null params become an empty set holding just the uid.
        this.post(url, null, cmd, onResult);
    }

    /**
     * post 请求类型
     *
     * @param url       url地址
     * @param params    参数
     * @param cmd       命令cmd
     * @param onResult  回调接口
     */
    public void post(String url, RequestParams params, final String cmd, final IJobHttpCallback onResult) {
        if (params == null) {
            params = new RequestParams();
        }
        // Same uid rule as get: a caller-supplied uid is kept as is.
        if (params != null && !params.has("uid")) {
            params.put("uid", User.getInstance().getUid());
        }
        try {
            String paramsStr = "get请求：" + url + "?" + params.toString();
        } catch (Exception e) {
        }

        final String fcmd;
        HttpClient client = new HttpClient();
        fcmd = cmd;
        // Handler mirrors the one in get: JSON object bodies go to jsonResultOption, every failure
        // becomes HTTP_ERROR.
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                jsonResultOption(response, fcmd, onResult);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                setResult(JobHttpResultType.HTTP_ERROR, -1, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA), fcmd, null, onResult);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                setResult(JobHttpResultType.HTTP_ERROR, -1, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA), fcmd, null, onResult);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                setResult(JobHttpResultType.HTTP_ERROR, -1, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA), fcmd, null, onResult);
            }
        });

    }

    /**
     * json结果处理
     *
     * @param response 返回结果对象
     * @param cmd      命令
     * @param onResult 回调接口
     */
    private void jsonResultOption(JSONObject response, String cmd, IJobHttpCallback onResult) {
        // Decision order: respCode first, then a top-level resultcode, otherwise a conversion
        // error. Example: {"respCode":0,"respData":"{\"resultcode\":0,\"result\":5}"} ends as
        // SUCCESS with result 5, while {"respCode":3,"errMsg":"x"} ends as BB_SERVER_ERROR with
        // code 3 and message "x".
        if (response.has("respCode")) {
            // optInt yields 0 for a respCode that is not a number, so such a reply takes this
            // success branch.
            if (response.optInt("respCode") == 0) {//成功
                // optString gives "" when respData is missing and the text form when it is an
                // object, so the check below looks for the word anywhere in that text.
                String resultcodeStr = response.optString("respData");
                if (resultcodeStr.contains("resultcode")) {//58触发
                    try {
                        // Throws when the text is not a JSON object, for example an array that
                        // merely contains the word resultcode; the catch below turns that into
                        // JSON_CONVERT_ERROR.
                        JSONObject resultcodeJsonObj = new JSONObject(resultcodeStr);
                        if (resultcodeJsonObj.getInt("resultcode") == 0) {//成功
                            setResult(resultcodeJsonObj.get("result"), cmd, onResult);
                        } else {//58触发服务器错误
                            // getString throws when resultmsg is absent, so a missing message
                            // yields JSON_CONVERT_ERROR rather than OTHER_SERVER_ERROR.
                            setResult(JobHttpResultType.OTHER_SERVER_ERROR, resultcodeJsonObj.getInt("resultcode"), resultcodeJsonObj.getString("resultmsg"), cmd, null, onResult);

                        }
                    } catch (Exception e) {
                        setResult(JobHttpResultType.JSON_CONVERT_ERROR, -1, "json解析失败", cmd, null, onResult);
                    }
                } else {//普通正常结果
                    try {
                        // get throws when respData is absent, so a respCode of 0 with no payload
                        // becomes JSON_CONVERT_ERROR.
                        setResult(response.get("respData"), cmd, onResult);
                    } catch (Exception e) {
                        setResult(JobHttpResultType.JSON_CONVERT_ERROR, -1, "json解析失败", cmd, null, onResult);
                    }
                }

            } else {// http触发服务器错误
                // errMsg is read with optString, so a missing message is delivered as "".
                setResult(JobHttpResultType.BB_SERVER_ERROR, response.optInt("respCode"), response.optString("errMsg"), cmd, null, onResult);
            }
        } else if (response.has("resultcode")) {// 58触发服务器错误或者成功
            // As with respCode, a non-numeric resultcode reads as 0 and counts as success.
            if (response.optInt("resultcode") == 0) {//成功
                try {
                    // Throws when result is absent, which is caught and reported as a conversion
                    // error.
                    setResult(response.get("result"), cmd, onResult);
                } catch (Exception e) {
                    setResult(JobHttpResultType.JSON_CONVERT_ERROR, -1, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA), cmd, null, onResult);
                }
            } else {//58触发服务器错误
                try {
                    setResult(JobHttpResultType.OTHER_SERVER_ERROR, response.getInt("resultcode"), response.getString("resultmsg"), cmd, null, onResult);
                } catch (Exception e) {
                    setResult(JobHttpResultType.JSON_CONVERT_ERROR, -1, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA), cmd, null, onResult);
                }
            }
        } else {//json结果转化异常错误
            // Neither key present, for example {} or an unrelated object.
            setResult(JobHttpResultType.JSON_CONVERT_ERROR, -1, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA), cmd, null, onResult);
        }

    }

    /**
     * 设置结果回调
     *
     * @param resultType    结果类型
     * @param resultCode    错误码
     * @param msg           错误信息
     * @param cmd           命令类型
     * @param result        结果对象
     * @param onResult      回到接口
     */
    private void setResult(int resultType, int resultCode, String msg, String cmd, Object result, IJobHttpCallback onResult) {
        // Every outcome in this class passes through here; with a null callback the result is
        // simply dropped.
        if (onResult != null) {
            JobHttpResultVO thisResult = new JobHttpResultVO();
            thisResult.resultType = resultType;
            thisResult.resultCode = resultCode;
            thisResult.resultMessage = msg;
            thisResult.result = result;
            thisResult.cmd = cmd;

            onResult.onResult(thisResult);
        }
    }

    /**
     * 设置结果回调
     *
     * @param result   结果对象
     * @param cmd      命令类型
     * @param onResult 回调接口
     */
    private void setResult(Object result, String cmd, IJobHttpCallback onResult) {
        // Success always carries code 0 and an empty message; only result and cmd vary.
        setResult(JobHttpResultType.SUCCESS, 0, "", cmd, result, onResult);
    }
}
