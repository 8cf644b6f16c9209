/*
 * Loads pages of matched jobs from a remote service and posts results as ProxyEntity actions
 * through BaseProxy.callback. It also sends "like" and "much like" requests for a single job.
 * Request parameters come from the saved MatchJobSettingVo, per-user SharedPreferences history and
 * IMLocaltionService; formatData turns the JSON reply into MatchJobItem objects, optionally
 * inserting a setting-guide card. The caller sets pageIndex before each getMatchJobList call,
 * while onLoading stops list requests from overlapping. The constructor registers for a settings
 * notification key and destroy must be called to unregister it; notifyCallback relays that event
 * to the handler.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.vo.Position;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.JobDistrictVo;
import com.dortefen.peipei.job.model.MatchJobItem;
import com.dortefen.peipei.job.model.MatchJobSettingVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchJobListProxy extends BaseProxy implements INotify {

    /**
     * The FAILURE and EMPTY actions below are sent for every page, including page 1, despite
     * "NEXT" in their names; only success is split by page.
     */
    public static final String QUERY_MATCH_JOB_LIST_DATA_SUCCEED = "QUERY_MATCH_JOB_LIST_DATA_SUCCEED";
    public static final String QUERY_MATCH_JOB_LIST_NEXT_DATA_SUCCEED = "QUERY_MATCH_JOB_LIST_NEXT_DATA_SUCCEED";
    public static final String QUERY_MATCH_JOB_LIST_NEXT_DATA_FAILURE = "QUERY_MATCH_JOB_LIST_NEXT_DATA_FAILURE";
    public static final String QUERY_MATCH_JOB_LIST_NEXT_DATA_EMPTY = "QUERY_MATCH_JOB_LIST_NEXT_DATA_EMPTY";

    /**
     * Set true just before a list request is sent and cleared in onFinish, onCancel, onSuccess and
     * onFailure; while it is true, getMatchJobList returns without sending anything or calling
     * back.
     */
    private boolean onLoading = false;

    /**
     * One-based page number sent as "pagenum"; this class only changes it through setPageIndex, so
     * the caller must advance it between pages.
     */
    private int pageIndex = 1;

    private static final String GET_MATCH_JOB_LIST_URL = "http://web.jobs.example/peipei/matchjob";

    private static final String POST_LIKE_JOB_REQUEST_URL = "http://web.jobs.example/peipei/likejob";
    private static final String POST_MUCH_LIKE_JOB_REQUEST_URL = "http://web.jobs.example/peipei/muchlikejob";
    public static final String QUERY_MATCH_JOB_LIKE_SUCCEED = "QUERY_MATCH_JOB_LIKE_SUCCEED";
    public static final String QUERY_MATCH_JOB_LIKE_FAILED = "QUERY_MATCH_JOB_LIKE_FAILED";
    public static final String QUERY_MATCH_JOB_MUCH_LIKE_SUCCEED = "QUERY_MATCH_JOB_MUCH_LIKE_SUCCEED";

    /**
     * Registration here holds a reference to this proxy in NewNotify until destroy removes it.
     */
    public MatchJobListProxy(Handler proxyCallbackHandler, Context mContext) {
        super(proxyCallbackHandler, mContext);

        NewNotify.getInstance().registerNotify("com.dortefen.peipei.job.activity.MatchJobSettingActivity.NOTIFY_SETTING_JOB_ACTION_OK", this);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void getMatchJobList(){

        SharedPreferencesUtil.getInstance(mContext).getInt(User.getInstance().getUid()+"MATCH_JOB_DISTANCE_RANGE", 30);
        SharedPreferencesUtil.getInstance(mContext).getInt(User.getInstance().getUid()+"MATCH_JOB_SALARY_RANGE", 0);
        // Per-user history values, defaulting to empty, act only as fallbacks for "pay" and
        // "targetCate" when the saved settings give none.
        String history_target_salary = SharedPreferencesUtil.getInstance(mContext).getString(User.getInstance().getUid()+"JOB_VISITE_HISTORY_SALARY_RANGE", "");
        String history_target_cateId = SharedPreferencesUtil.getInstance(mContext).getString(User.getInstance().getUid()+"JOB_VISITE_HISTORY_CATEID_RANGE", "");

        // Settings are stored under "MatchJobSettingVo" plus the uid; a fresh default object is
        // used when none is stored, so the getters below run on a non-null object, though their
        // results are still null-checked.
        MatchJobSettingVo matchJobSettingVo = (MatchJobSettingVo) SharedPreferencesUtil.getObject("MatchJobSettingVo"+User.getInstance().getUid());
        if(matchJobSettingVo == null)
        {
            matchJobSettingVo = new MatchJobSettingVo();
        }
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("imei",AndroidUtil.getIMEI(mContext));
        params.put("ip", AndroidUtil.getPhoneIp());
        params.put("brand", AndroidUtil.getModel(mContext));
        params.put("longitude", IMLocaltionService.getInstance().getmLongtitude());
        params.put("latitude", IMLocaltionService.getInstance().getmLatitude());
        String city = "";
        // If no city has been resolved yet, an empty targetCityId is sent.
        if (IMLocaltionService.getInstance().getJobLocationInfo()!= null && StringUtils.isNotEmpty(IMLocaltionService.getInstance().getJobLocationInfo().getCityId())){//没有获取过城市信息,就默认传空
            city = IMLocaltionService.getInstance().getJobLocationInfo().getCityId(); //传cityid
        }
        params.put("targetCityId", city);
        // Pay is chosen in order: saved salary id, else empty when there is no history, else the
        // history value mapped by getSalaryCode, with -1 sent as empty; for example history "4500"
        // sends 4.
        if (StringUtils.isNotEmpty(matchJobSettingVo.getSalaryId())){
            params.put("pay",matchJobSettingVo.getSalaryId());
        }else if (!StringUtils.isNotEmpty(history_target_salary)){
            params.put("pay","");
        }else{
            int payId = getSalaryCode(history_target_salary);
            if (payId == -1){
                params.put("pay","");
            }else{
                params.put("pay",payId);
            }
        }
        // Welfare ids are joined with commas and the leading comma is cut, so [2, 5] gives ",2,5"
        // and then "2,5"; a null or empty list sends "".
        String targetWelfare = "";
        if(matchJobSettingVo.getWelfareId()!= null && matchJobSettingVo.getWelfareId().size() > 0)
        {
            for (Integer s : matchJobSettingVo.getWelfareId()) {
                targetWelfare += ","+s;
            }
            //取掉第一个","
            targetWelfare = targetWelfare.substring(1,targetWelfare.length());
        }
        params.put("targetWelfare",targetWelfare);
        String category = "";
        String targettext = "";
        // Category collects second-level position ids across all first-level selections, e.g. A
        // with 11 and 12 plus B with 21 gives "11,12,21"; a selection with no second level adds
        // nothing, leaving category empty.
        if (matchJobSettingVo.getPosition()!=null && matchJobSettingVo.getPosition().getSelector()!=null && matchJobSettingVo.getPosition().getSelector().size()>0) {
            List<Position> result = matchJobSettingVo.getPosition().getSelector();
            for(Iterator<Position> iterator = result.iterator(); iterator.hasNext();){
                Position firstLevel = iterator.next();
                targettext = firstLevel.positionName;
                List<Position> second = firstLevel.positions;
                if (second != null && second.size() > 0){
                    for(Position secondLevel : second){
                        targettext = targettext + '-' + secondLevel.positionName;
                        category = category + ',' + secondLevel.positionId;
                    }
                }
            }
            if (category.length() > 0) {
                category = category.substring(1,category.length());
            }
        }

        // An empty category falls back to the history cate id, which may itself be empty.
        if (StringUtils.isNotEmpty(category)){
            params.put("targetCate",category);
        }else{
            params.put("targetCate",history_target_cateId);
        }
        String targetRegion="";
        // Selected districts contribute their commercial group ids, comma-joined the same way as
        // welfare.
        if(matchJobSettingVo.getArea() != null && matchJobSettingVo.getArea().getSelector() != null && matchJobSettingVo.getArea().getSelector().size() > 0){
            for(Iterator<JobDistrictVo> iterator = matchJobSettingVo.getArea().getSelector().iterator(); iterator.hasNext();){
                JobDistrictVo district = iterator.next();
                targetRegion = targetRegion + ',' +district.getCommerialGroupId();
            }
            targetRegion = targetRegion.substring(1,targetRegion.length());
        }
        params.put("targetRegion",targetRegion);
        params.put("pagenum",pageIndex);
        // Each page asks for 15 jobs; isNew is always 1.
        params.put("neednum",15);
        params.put("isNew", 1);

        // The busy check comes after the parameters are built, so a rejected call still reads
        // preferences and location but sends nothing and produces no callback.
        if(onLoading)
        {
            Log.e("match", "getMatchJobList is busy. return");
            return;
        }
        onLoading = true;

        Log.v("match", "getMatchJobList params: "+params.toString());

        HttpClient httpClient = new HttpClient();
        httpClient.get(GET_MATCH_JOB_LIST_URL,params, new HttpResponse() {
            @Override
            public void onFinish() {
                // Clearing the flag here as well as in onSuccess and onFailure lets the next
                // request through however the request ends.
                Log.e("match", "getMatchJobList onFinish");
                super.onFinish();
                onLoading = false;
            }

            @Override
            public void onCancel() {
                Log.e("match", "getMatchJobList  onCancel");
                super.onCancel();
                onLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                Log.v("match","getMatchJobList sucess: "+new String(bytes));

                // formatData returns null for a non-"0" respCode or a parse error, and an empty
                // list when no item is kept.
                ArrayList<MatchJobItem> userInfoArray = formatData(new String((bytes)));

                ProxyEntity entity = new ProxyEntity();
                // Null maps to NEXT_DATA_FAILURE, empty to NEXT_DATA_EMPTY, and a non-empty list
                // to DATA_SUCCEED on page 1 or NEXT_DATA_SUCCEED otherwise; only a success carries
                // the list as data.
                if (userInfoArray == null)
                {
                    entity.setAction(QUERY_MATCH_JOB_LIST_NEXT_DATA_FAILURE);
                }else if(userInfoArray.size() == 0)
                {
                    entity.setAction(QUERY_MATCH_JOB_LIST_NEXT_DATA_EMPTY);
                }else
                {
                    if (pageIndex == 1)
                    {
                        entity.setAction(QUERY_MATCH_JOB_LIST_DATA_SUCCEED);
                    }else
                    {
                        entity.setAction(QUERY_MATCH_JOB_LIST_NEXT_DATA_SUCCEED);
                    }
                    entity.setData(userInfoArray);
                }

                // The flag is cleared before the callback, so a next-page request made by the
                // receiver is not turned away as busy.
                onLoading = false;
                MatchJobListProxy.this.callback(entity);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("match", "getMatchJobList onFailure");

                ProxyEntity entity = new ProxyEntity();
                // A transport failure is reported with the same action as a parse failure and
                // carries no data.
                entity.setAction(QUERY_MATCH_JOB_LIST_NEXT_DATA_FAILURE);
                onLoading = false;
                Logger.trace("job_loadData","","respCode","error");
                MatchJobListProxy.this.callback(entity);
            }
        });

    }
    /**
     * Maps a salary string to a band code: the first entry of R.array.job_salary gives 0, a number
     * gives 1 to 9 by the thresholds below, and anything unparsable gives -1.
     */
    private int getSalaryCode(String salary){
        int salaryCode = 0;
        String[] salaryArray = this.mContext.getResources().getStringArray(R.array.job_salary);
        if (salaryArray[0].equals(salary))
        {
            return salaryCode;
        }
        // Set before parsing so that a NumberFormatException leaves -1 as the result.
        salaryCode = -1;
        try {
            salaryCode = Integer.parseInt(salary);
            // Upper bounds are exclusive: "7999" gives 5 and "8000" gives 6; negative numbers fall
            // into band 1 and 25000 or more gives 9.
            if (salaryCode < 1000){
                salaryCode = 1;
            }else if (salaryCode < 2000) {
                salaryCode = 2;
            }else if (salaryCode < 3000) {
                salaryCode = 3;
            }else if (salaryCode < 5000) {
                salaryCode = 4;
            }else if (salaryCode < 8000) {
                salaryCode = 5;
            }else if (salaryCode < 12000) {
                salaryCode = 6;
            }else if (salaryCode < 20000) {
                salaryCode = 7;
            }else if (salaryCode < 25000) {
                salaryCode = 8;
            }else {
                salaryCode = 9;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return salaryCode;
    }
    /**
     * Only a reply with respCode "0" yields a list; any other code, or any JSONException, returns
     * null.
     */
    private ArrayList<MatchJobItem> formatData(String dataStr) {
        ArrayList<MatchJobItem> jobInfoArray = new ArrayList<MatchJobItem>();
        try {
            JSONObject jsonObj = new JSONObject(dataStr);
            String respCode = jsonObj.getString("respCode");

            if (jsonObj.getString("respCode").equals("0")){
                JSONArray jsonArr = jsonObj.getJSONArray("respData");
                for (int i = 0; i < jsonArr.length(); i++) {
                    // The guide card is added when exactly ten items are held at the start of an
                    // iteration; the card itself makes the size 11, so it is added at most once,
                    // and a reply with ten or fewer kept jobs gets no card.
                    if (jobInfoArray.size() == 10 && User.getInstance().isShowSettingGuideCard())
                    {
                        MatchJobItem guideCard = new MatchJobItem();
                        guideCard.setType(MatchJobItem.JOB_SETTING_GUIDE);
                        Logger.d(getTag(), "add job_setting_guide_card");
                        jobInfoArray.add(guideCard); //第10条数据后面插入一个设置卡片
                    }
                    JSONObject jobJson = (JSONObject) jsonArr.get(i);
                    Log.v("match", "job item obj = " + jobJson.toString());
                    MatchJobItem jobItem = new MatchJobItem();
                    jobItem.setDistance(jobJson.optString("distance"));
                    String picString = jobJson.optString("pic");
                    if (!StringUtils.isEmpty(picString)) {
                        // Only the first "|"-separated picture is used, switched from "/big/" to
                        // "/small/"; a path without an http: or https: prefix gets
                        // Config.DOWNLOAD_SERVER_URL() in front, e.g. "a/big/x.jpg|y.jpg" gives
                        // the server URL plus "a/small/x.jpg".
                        String smallPic = picString.replace("/big/", "/small/"); //场景使用小图
                        List<String> imgArray = Arrays.asList(smallPic.split("\\|", 2));
                        if (imgArray.size() > 0) {
                            if (StringUtils.isEmpty(imgArray.get(0))) {
                                jobItem.setIconUrl("");
                            } else if (imgArray.get(0).startsWith("http:") || imgArray.get(0).startsWith("https:")) {
                                jobItem.setIconUrl(imgArray.get(0));
                            } else {
                                jobItem.setIconUrl(Config.DOWNLOAD_SERVER_URL() + imgArray.get(0));
                            }

                        } else {
                            jobItem.setIconUrl(picString);
                        }
                    } else {
                        jobItem.setIconUrl("");
                    }
                    jobItem.setPosition(jobJson.optString("position_name"));
                    jobItem.setSalary(jobJson.optString("salary"));
                    jobItem.setInfoId(jobJson.optString("infoid"));
                    jobItem.setTradeArea(jobJson.optString("trade_area"));
                    String walfare = jobJson.optString("walfare");
                    if (StringUtils.isEmpty(walfare)) {
                        jobItem.setWalfare("");
                    } else {
                        jobItem.setWalfare(jobJson.optString("walfare"));
                    }
                    // Unlike the optString fields, "userid" is required: if it is missing,
                    // getString throws and the outer catch discards the whole page as null.
                    jobItem.setUid(jobJson.getString("userid"));
                    // optLong yields 0 when "time" is absent, which leaves the time text empty.
                    long time = jobJson.optLong("time");
                    if (time == 0) {
                        jobItem.setTime("");
                    } else {
                        jobItem.setTime("发布于" + DateUtil.formatLastLoginDate(time)); //发布于xxxx时间
                    }
                    jobItem.setCateId(jobJson.optString("cateid"));
                    jobItem.setCompanyname(jobJson.optString("companyname"));
                    jobItem.setName(jobJson.optString("username"));
                    // Jobs with a blank company name are dropped, so a valid reply can still
                    // produce an empty list and the EMPTY action.
                    if (!StringUtils.isBlank(jobItem.getCompanyname())){
                        jobInfoArray.add(jobItem);
                    }
                }
            }else
            {
                jobInfoArray = null;
            }
            // The response code is traced once per successful parse; parse errors trace
            // "format_error" instead.
            if (respCode!= null)
            Logger.trace("job_loadData","","respCode",respCode);
        }catch (Exception e)
        {
            e.printStackTrace();
            jobInfoArray = null;
            Logger.trace("job_loadData","","respCode","format_error");
        }
        return jobInfoArray;
    }
    /**
     * Guide cards are skipped before any request is built; type 1 uses the much-like URL and
     * success action, and any other type uses the like ones.
     */
    public void postLikeJobRequest(final MatchJobItem item, final int type){
        if (item.getType() == MatchJobItem.JOB_SETTING_GUIDE) return;
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
		// The target uid is parsed as a long here, so a non-numeric item uid throws before any
		// request is sent.
		params.put("touid", Long.parseLong(item.getUid()));
        params.put("position_name", item.getPosition());
        params.put("username", item.getName());
        params.put("infoid", item.getInfoId());
        params.put("cateid", item.getCateId());
		params.put("from_source_type", "17");

        Log.v("match","postLikeJobRequest params: "+params.toString());
                
        HttpClient httpClient = new HttpClient();
        String url = POST_LIKE_JOB_REQUEST_URL;
        if (type==1)
        {
           url = POST_MUCH_LIKE_JOB_REQUEST_URL;
        }
        Log.e("match", "postLikeJobRequest url=" + url);
        httpClient.post(url, params, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] bytes) {
                Log.e("match", "postLikeJobRequest httpClient onSuccess" + new String(bytes));

                // The reply is parsed on an AsyncTask worker thread, and the callback is made from
                // that thread.
                new AsyncTask<Void, Void, Void>(){

                    @Override
                    protected Void doInBackground(Void... params) {
                        try{
                            JSONObject jsonObj = new JSONObject(new String(bytes));
                            // The server's respCode is stored on the item and the success action
                            // is sent whatever its value, so the receiver must check it; a missing
                            // respCode throws and sends LIKE_FAILED instead.
                            item.setRespCode(jsonObj.getString("respCode"));
                            ProxyEntity entity = new ProxyEntity();
                            if (type == 1){
                                entity.setAction(QUERY_MATCH_JOB_MUCH_LIKE_SUCCEED);
                            }else {
                                entity.setAction(QUERY_MATCH_JOB_LIKE_SUCCEED);
                            }
                            entity.setData(item);
                            MatchJobListProxy.this.callback(entity);
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                            ProxyEntity entity = new ProxyEntity();
                            entity.setAction(QUERY_MATCH_JOB_LIKE_FAILED);
                            MatchJobListProxy.this.callback(entity);
                        }
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("match", "postLikeJobRequest onFailure");
                ProxyEntity entity = new ProxyEntity();
                // LIKE_FAILED carries no item, so the receiver cannot tell which job failed.
                entity.setAction(QUERY_MATCH_JOB_LIKE_FAILED);

                MatchJobListProxy.this.callback(entity);
            }
        });

    }
    @Override
    public void destroy() {
        super.destroy();
        // Undoes the constructor's registration so NewNotify stops calling this proxy.
        NewNotify.getInstance().removeNotify("com.dortefen.peipei.job.activity.MatchJobSettingActivity.NOTIFY_SETTING_JOB_ACTION_OK",this);
    }

    /**
     *Notify回调函数
     */
    @Override
    public void notifyCallback(NotifyEntity entity) {
        // Other keys are ignored; the matching key is passed on as a new ProxyEntity built from
        // the same key string, 0 and null.
        if ("com.dortefen.peipei.job.activity.MatchJobSettingActivity.NOTIFY_SETTING_JOB_ACTION_OK".equals(entity.getKey())) {

            callback(new ProxyEntity("com.dortefen.peipei.job.activity.MatchJobSettingActivity.NOTIFY_SETTING_JOB_ACTION_OK",0,null));
        }
    }
}
