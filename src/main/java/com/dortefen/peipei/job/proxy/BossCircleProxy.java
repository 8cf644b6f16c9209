/*
 * Bridges the job circle screens to the job HTTP server and to the local greenDAO tables that
 * cache circle states, received assessments and topics. Each public method either sends one GET
 * request through JobHttpClient or runs one AsyncTask against a DAO, and each ends by passing a
 * ProxyEntity tagged with one of the ACTION_ constants to the inherited callback. Network methods
 * fill the entity with a failure code and data first, so every path that fails still reports them.
 * The parsed circle list, its count map, the report reason list, the last state detail and the
 * cached User are fields shared by all calls on one instance.
 */
package com.dortefen.peipei.job.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.orm.JobCircleMyAssess;
import com.dortefen.peipei.common.model.orm.JobCircleMyAssessDao;
import com.dortefen.peipei.common.model.orm.JobCircleState;
import com.dortefen.peipei.common.model.orm.JobCircleStateDao;
import com.dortefen.peipei.common.model.orm.JobTopic;
import com.dortefen.peipei.common.model.orm.JobTopicDao;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.JobHttpUtils.IJobHttpCallback;
import com.dortefen.peipei.common.utils.JobHttpUtils.JobHttpClient;
import com.dortefen.peipei.common.utils.JobHttpUtils.JobHttpResultVO;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.BossReporStateVo;
import com.dortefen.peipei.job.model.BossStateCommentVo;
import com.dortefen.peipei.job.model.BossStatePraiseVo;
import com.dortefen.peipei.job.model.BossStateVo;
import com.dortefen.peipei.job.model.BossTopicVo;
import com.dortefen.peipei.job.model.IBossCircleListVo;
import com.dortefen.peipei.job.model.JobInterfaceConfig;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network replies and database reads come back to the screen through BaseProxy.callback, and the
 * action string on each ProxyEntity is how the receiver tells them apart.
 */
public class BossCircleProxy extends BaseProxy {

    public static final String ACTION_GET_CIRCLELIST_DATA = "action_get_circlelist_data";
    /**
     * The what code on the Message each circle table task posts to the handler below after it
     * writes.
     */
    private final int CIRCLE_BATA_INSERT_COMPLETE = 1;
    public static final String ACTION_GET_CIRCLE_LOTTERY = "action_get_circle_lottery";
    public static final String ACTION_GET_LOCAL_DATA = "action_get_local_data";
    public static final String ACTION_GET_STATEDETAILS_DATA = "action_get_statedetails_data";
    public static final String ACTION_PUBLISH_COMMENT_DATA = "action_publish_comment_data";
    public static final String ACTION_OPREATE_PRAISE_DATA = "action_opreate_praise_data";
    public static final String ACTION_CALL_PHONE = "action_call_phone";
    public static final String ACTION_GET_REPORTSTATELIST_DATA = "action_get_reportstatelist_data";
    public static final String ACTION_REPORT_STATE = "action_push_reportstate";
    public static final String ACTION_DELETE_STATES = "action_delete_states";
    public static final String ACTION_GET_MYASSESS_LIST_REMOTE = "JobCircleProxy.action_myassess_list_remote";
    public static final String ACTION_GET_MYASSESS_LIST_LOCAL = "JobCircleProxy.action_myassess_list_local";
    public static final String ACTION_CLEAR_MYASSESS_LIST_LOCAL = "JobCircleProxy.action_clear_myassess_list_local";

    private String commentStr = "";
    private String praiseStr = "";
    private String deleteStr = "";

    public static final String ACTION_PUBLISH_STATES = "JobCircleProxy.action_publish_states";
    public static final String ACTION_UPLOAD_PIC = "JobCircleProxy.action_upload_pic";

    /**
     * Reused for every getCircleList reply, so the map handed to an earlier callback is cleared
     * and refilled when the next reply arrives.
     */
    private HashMap<String,Object> circleMap = new HashMap<String, Object>();
    /**
     * Shared by getCircleList calls; it is cleared before each parse, so callers that keep the
     * list see it change on the next load.
     */
    private ArrayList<IBossCircleListVo> mCircleList = new ArrayList<IBossCircleListVo>();
    /**
     * Reused by getReportStateList in the same way: cleared and refilled per reply.
     */
    private ArrayList<BossReporStateVo> mReportList = new ArrayList<BossReporStateVo>();
    private ArrayList<BossStateVo> mArrayList;
    /**
     * Reset to an empty object at the start of getStateDetails and replaced by the parsed reply on
     * success.
     */
    private BossStateVo mStateVo;
    /**
     * Set once in the constructor; insertComment, praiseOperation and the assessment queries read
     * the uid and display name from it.
     */
    private User user;
    /**
     * Receives the completion message from the circle table tasks; it reads the data and what code
     * of each message and acts on neither.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData();
            int what = msg.what;
        }
    };

    public static final String ACTION_GET_REMOTE_TOPIC_LIST = "JobCircleProxy.action_get_remote_topic_list";

    public static final String ACTION_GET_LOCAL_TOPIC_LIST = "JobCircleProxy.action_get_local_topic_list";
    
    /**
     * Caches the User singleton so the reply handlers can stamp the current uid and name onto the
     * objects they build.
     */
    public BossCircleProxy(Handler proxyCallbackHandler,Context context) {
        super(proxyCallbackHandler,context);
        user = User.getInstance();
    }

    /**
     * Fetches one page of circle states and sends back a map holding "praisenum", "commentnum" and
     * "circleList" (a list of parsed BossStateVo) under ACTION_GET_CIRCLELIST_DATA.
     */
    public void getCircleList(long sortid, int type, int mode,int size,String longitude,String latitude,long touid){
        String requestUrl;
        // The URL is GET_CIRCLELIST whether or not touid is 0; touid is still sent to the server
        // as a parameter.
        if (touid == 0) {
            requestUrl = JobInterfaceConfig.GET_CIRCLELIST;
        } else {
			requestUrl = JobInterfaceConfig.GET_CIRCLELIST;
        }
        JobHttpClient httpClient = new JobHttpClient();
        RequestParams params = new RequestParams();
        // The sortid cursor goes out only in mode 2; other modes ask for the page without it, so
        // the server decides where they start.
        if (mode == 2) {
            params.put("sortid", sortid);
        }
        params.put("type", type);
        params.put("mode", mode);
        params.put("size", size);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("touid", touid);
        // Preset to the failure code and data so that a non-zero result or a parse exception still
        // reaches the callback as a failure.
        final  ProxyEntity entity = new ProxyEntity();
        entity.setAction(ACTION_GET_CIRCLELIST_DATA);
        entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
        entity.setErrorCode(ResultCode.FAIL_OTHER_SERVER);
        Log.v("match", "getCircleList params: " + params.toString());
        httpClient.get(requestUrl, params, "", new IJobHttpCallback() {
            @Override
            public void onResult(JobHttpResultVO result) {
                // A parse error inside this branch is swallowed, leaving the preset failure
                // values, and the callback below still fires exactly once.
                if ((result.resultCode == 0)) {
                    Logger.trace("job_kanlbll_show");
                    try {
                        JSONObject respData = (JSONObject) result.result;
                        Log.v("match", "getCircleList respData: " + respData.toString());

                        // Both counts are read with getString, so a reply without either key
                        // throws before the list is touched and the call reports failure.
                        String praisenum = respData.getString("praisenum");
                        String commentnum = respData.getString("commentnum");
						
                        JSONArray resultDataArray = respData
                                .getJSONArray("data");
                        int len = resultDataArray.length();

                        // Cleared only after the counts parse, so a reply that fails early leaves
                        // the previous page in the shared list.
                        mCircleList.clear();
                        for (int i = 0; i < len; i++) {
                            BossStateVo vo = BossStateVo
                                    .parse(new JSONObject(resultDataArray.getString(i)));
                            mCircleList.add(vo);
                        }

                        // The same map instance is reused, so only the three keys set here are
                        // present after each successful reply.
                        circleMap.clear();
                        circleMap.put("praisenum", praisenum);
                        circleMap.put("commentnum", commentnum);
                        circleMap.put("circleList", mCircleList);
						
                        entity.setData(circleMap);
                        entity.setErrorCode(0);
                    } catch (Exception e) {
                    }
                    callback(entity);
                } else {
                    callback(entity);
                }
            }
        });
    }

    /**
     * Deletes every cached circle state on a background thread and then posts the completion
     * message; nothing happens when no DAO manager is set.
     */
    public void clearCircleToDB(){
        // A new Message is built per call because a Message that has been sent cannot be sent
        // again.
        final Message msg = new Message();
        msg.what = CIRCLE_BATA_INSERT_COMPLETE;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // With no DAO manager the task returns without posting the message.
                if (mUserDaoMgr != null) {
                    JobCircleStateDao mCircleDbDao = mUserDaoMgr
                            .getJobCircleStateDao();
                    mCircleDbDao.deleteAll();
                    handler.sendMessage(msg);
                }
                return null;
            }
        };
        task.execute();
    }
    
    /**
     * Replaces the whole cached circle with the given states: converts each one, wipes the table
     * and writes the new rows in one transaction.
     */
    public void inserCircleToDB(final ArrayList<BossStateVo> mStates) {
        final Message msg = new Message();
        msg.what = CIRCLE_BATA_INSERT_COMPLETE;
        AsyncTask<ArrayList<BossStateVo>, Void, Void> task = new AsyncTask<ArrayList<BossStateVo>, Void, Void>() {
            @Override
            protected Void doInBackground(ArrayList<BossStateVo>... datas) {
                if (mUserDaoMgr != null) {
                 try {
                    // Reads the list from the task argument, which is the same list passed to
                    // execute below.
                    ArrayList<BossStateVo> mStates = datas[0];
                    final ArrayList<JobCircleState> mCirclevos = new ArrayList<JobCircleState>();
                    for (BossStateVo vo : mStates) {
                        JobCircleState mCircleDb = vo.parseToDb(vo);
                        mCirclevos.add(mCircleDb);
                    }
                     JobCircleStateDao mCircleDbDao = mUserDaoMgr
                             .getJobCircleStateDao();
                     if (mCircleDbDao != null) {
                         // Wiping first means the table afterwards holds only this batch; states
                         // cached earlier but absent from it are dropped.
                         mCircleDbDao.deleteAll();
                         mCircleDbDao.insertOrReplaceInTx(mCirclevos);
                     }
                 }catch(Exception e) {}
                    // Posted even when converting or writing threw, since the empty catch lets
                    // control fall through to here.
                    handler.sendMessage(msg);
                }
                return null;
            }
        };
        task.execute(mStates);
    }

    /**
     * Adds or overwrites a single cached state without clearing the others, then posts the
     * completion message.
     */
    public void inserCircleToDB(final BossStateVo vo) {
        final Message msg = new Message();
        msg.what = CIRCLE_BATA_INSERT_COMPLETE;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                if (mUserDaoMgr != null) {
                    JobCircleStateDao mCircleDbDao = mUserDaoMgr.getJobCircleStateDao();
                    // insertOrReplace keys on the row's primary key, so saving the same state
                    // again overwrites its earlier row instead of adding another.
                    mCircleDbDao.insertOrReplace(vo.parseToDb(vo));
                    handler.sendMessage(msg);
                }
                return null;
            }
        };
        task.execute();
    }

    public void sendRefreshCircleEntryData() {
    }
    
    /**
     * Reads the cached circle states in the background and delivers them on the UI thread under
     * ACTION_GET_LOCAL_DATA, the offline companion of getCircleList.
     */
    public void loadCircleData() {
        final Message msg = new Message();
        msg.what = CIRCLE_BATA_INSERT_COMPLETE;
        AsyncTask<Void, Void, ArrayList<BossStateVo>> task = new AsyncTask<Void, Void, ArrayList<BossStateVo>>() {
            @Override
            protected ArrayList<BossStateVo> doInBackground(Void... params) {
                // When the DAO manager or the circle DAO is missing, the task falls through to
                // return null.
                if (mUserDaoMgr != null) {
                	JobCircleStateDao mCircleDbDao = null;
                	if(mUserDaoMgr.getJobCircleStateDao() != null){
                		mCircleDbDao = mUserDaoMgr.getJobCircleStateDao();
	                    QueryBuilder<JobCircleState> jobCircleQueryBuilder = mCircleDbDao.queryBuilder();
	                    java.util.List<JobCircleState> mCirclevos = jobCircleQueryBuilder.list();
	                    // 数据库中读取准工作圈数据，进行封装并赋值

	                    ArrayList<BossStateVo> mCircleListData = new ArrayList<BossStateVo>();
	                    // An empty table yields an empty list rather than null, so callers can
	                    // tell "nothing cached" from "no database".
	                    if (mCirclevos != null && mCirclevos.size() > 0) {
	                        for (int i = 0; i < mCirclevos.size(); i++) {
	                            JobCircleState voc = mCirclevos.get(i);
	                            BossStateVo vo = new BossStateVo();
	                            vo = vo.parseToItem(voc);
	                            mCircleListData.add(vo);
	                        }

	                    }
	                    // Rows come back in the query builder's order, since no ordering is set on
	                    // it.
	                    return  mCircleListData;
                	}
                }
                // The null here reaches onPostExecute and is sent as data with error code 0.
                return null;
            }

            @Override
            protected void onPostExecute(final ArrayList<BossStateVo> result) {
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(ACTION_GET_LOCAL_DATA);
                entity.setData(result);
                entity.setErrorCode(0);
                callback(entity);
            }
        };
        task.execute();
    }

    /**
     * Fetches one state by id, sending the current job coordinates from the location service so
     * the server can answer with location data for it.
     */
    public void getStateDetails(String stateid) {
        String requestUrl = JobInterfaceConfig.GET_STATEDETAILS;
        JobHttpClient httpClient = new JobHttpClient();
        RequestParams params = new RequestParams();
        params.put("stateid", stateid);
        params.put("latitude", String.valueOf(IMLocaltionService.getInstance().getJobLatitude()));
        params.put("longitude", String.valueOf(IMLocaltionService.getInstance().getJobLongitude()));

        // Cleared before the request, so while it is in flight mStateVo holds an empty object
        // rather than the previous state.
        mStateVo = new BossStateVo();
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(ACTION_GET_STATEDETAILS_DATA);
        // Both the failure data and the failure code use FAIL_SERVER_DATA here, unlike
        // getCircleList, which presets FAIL_OTHER_SERVER as its code.
        entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
        entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
        httpClient.get(requestUrl, params,"", new IJobHttpCallback() {
            @Override
            public void onResult(JobHttpResultVO result) {
                if ((result.resultCode == 0)) {
                    try{
                        JSONObject respData = (JSONObject)result.result;

                        // The whole reply object is parsed as the state; if parsing throws, the
                        // entity keeps its preset failure values.
                        mStateVo = BossStateVo.parse(respData);
                        entity.setData(mStateVo);
                        entity.setErrorCode(0);
                    }catch (Exception e){

                    }
                    // The callback fires exactly once in each branch.
                    callback(entity);
                } else {
                    callback(entity);
                }
            }
        });

    }
    /**
     * Page size for getLocalMyassessList.
     */
    private final int MYASSESS_MAX_NUM = 20;
    /**
     * Posts a comment or reply on a state and, on success, builds the BossStateCommentVo locally
     * from these arguments plus a few fields the server returns.
     */
    public void insertComment(String stateid, long replyuid,final String replayName, final String content, String from) {
    	final String tempStateid = stateid;
    	final long tempUid = replyuid;
    	final String tempName = replayName;
    	final String tempContent = content;
    	// The from argument must not be null; "0" is logged with the value "1" and anything else
    	// with "2".
    	if(from.equals("0"))
    	{
    		Logger.trace("job_lbg_pl_click","", "from","1");
    	}
    	else
    	{
    		Logger.trace("job_lbg_pl_click","", "from","2");
    	}
        String requestUrl  = JobInterfaceConfig.INSERT_COMMENT;
        JobHttpClient httpClient = new JobHttpClient();
        RequestParams params  = new RequestParams();
        params.put("stateid",stateid);
        params.put("replyuid",replyuid);
        params.put("content",content);
        params.put("imei", AndroidUtil.getIMEI(mContext));
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(ACTION_PUBLISH_COMMENT_DATA);
        entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
        entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
        httpClient.get(requestUrl, params, "", new IJobHttpCallback() {
            @Override
            public void onResult(JobHttpResultVO result) {
                if ((result.resultCode == 0)) {

                    try{
                        JSONObject respData = (JSONObject)result.result;
                        // Fields the caller already knows come from the final copies of the
                        // arguments; only the header image, identity and sort time come from the
                        // reply.
                        BossStateCommentVo commentVo = new BossStateCommentVo();

                        commentVo.replyname = (tempName);
                        commentVo.replyuid = (tempUid);
                        commentVo.subuid = (user.getUid());
                        commentVo.stateid = (tempStateid);
                        commentVo.subcomment = (tempContent);
                        // Each reply field is optional, so a missing key leaves that field at its
                        // default instead of throwing.
                        if(respData.has("headimage")){
                            commentVo.headerimage = respData.getString("headimage");
                        }
                        if(respData.has("identity")){
                            commentVo.identity = respData.getString("identity");
                        }
                        // The server's sortid is used as the comment time.
                        if(respData.has("sortid")){
                            commentVo.comtime = respData.getLong("sortid");
                        }
                        // The poster name is the profile name when it is non-empty and the login
                        // user name otherwise; for example a profile name "" falls back to
                        // getUserName(). The name must not be null or equals throws.
                        if(user.getUserInfo()!= null){
                            if(user.getUserInfo().name.equals("")){
                                commentVo.subname = (user.getUserName());
                            }else{
                                commentVo.subname = (user.getUserInfo().name);
                            }
                        }else{
                            commentVo.subname = (user.getUserName());
                        }
						
                        entity.setData(commentVo);
                        entity.setErrorCode(0);
                    }catch (Exception e){
                    	e.printStackTrace();
                    }
                    callback(entity);
                } else if(result.resultCode == -5) {
					Crouton.makeText((Activity) mContext, result.resultMessage, Style.ALERT).show();
                	entity.setErrorCode(-5);
                	callback(entity);
                } else {
                    callback(entity);
                }
            }
        });
    }

    /**
     * Toggles the current user's praise on a state; the reply says whether the state is now
     * praised, and from only chooses which trace value gets logged.
     */
    public void praiseOperation(String stateid,final String from) {
        String requestUrl  = JobInterfaceConfig.PRAISE_OPERATION;
        JobHttpClient httpClient = new JobHttpClient();
        RequestParams params  = new RequestParams();
        params.put("stateid",stateid);
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(ACTION_OPREATE_PRAISE_DATA);
        entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
        entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
        httpClient.get(requestUrl, params, "", new IJobHttpCallback() {
            @Override
            public void onResult(JobHttpResultVO result) {
                if ((result.resultCode == 0)) {
                    try{
                        JSONObject respData = (JSONObject)result.result;
                        BossStatePraiseVo resultData = new BossStatePraiseVo();
                        // Each field is copied only when present, so missing keys keep the default
                        // values of BossStatePraiseVo.
                        if(respData.has("stateid")){
                            resultData.stateid = respData.getString("stateid");
                        }
                        if(respData.has("ispraise")){
                            resultData.ispraise = respData.getInt("ispraise");
                        }
                        if(respData.has("headimage")){
                            resultData.headerimage = respData.getString("headimage");
                        }
                        if(respData.has("identity")){
                            resultData.identity = respData.getString("identity");
                        }
                        if(respData.has("ts")){
                            resultData.pratime = respData.getLong("ts");
                        }
                        // ispraise 0 logs the cancel-praise event and 1 logs the praise event; any
                        // other value logs nothing but is still returned.
                        if(resultData.ispraise==0)
                        {
                        	if(from.equals("0"))
                        	{
                        		Logger.trace("job_lbg_qxdz_click","", "from","1");
                        	}
                        	else
                        	{
                        		Logger.trace("job_lbg_qxdz_click","", "from","2");
                        	}
                        }
                        else if(resultData.ispraise==1)
                        {
                        	if(from.equals("0"))
                        	{
                        		Logger.trace("job_lbg_dz_click","", "from","1");
                        	}
                        	else
                        	{
                        		Logger.trace("job_lbg_dz_click","", "from","2");
                        	}
                        }
						
                        // The uid and display name are filled from the cached user with the same
                        // fallback rule as insertComment.
                        resultData.subuid = user.getUid();
                        
                        if(user.getUserInfo() !=null){
                            if(user.getUserInfo().name.equals("")){
                                resultData.subname = user.getUserName();
                            }else{
                                resultData.subname = user.getUserInfo().name;
                            }
                        }else{
                            resultData.subname = user.getUserName();
                        }
                        entity.setData(resultData);
                        entity.setErrorCode(0);
                    }catch (Exception e){

                    }
                    callback(entity);
                } else {
                    callback(entity);
                }
            }
        });
    }
    /**
     * Reports a phone call on a state to the server and returns the state id echoed back, as a
     * string.
     */
    public void callPhone(final String stateid,long bossuid) {
        String requestUrl  = JobInterfaceConfig.CALL_PHONEHIS;
        JobHttpClient httpClient = new JobHttpClient();
        RequestParams params  = new RequestParams();
        params.put("stateid",stateid);
        params.put("bossuid",bossuid);
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(ACTION_CALL_PHONE);
        // No failure data is preset, so a failed call carries only the error code and whatever
        // data ProxyEntity starts with.
        entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
        httpClient.get(requestUrl, params, "", new IJobHttpCallback() {
            @Override
            public void onResult(JobHttpResultVO result) {

                try {
                    if ((result.resultCode == 0)) {
                        JSONObject jsonObject = (JSONObject)result.result;
                        // The server sends stateid as a number; it is read as a long and turned
                        // into a string, so 123 becomes "123".
                        String stateId = String.valueOf(jsonObject.getLong("stateid"));
                        entity.setData(stateId);
                        entity.setErrorCode(0);
                    }
                    // Reached for success and for non-zero results alike; the catch below covers a
                    // JSON error so the callback still fires once.
                    callback(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback(entity);
                }
            }
        });
    }

    /**
     * Downloads the assessments other users left for the current user, saves them in the local
     * table and returns the saved list.
     */
    public void getRemoteMyassessList(){
        final ProxyEntity proxyEntity = new ProxyEntity();
        proxyEntity.setAction(ACTION_GET_MYASSESS_LIST_REMOTE);
        JobHttpClient httpClient = new JobHttpClient();
        RequestParams params  = new RequestParams();
        httpClient.get(JobInterfaceConfig.GET_CIRLCE_GET_MYASSESS_LIST,params,"", new IJobHttpCallback() {
            @Override
            public void onResult(JobHttpResultVO result) {
                try {
                    if ((result.resultCode == 0)) {
                        JSONArray respData = (JSONArray) result.result;
                        List<JobCircleMyAssess> list = new ArrayList<JobCircleMyAssess>();
                        for(int j=0;j<respData.length();j++){
                            JSONObject assessJson = respData.getJSONObject(j);
                            JobCircleMyAssess assess = new JobCircleMyAssess();
                            // type arrives as a string and is parsed to int; a non-numeric value
                            // throws and the whole call reports FAIL_OTHER_SERVER.
                            int type = Integer.parseInt(assessJson.getString("type"));
                            assess.setType(type);
                            // Only type 1 carries a comment text; other types are stored without
                            // one.
                            if (type == 1) {
                                assess.setComment(assessJson.getString("comment"));
                            }
                            assess.setImage(assessJson.getString("image"));
                            assess.setFromname(assessJson.getString("name"));
                            assess.setFromuid(assessJson.getLong("uid"));
                            assess.setTouid(User.getInstance().getUid());
                            assess.setToname(User.getInstance().getUserName());
                            assess.setSortid(assessJson.getLong("sortid"));
                            assess.setStateid(String.valueOf(assessJson.getLong("stateid")));
                            // Java evaluates left to right, so the two long ids are summed before
                            // the state id is appended: fromuid 10, sortid 5 and state id "7" give
                            // the row id "157".
                            assess.setRowId(assess.getFromuid() + assess.getSortid() + assess.getStateid());
                            assess.setHeadimage(assessJson.getString("headimage"));
                            assess.setIdentity(assessJson.getString("identity"));
                            list.add(assess);
                        }
                        // insertOrReplaceInTx writes the whole batch in one transaction, so rows
                        // with a row id already stored are overwritten rather than duplicated.
                        JobCircleMyAssessDao dao = mUserDaoMgr.getJobCircleMyAssessDao();
                        dao.insertOrReplaceInTx(list);
                        setReqResultData(proxyEntity, 0, list);
                    } else {
                        // A non-zero result and any exception both report FAIL_OTHER_SERVER with
                        // FAIL_OTHER_SERVER_DATA as data.
                        setReqResultData(proxyEntity, ResultCode.FAIL_OTHER_SERVER, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setReqResultData(proxyEntity, ResultCode.FAIL_OTHER_SERVER, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA));
                }
            }
        });

    }

    /**
     * Pages through the cached assessments for the current user, newest first; pass 0 for the
     * first page and the smallest sortid seen so far for the next.
     */
    public void getLocalMyassessList(final long sortid){
        AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... vv) {
                JobCircleMyAssessDao dao = mUserDaoMgr.getJobCircleMyAssessDao();
                QueryBuilder<JobCircleMyAssess> builder = dao.queryBuilder();
                // Sorting by sortid descending with a limit of 20 means a call with sortid 1000
                // returns up to 20 rows whose sortid is below 1000, starting nearest to it.
                builder.orderDesc(JobCircleMyAssessDao.Properties.Sortid);
                builder.limit(MYASSESS_MAX_NUM);
                // A sortid of 0 removes the cursor filter, so the first page starts at the newest
                // row.
                if(sortid != 0){
                    builder.where(JobCircleMyAssessDao.Properties.Sortid.lt(sortid));
                }
                // Only rows addressed to the cached user are returned.
                builder.where(JobCircleMyAssessDao.Properties.Touid.eq(user.getUid()));
                List<JobCircleMyAssess> dbList = builder.list();


                ProxyEntity proxyEntity = new ProxyEntity();
                proxyEntity.setAction(ACTION_GET_MYASSESS_LIST_LOCAL);
                // The callback is invoked from doInBackground, so it runs on the task's worker
                // thread rather than the UI thread.
                setReqResultData(proxyEntity, 0, dbList);
                return null;
            }
        };
        task.execute();
    }

    /**
     * Deletes the cached assessments addressed to the current user and reports completion with
     * null data, also from the worker thread.
     */
    public void clearLocalMyassessList(){
        AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... vv) {
                JobCircleMyAssessDao dao = mUserDaoMgr.getJobCircleMyAssessDao();
                // The where clause is built by concatenating the numeric uid, so it matches TOUID
                // exactly for that user.
                dao.deleteByWhere("TOUID = "+user.getUid());

                ProxyEntity proxyEntity = new ProxyEntity();
                proxyEntity.setAction(ACTION_CLEAR_MYASSESS_LIST_LOCAL);
                setReqResultData(proxyEntity, 0, null);
                return null;
            }
        };
        task.execute();
    }

    /**
     * Sets the code and the data, then calls back; despite the parameter name, the data is the
     * success payload when errorCode is 0.
     */
    private void setReqResultData(final ProxyEntity proxyEntity, final int errorCode, final Object errorData){
        proxyEntity.setErrorCode(errorCode);
        proxyEntity.setData(errorData);
        callback(proxyEntity);
    }

    /**
     * Fetches the list of report reasons a user can choose from and returns them as
     * BossReporStateVo objects.
     */
    public void getReportStateList() {
        String requestUrl = JobInterfaceConfig.GET_REASON;
        JobHttpClient httpClient = new JobHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());

        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(ACTION_GET_REPORTSTATELIST_DATA);
        entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
        entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
        httpClient.get(requestUrl, params, "",new IJobHttpCallback() {
            @Override
            public void onResult(JobHttpResultVO result) {
                if ((result.resultCode == 0)) {
                    try {
                        JSONObject respData = (JSONObject) result.result;

                        // The reasons arrive under "reasonAry"; if it is missing, the exception is
                        // swallowed and the preset failure is reported.
                        JSONArray resultDataArray = respData
                                .getJSONArray("reasonAry");
                        int len = resultDataArray.length();

                        // Cleared before parsing, so a parse error part way through leaves a
                        // partly filled shared list, though the entity then still carries the
                        // failure values.
                        mReportList.clear();
                        for (int i = 0; i < len; i++) {
                            BossReporStateVo vo = BossReporStateVo
                                    .parse(new JSONObject(resultDataArray.getString(i)));
                            mReportList.add(vo);
                        }

                        entity.setData(mReportList);
                        entity.setErrorCode(0);
                    } catch (Exception e) {
                    }
                    callback(entity);
                } else {
                    callback(entity);
                }
            }
        });
    }


    /**
     * Sends a report of a state with the chosen reason id; only the result code is checked.
     */
    public void pushReportState(String reasonid,String stateid) {
        String requestUrl = JobInterfaceConfig.GET_INFOCHECK;
        JobHttpClient httpClient = new JobHttpClient();
        RequestParams params = new RequestParams();
        params.put("reasonid", reasonid);
        params.put("stateid", stateid);
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(ACTION_REPORT_STATE);
        entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
        entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
        httpClient.get(requestUrl, params, "",new IJobHttpCallback() {
            @Override
            public void onResult(JobHttpResultVO result) {
                if ((result.resultCode == 0)) {
                    try {
                        // On success the data is a fixed message string and the reply body is not
                        // read.
                        entity.setData("举报成功");
                        entity.setErrorCode(0);
                    } catch (Exception e) {
                    }
                    callback(entity);
                } else {
                    callback(entity);
                }
            }
        });
    }

    /**
     * Fetches the topic list from the server and returns it without saving it in the local topic
     * table.
     */
    public void loadRemoteTopicList(){
        final ProxyEntity proxyEntity = new ProxyEntity();
        proxyEntity.setAction(ACTION_GET_REMOTE_TOPIC_LIST);
        JobHttpClient httpClient = new JobHttpClient();
        RequestParams params  = new RequestParams();
        httpClient.get(JobInterfaceConfig.CIRCLE_GET_TOPIC_LIST,params,"", new IJobHttpCallback() {
            @Override
            public void onResult(JobHttpResultVO result) {
                try {
                    if ((result.resultCode == 0)) {
                        JSONObject respData = (JSONObject) result.result;
                        
                        // Each entry of "topiclist" is turned back into a string and parsed by
                        // BossTopicVo.parse; any exception reports FAIL_OTHER_SERVER.
                        JSONArray topiclist = respData.getJSONArray("topiclist");
                        
                        final ArrayList<BossTopicVo> vos = new ArrayList<BossTopicVo>();
                        for(int i=0;i<topiclist.length();i++)
                        {
                        	JSONObject topicJson = topiclist.getJSONObject(i);
                        	BossTopicVo vo = BossTopicVo.parse(topicJson.toString());
                        	vos.add(vo);
                        }
                        
                        // The topics are returned in the order the server sent them.
                        setReqResultData(proxyEntity, 0, vos);
                    } else {
                        setReqResultData(proxyEntity, ResultCode.FAIL_OTHER_SERVER, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setReqResultData(proxyEntity, ResultCode.FAIL_OTHER_SERVER, ResultCode.getError(ResultCode.FAIL_OTHER_SERVER_DATA));
                }
            }
        });
    }

    /**
     * Reads the cached topics in the background, converts them with BossTopicVo.fromDb and reports
     * them under ACTION_GET_LOCAL_TOPIC_LIST from the worker thread.
     */
    public void loadLocalTopicList(){
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... vv) {
                JobTopicDao dao = mUserDaoMgr.getJobTopicDao();
                QueryBuilder<JobTopic> builder = dao.queryBuilder();
                // Sorting by time descending with a limit of 3 returns the three newest topics, or
                // fewer when the table holds fewer.
                builder.orderDesc(JobTopicDao.Properties.Time);
                builder.limit(3);

                List<JobTopic> dbList = builder.list();
                final List<BossTopicVo> vos = new ArrayList<BossTopicVo>();
                for(JobTopic topic : dbList){
                	vos.add(BossTopicVo.fromDb(topic));
                }
                ProxyEntity proxyEntity = new ProxyEntity();
                proxyEntity.setAction(ACTION_GET_LOCAL_TOPIC_LIST);
                // An empty table gives an empty list with error code 0.
                setReqResultData(proxyEntity, 0, vos);
                return null;
            }
        };
        task.execute();
    }
}
