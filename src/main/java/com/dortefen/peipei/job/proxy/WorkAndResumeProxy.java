/*
 * Sends three job requests as posted form parameters over HttpClient: list the current user's
 * resumes, apply to a job with a resume, and create a resume. Each request builds a ProxyEntity
 * already marked as failed. The entity switches to success only when the reply has respCode 0 and
 * respData holds an isSuccess of "true". It is then handed to the inherited callback from both the
 * success and failure handlers. Creating a resume with the apply flag set chains into the apply
 * request instead of reporting its own result.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.JobInterfaceConfig;
import com.dortefen.peipei.job.model.JobResumeVo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkAndResumeProxy extends BaseProxy {

	/**
	 * Action strings set on the ProxyEntity, so whoever receives it can tell which request ended
	 * and whether it succeeded.
	 */
	public static String GET_RESUME_SUCCESS = "GET_RESUME_SUCCESS";

	public static String GET_RESUME_FAILE = "GET_RESUME_FAIL";
	
	public static String GET_APPLY_FAILE = "GET_APPLY_FAIL";
	
	public static String GET_APPLY_SUCCESS = "GET_APPLY_SUCCESS";
	
	/**
	 * <内容包含更新的resumeId>
	 */
	public static String ACTION_PUBLISH_RESUME_SUCCESS = "ACTION_PUBLISH_RESUME_SUCCESS";

	public static String ACTION_PUBLISH_RESUME_FAIL = "ACTION_PUBLISH_RESUME_FAIL";
	
	public WorkAndResumeProxy(Handler handler) {
		super(handler);
	}
	
	public WorkAndResumeProxy(Handler handler,Context context) {
		super(handler, context);
	}
	
	/**
	 * Posts the current user's uid and reports the resumes as an ArrayList of JobResumeVo that
	 * carry only an id and a name.
	 */
	public void getResumes() {
		// Preset to failure, so a non-zero respCode, a caught parse exception or a failed request
		// all report FAIL_OTHER_SERVER_DATA with the fail action and no data.
		final ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(ResultCode.FAIL_OTHER_SERVER_DATA);
		entity.setAction(GET_RESUME_FAILE);
		HttpClient httpClient = new HttpClient();
		String url = JobInterfaceConfig.JOB_GET_USER_RESUMES;
		RequestParams params = new RequestParams();
		params.add("uid", String.valueOf(User.getInstance().getUid()));
		httpClient.post(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String resultStr = new String(responseBody, "utf-8");
					JSONObject resultObj = new JSONObject(resultStr);
					// optInt gives 0 when respCode is absent or not numeric, so such a reply goes
					// on to the respData checks like a real 0.
					int respCode = resultObj.optInt("respCode");
					if(respCode == 0){
						// respData is read as text and parsed as a second JSONObject; getString
						// throws when the key is missing, which ends in the catch below and keeps
						// the preset failure.
						JSONObject respDataObj = new JSONObject(resultObj.getString("respData"));
						// optString turns a JSON boolean true into "true", so a boolean and a
						// string both match; a missing key counts as "false".
						String isSuccess = respDataObj.optString("isSuccess","false");
						String returnMessage = respDataObj.optString("returnMessage", "");
						ArrayList<JobResumeVo> jobResumeVos = new ArrayList<JobResumeVo>();
						if("true".equals(isSuccess)){
							// A missing or non-array entity throws and leaves the failure preset;
							// an empty array gives success with an empty list.
							JSONArray resultDataArry =  respDataObj.getJSONArray("entity");
							for(int i = 0; i < resultDataArry.length(); i++){
								JSONObject jsonObject = resultDataArry.getJSONObject(i);
								JobResumeVo jobResumeVo = new JobResumeVo();
								jobResumeVo.setResumeId(jsonObject.optString("resumeId",""));
								jobResumeVo.setResumeName(jsonObject.optString("resumeName",""));
								jobResumeVos.add(jobResumeVo);
							}
							entity.setData(jobResumeVos);
							entity.setErrorCode(0);
							entity.setAction(GET_RESUME_SUCCESS);
						}else{
							// The server message becomes the data while the action and error code
							// stay at failure.
							entity.setData(returnMessage);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after normal parsing and after a caught exception alike, so each reply
				// produces one callback.
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}
	
	/**
	 * Sends the job id as infoid and the resume id as rid, with no uid; on success the data is the
	 * server's returnMessage.
	 */
	public void applyJobByResume(String jobInfoId,String resumeId){
		final ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(ResultCode.FAIL_OTHER_SERVER_DATA);
		entity.setAction(GET_APPLY_FAILE);
		HttpClient httpClient = new HttpClient();
		String url = JobInterfaceConfig.JOB_APPLY_WORK_BY_RESUME;
		RequestParams params = new RequestParams();
		params.add("infoid",jobInfoId);
		params.add("rid", resumeId);
		httpClient.post(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String resultStr = new String(responseBody, "utf-8");
					JSONObject resultObj = new JSONObject(resultStr);
					int respCode = resultObj.optInt("respCode");
					if(respCode == 0){
						JSONObject respDataObj = new JSONObject(resultObj.getString("respData"));
						String isSuccess = respDataObj.optString("isSuccess","false");
						String returnMessage = respDataObj.optString("returnMessage", "");
						int errorCode = respDataObj.optInt("entity",0);
						if("true".equals(isSuccess)){
							entity.setData(returnMessage);
							entity.setAction(GET_APPLY_SUCCESS);
							entity.setErrorCode(0);
						}else{
							entity.setData(returnMessage);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}

	/**
	 * 求职创建简历
	 * @param iconUrl  用户图像链接
	 * @param name  用户姓名
	 * @param sex  用户性别
	 * @param birthDay  用户出生年月日
	 * @param jiGuan  用户籍贯
	 * @param mobile  电话号码
	 * @param salary  期望薪水
	 * @param searchJobType 求职类别
	 * @param jobCity 求职地点
	 * @param isApplyWork 是否申请工作
	 * @param applyJobId 申请工作的infoId
	 */
	public void publishOwnResume(String iconUrl,String name,String sex,String birthDay,String jiGuan,String mobile,
			String salary,String searchJobType,String jobCity,final boolean isApplyWork,final String applyJobId){
		final ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(ResultCode.FAIL_OTHER_SERVER_DATA);
		entity.setAction(ACTION_PUBLISH_RESUME_FAIL);
		HttpClient httpClient = new HttpClient();
		String url = JobInterfaceConfig.JOB_PUBLISH_OWN_RESUME;
		RequestParams params = new RequestParams();
		// Each argument goes out unchanged under the server's field name, for example jiGuan as
		// native and jobCity as targetAreaid.
		params.add("uid",String.valueOf(User.getInstance().getUid()));
		params.add("photo",iconUrl);
		params.add("truename",name);
		params.add("sex", sex);
		params.add("birthday", birthDay);
		params.add("native", jiGuan);
		params.add("usermobile", mobile);
		params.add("salary", salary);
		params.add("usertargetCateId", searchJobType);
		params.add("targetAreaid", jobCity);
		httpClient.post(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject resultObj = new JSONObject(new String(responseBody, "utf-8"));
					int respCode = resultObj.optInt("respCode");
					if(respCode == 0){
						JSONObject respDataObj = new JSONObject(resultObj.getString("respData"));
						String isSuccess = respDataObj.optString("isSuccess","false");
						String returnMessage = respDataObj.optString("returnMessage", "");
						// entity is read as text, so a numeric id such as 123 becomes "123" and a
						// missing one becomes empty.
						String resumeId = respDataObj.optString("entity","");
						// Success needs isSuccess "true" and a non-empty id other than "0"; a
						// reply with entity 0 yields "0" and is reported as failure carrying
						// returnMessage.
						if("true".equals(isSuccess)&&!"0".equals(resumeId)&&resumeId.length()>0){
							// The new resume id feeds an apply request only when isApplyWork is
							// set and applyJobId passes StringUtils.isNotEmpty.
							if(isApplyWork&&StringUtils.isNotEmpty(applyJobId)){
								// the apply request reports the result through its own callback
								applyJobByResume(applyJobId, resumeId);
								Logger.trace("creat_resume","","from","2");
								// The return skips the callback at the end, so the caller sees a
								// GET_APPLY action for this flow and never a publish action.
								return;
							}else{
								Logger.trace("creat_resume","","from","1");
								entity.setData(resumeId);
								entity.setAction(ACTION_PUBLISH_RESUME_SUCCESS);
								entity.setErrorCode(0);
							}
						}else{
							entity.setData(returnMessage);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}
	
}
