/*
 * Loads the job and company detail for one match item with a single GET keyed by the user's uid,
 * the item's info id and the item's uid, and delivers a new MatchJobDetailItem through the base
 * proxy callback. An onLoading flag allows one request at a time: a call made while busy returns
 * without any callback, and every response handler clears the flag. A successful response is
 * parsed in an AsyncTask by formatData, which returns null on any problem. The action string tells
 * the receiver whether data is attached.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.job.model.JobDetailBaseInfoItem;
import com.dortefen.peipei.job.model.MatchJobDetailItem;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 匹配页面岗位详情数据获取
 */
public class MatchJobDetailProxy extends BaseProxy {
    private static final String GET_MATCH_JOB_DETAIL_URL = "http://web.jobapp.example/ppjob/getjobdetail";

    /**
     * The failure action serves both parse and transport failures and never carries data.
     */
    public static final String QUERY_MATCH_JOB_DETAIL_DATA_SUCCEED = "QUERY_MATCH_JOB_DETAIL_DATA_SUCCEED";
    public static final String QUERY_MATCH_JOB_DETAIL_NEXT_DATA_FAILURE = "QUERY_MATCH_JOB_DETAIL_NEXT_DATA_FAILURE";

    /**
     * True while a request is in flight. It is shared with the handlers below, which reset it on
     * finish, cancel, success and failure.
     */
    private boolean onLoading = false;

    /**
     * Page counter starting at 1, read and written through the accessors below.
     */
    private int pageIndex = 1;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public MatchJobDetailProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * 获取岗位详情
     *     “jobInfo”: { //岗位信息体
     "jobAddr": "string", //岗位地址
     "jobLat": "string", //岗位纬度
     "jobLon": "string", //岗位经度
     "jobPhone": "string", //招聘联系电话
     "jobIntroduce": "string", //岗位介绍
     "jobBaseInfo": [        //岗位基本信息
     {
     "title": "string", //信息标题
     "content": "string" //信息体
     }
     ]
     },
     "companyInfo": { //公司信息体
     "companyName": "string", //公司名称
     "companyAlias": "string", //公司别名
     "companyLabel": "string", //公司标签
     "companySize": "string", //公司规模
     "companyNature": "string", //公司类型
     "companyBusiness": "string", //公司行业
     "companyAddr": "string", //公司地址
     "companyLat": "string", //公司纬度
     "companyLon": "string", //公司经度
     "companyDescription": "string" //公司介绍
     }
     *
     */
    public void getMatchJobDetail(final MatchJobDetailItem item) {

    	// The params are built before the busy check. uid comes from the inherited user field,
    	// while infoid and userid come from the item.
    	RequestParams params  = new RequestParams();
    	params.put("uid", user.getUid());
    	params.put("infoid", item.getInfoId());
        params.put("userid", item.getUid());

        // A call made while another is in flight is dropped with only a log line, and the caller
        // receives no entity for it.
        if (onLoading) {
            Log.e("match", "getMatchJobDetail is busy. return");
            return;
        }
        onLoading = true;

        Log.v("match", "getMatchJobDetail params: " + params.toString());
        HttpClient httpClient = new HttpClient();
        httpClient.get(GET_MATCH_JOB_DETAIL_URL, params, new HttpResponse() {
            @Override
            public void onFinish() {
                Log.e("match", "getMatchJobDetail onFinish");
                super.onFinish();
                // onFinish and onCancel also clear the flag, so a request that ends without
                // reaching the success or failure handler does not leave the proxy busy.
                onLoading = false;
            }

            @Override
            public void onCancel() {
                Log.e("match", "getMatchJobDetail  onCancel");
                super.onCancel();
                onLoading = false;
            }

            @Override
            public void onSuccess(int i, Header[] headers, final byte[] bytes) {
                Log.v("match", "getMatchJobDetail sucess: " + new String(bytes));
                // Parsing runs in doInBackground, so callback is invoked from the AsyncTask worker
                // thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        MatchJobDetailItem jobDetailItem = formatData(new String(bytes));
                        ProxyEntity entity = new ProxyEntity();
                        // A null result stands for any envelope or parse failure and yields the
                        // failure action with no data. Otherwise the newly built item, not the one
                        // passed in, is attached.
                        if(jobDetailItem == null){
                            entity.setAction(QUERY_MATCH_JOB_DETAIL_NEXT_DATA_FAILURE);
                        }else {
                            entity.setAction(QUERY_MATCH_JOB_DETAIL_DATA_SUCCEED);
                            entity.setData(jobDetailItem);
                        }
                        onLoading = false;
                        callback(entity);
                        return null;
                    }
                }.execute();

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("match", "getMatchJobDetail onFailure");
                final ProxyEntity entity = new ProxyEntity();
                // A transport failure uses the same action as a parse failure, so the receiver
                // cannot tell them apart.
                entity.setAction(QUERY_MATCH_JOB_DETAIL_NEXT_DATA_FAILURE);
                onLoading = false;
                callback(entity);
            }
        });
    }

    /**
     * Returns a filled item only when respCode is the string 0 and both the jobInfo and
     * companyInfo objects exist; any other shape returns null. respData is read as a nested object
     * here, not as a JSON string.
     */
    private MatchJobDetailItem formatData(String dataStr) {
        MatchJobDetailItem jobItem = new MatchJobDetailItem();
        try {
            JSONObject jsonObj = new JSONObject(dataStr);
            if(jsonObj.getString("respCode").equals("0")) {
                JSONObject respData =  jsonObj.getJSONObject("respData");
                JSONObject jobInfoJSON = respData.getJSONObject("jobInfo");
                // optString gives an empty string for an absent field, so a missing address, phone
                // or coordinate does not fail the parse; coordinates stay strings.
                jobItem.setPosition_address(jobInfoJSON.optString("jobAddr"));
                jobItem.setPosition_latitude(jobInfoJSON.optString("jobLat"));
                jobItem.setPosition_longitude(jobInfoJSON.optString("jobLon"));
                jobItem.setPosition_phone(jobInfoJSON.optString("jobPhone"));
                jobItem.setPosition_description(jobInfoJSON.optString("jobIntroduce"));

                // getJSONArray throws when jobBaseInfo is missing or is not an array, and the
                // catch below turns that into a null result.
                JSONArray baseInfoJson = jobInfoJSON.getJSONArray("jobBaseInfo");
                if (baseInfoJson != null) {
                    int baseInfoJsonLength = baseInfoJson.length();
                    ArrayList<JobDetailBaseInfoItem> baseInfos = new ArrayList<JobDetailBaseInfoItem>();
                    // Entries keep server order; two entries give a two-item list of title and
                    // content pairs, with any missing key set to an empty string.
                    for (int k = 0; k < baseInfoJsonLength; k++) {
                        JSONObject baseInfoJsonItem = baseInfoJson.getJSONObject(k);
                        JobDetailBaseInfoItem baseInfoItem = new JobDetailBaseInfoItem();
                        baseInfoItem.setTitle(baseInfoJsonItem.optString("title", ""));
                        baseInfoItem.setContent(baseInfoJsonItem.optString("content", ""));
                        baseInfos.add(baseInfoItem);
                    }
                    jobItem.setJobBaseinfos(baseInfos);
                }
                JSONObject companyJSON = respData.getJSONObject("companyInfo");
                jobItem.setCompany_name(companyJSON.optString("companyName"));
                jobItem.setCompany_alias(companyJSON.optString("companyAlias"));
                jobItem.setCompany_label(companyJSON.optString("companyLabel"));
                jobItem.setCompany_size(companyJSON.optString("companySize"));
                jobItem.setCompany_nature(companyJSON.optString("companyNature"));
                jobItem.setCompany_business(companyJSON.optString("companyBusiness"));
                jobItem.setCompany_address(companyJSON.optString("companyAddr"));
                jobItem.setCompany_latitude(companyJSON.optString("companyLat"));
                jobItem.setCompany_longitude(companyJSON.optString("companyLon"));
                jobItem.setCompany_description(companyJSON.optString("companyDescription"));

            }else {
                jobItem = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            jobItem = null;
        }

        return jobItem;


    }
}
