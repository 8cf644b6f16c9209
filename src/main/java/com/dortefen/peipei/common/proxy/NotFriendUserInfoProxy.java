/*
 * Loads a boss's page details by uid and converts the JSON reply into a JobBossDetailVo. The
 * result holds icon URLs, company fields, coordinates, phone number, welfare tags, the job list
 * and the newest dynamic entry with a day-and-month label. One ProxyEntity is prepared before the
 * request with the FAIL action and FAIL_OTHER_SERVER error code. Only a fully parsed reply
 * overwrites it with SUCCESS, error code 0 and the data. Every other path sends that failure
 * entity unchanged: transport failure, a JSON or encoding exception, a non-zero respCode or a
 * missing respData. getIcons unpacks the userIcon string into full download URLs.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.JobBossDetailVo;
import com.dortefen.peipei.job.model.JobCompanyWorkingVo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotFriendUserInfoProxy extends BaseProxy {

    public final static String GET_BOSS_INFO_SUCCESS = "GET_BOSS_INFO_SUCCESS";
    public final static String GET_BOSS_INFO_FAIL = "GET_BOSS_INFO_FAIL";

    private Context mContext;

    public NotFriendUserInfoProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        mContext = context;
    }

    /**
     * 根据boss的uid获取主页信息
     */
    public void getBossPageInfo(final long bossuid) {

        // This entity is final so both anonymous handlers can share it. Preset to failure, it
        // needs rewriting only on the single success path.
        final ProxyEntity proxyEntity = new ProxyEntity();
        proxyEntity.setErrorCode(ResultCode.FAIL_OTHER_SERVER);
        //默认返回失败，解析成功后再改写
        proxyEntity.setAction(GET_BOSS_INFO_FAIL);

        HttpClient client = new HttpClient();
        String url = "http://web.service.example/peipei/user/getbossdetail";
        url += "?bossuid=" + bossuid;
        client.get(url, new HttpResponse() {
            @Override
            public void onSuccess(int responseCode, Header[] headers, byte[] result) {
                try {
                    // The reply is decoded explicitly as UTF-8, which is why
                    // UnsupportedEncodingException is caught below.
                    String rString = new String(result, "utf-8");
                    Logger.d("getBossPageInfo", "onSuccess: " + rString);
                    JSONObject jsonObj = new JSONObject(rString);
                    // optInt with a default of -1 makes a missing respCode count as failure
                    // instead of throwing.
                    if (jsonObj.optInt("respCode", -1) == 0) {
                        JSONObject dataObj = jsonObj.optJSONObject("respData");
                        if (dataObj != null) {
                            JobBossDetailVo data = new JobBossDetailVo();
                            ArrayList<String> icons = new ArrayList<String>();
                            if (dataObj.optString("userIcon") != null) {
                                icons = getIcons(dataObj.optString("userIcon", ""));
                            }
                            // icons can be null here, because getIcons returns null for an empty
                            // userIcon string.
                            data.setUserIcons(icons);
                            data.setCompanyName(dataObj.optString("companyName", ""));
                            data.setCompanyDetailUrl(dataObj.optString("companyDetailUrl", ""));
                            // Latitude and longitude default to 181 when absent from the reply.
                            data.setLat(dataObj.optDouble("lat", 181));
                            data.setLon(dataObj.optDouble("lon", 181));
                            data.setCompanyAdd(dataObj.optString("companyAdd", ""));
                            // The user id comes from the requested bossuid, not from the reply.
                            data.setUserId(String.valueOf(bossuid));
                            data.setPhoneNum(dataObj.optString("phoneNumber", ""));
                            ArrayList<String> welfars = new ArrayList<String>();
                            if (dataObj.optString("companyWelfare", "") != null) {
                                String welfarList = dataObj.optString("companyWelfare", " ");
                                // When companyWelfare is absent, the default " " is what gets
                                // split with the space separator.
                                welfars = StringUtils.split(welfarList, " ");
                            }
                            data.setCompanyWelfare(welfars);

                            ArrayList<JobCompanyWorkingVo> jobs = new ArrayList<JobCompanyWorkingVo>();

                            // jobList is mandatory: getJSONArray throws if it is missing, and the
                            // whole reply is then reported as failure even though earlier fields
                            // were parsed.
                            JSONArray jobList = dataObj.getJSONArray("jobList");
                            for (int i = 0; i < jobList.length(); i++) {
                                // Each element is cast to JSONObject, so the array must contain
                                // objects. Missing fields inside a job default to "".
                                JSONObject object = (JSONObject) jobList.get(i);
                                JobCompanyWorkingVo job = new JobCompanyWorkingVo();
                                job.setInfoid(object.optString("infoid", ""));
                                job.setJobName(object.optString("jobName", ""));
                                job.setJobSalary(object.optString("jobSalary", ""));
                                job.setPagetype(object.optString("pagetype", ""));
                                job.setListname(object.optString("listname", ""));
                                job.setLocalname(object.optString("localname", ""));
                                jobs.add(job);
                            }
                            data.setJobList(jobs);

                            // The dynamic block is read under the key "dynaics" exactly as
                            // spelled. If it is absent, the dynamic fields stay unset and the
                            // reply still succeeds.
                            JSONObject dynamicObject = dataObj.optJSONObject("dynaics");
                            if (dynamicObject != null) {
                                // The dynamic count defaults to 10 when the field is missing.
                                data.setDynamicCount(dynamicObject.optInt("dynamicnum", 10));
                                JSONArray dynamicList = dynamicObject.optJSONArray("data");
                                if (dynamicList != null && dynamicList.length() > 0) {
                                    // Only the first entry of the dynamic list is used.
                                    JSONObject object = (JSONObject) dynamicList.get(0);
                                    // sortid serves as the entry's time and defaults to 0. It is
                                    // stored raw and also formatted with the yyyy-MM-dd pattern.
                                    long time = object.optLong("sortid", 0);
                                    data.setDynamicTime(time);
                                    String formatTime = DateUtil.getFormatTime(time, "yyyy-MM-dd");
                                    // Splitting on "-" gives year, month and day. For example, a
                                    // month part "03" becomes 3 through Integer.valueOf and
                                    // selects "三".
                                    String[] tmpDate = formatTime.split("-");
                                    String mouth;
                                    switch (Integer.valueOf(tmpDate[1])) {
                                        case 1:
                                            mouth = "一";
                                            break;
                                        case 2:
                                            mouth = "二";
                                            break;
                                        case 3:
                                            mouth = "三";
                                            break;
                                        case 4:
                                            mouth = "四";
                                            break;
                                        case 5:
                                            mouth = "五";
                                            break;
                                        case 6:
                                            mouth = "六";
                                            break;
                                        case 7:
                                            mouth = "七";
                                            break;
                                        case 8:
                                            mouth = "八";
                                            break;
                                        case 9:
                                            mouth = "九";
                                            break;
                                        case 10:
                                            mouth = "十";
                                            break;
                                        case 11:
                                            mouth = "十一";
                                            break;
                                        case 12:
                                            mouth = "十二";
                                            break;
                                        default:
                                            mouth = "";
                                            break;
                                    }
                                    StringBuilder sb = new StringBuilder();
                                    // The label is the day, a space, the Chinese month and "月".
                                    // For example, day "07" with month "03" gives "07 三月".
                                    data.setDynamicTimeFormat(sb.append(tmpDate[2]).append(" ").append(mouth).append("月").toString());
                                    data.setDynamicContent(object.optString("content", ""));
                                    data.setDynamicImges(object.optString("pic", ""));
                                }
                            }
                            // This point is reached only when respCode is 0, respData exists and
                            // no exception occurred.
                            proxyEntity.setAction(GET_BOSS_INFO_SUCCESS);
                            proxyEntity.setErrorCode(0);
                            proxyEntity.setData(data);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // Either exception leaves the preset failure entity in place, and callback
                    // still runs below.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback(proxyEntity);
            }

            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] result, Throwable error) {
                // Transport failure sends the preset entity: FAIL action with FAIL_OTHER_SERVER.
                callback(proxyEntity);
            }
        });

    }

    /**
     * Converts the packed icon string into full image URLs, or returns null when the input is
     * empty. Entries are split on "-", and each keeps the text before its first '|'. Entries with
     * no '|', or with '|' at index 0, are dropped. The "/tiny/" and "/small/" segments become
     * "/big/", and the result is prefixed with Config.DOWNLOAD_SERVER_URL(). For example,
     * "a/small/x.jpg|1-b.jpg" yields one URL ending in "a/big/x.jpg"; the second entry is dropped
     * because it has no '|'.
     */
    private ArrayList<String> getIcons(String icons) {
        ArrayList<String> result = new ArrayList<String>();
        if (StringUtils.isEmpty(icons)) {
            result = null;
        } else {
            ArrayList<String> list = StringUtils.split(icons, "-");
            for (String tmp : list) {
                int loc = tmp.indexOf('|', 0);
                if (loc > 0) {
                    tmp = tmp.substring(0, loc).replace("/tiny/", "/big/").replace("/small/", "/big/");
                    tmp = Config.DOWNLOAD_SERVER_URL() + tmp;
                    result.add(tmp);
                }
            }
        }
        return result;
    }
}
