/*
 * Loads and saves a job company's profile for a settings screen, and hands every result back
 * through callback as a ProxyEntity tagged with one of the ACTION constants. The option lists
 * (industry, property, size, welfare) go through loadData and getEntityFromListDataStr, which turn
 * the server's nested respCode/respData/resultcode JSON into JobCompanyItemDataVo lists.
 * getCompanyInfo fills the shared mCompanyInfoVo, which setCompanyListValue copies into the rows
 * built by getDetailListData, and which saveCompanyArea, saveJobCompanyPictureUrls and
 * saveCompanyIntro later read or change. Checkbox helpers cap how many option items can be
 * selected at once, and uploadImage compresses a local picture before uploading it.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.common.SettingEntity;
import com.dortefen.peipei.common.model.bean.user.JobUserInfo;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.CompressUtils;
import com.dortefen.peipei.common.utils.ImageUploader;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.JobAreaVo;
import com.dortefen.peipei.job.model.JobCompanyInfoVo;
import com.dortefen.peipei.job.model.JobCompanyItemDataVo;
import com.dortefen.peipei.job.model.JobCompanyTypeVo;
import com.dortefen.peipei.job.model.JobInterfaceConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobCompanyDetailProxy extends BaseProxy {

	/**
	 * Each action string is set on the ProxyEntity passed to callback, so the handler can tell
	 * which request a result belongs to.
	 */
	public final static String	ACTION_GET_WELFARE_DATA				= "com.dortefen.peipei.job.proxy.JobCompanyDetailProxy.action_get_welfare_data";
	public final static String	ACTION_GET_COMPANY_HY				= "com.dortefen.peipei.job.proxy.JobCompanyDetailProxy.action_get_company_hy";
	public final static String	ACTION_GET_COMPANY_PROPERTY			= "action_get_company_property";
	public final static String	ACTION_SET_COMPANY_INFO				= "com.dortefen.peipei.job.proxy.JobCompanyDetailProxy.action_set_company_info";
	public final static String	ACTION_GET_JOB_TYPE_LIST			= "action_get_job_type_list";
	public final static String	ACTION_GET_COMPANY_INFO				= "com.dortefen.peipei.job.proxy.JobCompanyDetailProxy.action_get_company_info";
	public final static String	ACTION_GET_COMPANY_SIZE_DATA		= "com.dortefen.peipei.job.proxy.JobCompanyDetailProxy.action_get_companysize_data";

    public final static String 	ACTION_UPLOAD_PIC                   = "ir.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy.action_upload_pic";

	/** 设置最大可选数目 */
	private int							mLimitNum	= 1;

	private User						user		= User.getInstance();

	public int getmLimitNum() {
		return mLimitNum;
	}

	public void setmLimitNum(int mLimitNum) {
		this.mLimitNum = mLimitNum;
	}

	public JobCompanyDetailProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public JobCompanyDetailProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	public String getCompanyName() {
		// Returns an empty string instead of null when there is no user or no job user info.
		return user != null && user.getJobUserInfo() != null ? user.getJobUserInfo().getCompanyname() : "";
	}

	public ArrayList<SettingEntity>	mArrayList	= new ArrayList<SettingEntity>();

	/**
	 * Appends twelve rows: indexes 0, 5 and 9 are section headers and the rest are fields, in the
	 * exact order setCompanyListValue indexes into. A second call appends another twelve, and
	 * setCompanyListValue would still only update the first twelve.
	 */
	public void getDetailListData() {
		// 取数据
		mArrayList.add(new SettingEntity("公司信息"));
		mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_wsyj)));
		mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_sshy)));
		mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_gsxz)));
		mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_gsgm)));
		mArrayList.add(new SettingEntity("职位信息"));
		mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_gsfl)));
		mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_xxdz)));
		mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_gsjj)));
		mArrayList.add(new SettingEntity("联系方式"));
		mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.comm_linkman)));
		mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.comm_linkphone)));
	}

	public void getGridDatas() {
		HttpClient httpClient = new HttpClient(true);
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_JOB_TYPE_LIST);
		entity.setErrorCode(0);
		// Unlike loadData, this URL carries only the uid and no src parameter.
		String requestUrl = JobInterfaceConfig.JOB_GET_JOB_TYPE_LIST + "?uid=" + user.getUid();
		httpClient.get(requestUrl, null, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String respString = new String(responseBody);
				try {
					JSONObject respJsonObject = new JSONObject(respString);
					int respCode = respJsonObject.getInt("respCode");
					if (respCode == 0) {
						// respData holds a JSON document as a string, so it is parsed a second
						// time before resultcode is read.
						JSONObject respDataJsonObject = new JSONObject(respJsonObject.getString("respData"));
						int code = respDataJsonObject.getInt("resultcode");
						if (code == 0) {
							ArrayList<JobCompanyTypeVo> companyTypes = new ArrayList<JobCompanyTypeVo>();
							JSONArray jarr = respDataJsonObject.getJSONArray("result");
							Logger.d(mTag, jarr.toString());
							for (int j = 0; j < jarr.length(); j++) {
								JobCompanyTypeVo companyType = new JobCompanyTypeVo();
								// optJSONObject returns null for an item that is not an object;
								// the optString call below would then throw a
								// NullPointerException, which the JSONException catch does not
								// handle.
								JSONObject jsonReult = jarr.optJSONObject(j);
								companyType.setName(jsonReult.optString("name"));
								companyType.setId(jsonReult.optInt("id"));
								companyTypes.add(companyType);
							}
							// The error code stays at the 0 set before the request, so success is
							// reported only through this path.
							entity.setData(companyTypes);
						} else {
							entity.setErrorCode(ResultCode.FAIL_OTHER_SERVER);
						}
					} else {
						entity.setErrorCode(ResultCode.FAIL_OTHER_SERVER);
					}
					callback(entity);
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(ResultCode.FAIL_OTHER_SERVER);
					callback(entity);
				}
				Logger.d(getTag(), respString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.d(getCharset(), "fail");
				entity.setErrorCode(ResultCode.FAIL_OTHER_SERVER);
				callback(entity);
			}
		});
	}

	/**
	 * Row the user is editing; setCurrEntityValue does nothing until a caller assigns it.
	 */
	public SettingEntity	currEntity;

	public void setCurrEntityValue(String str) {
		if (currEntity != null) {
			currEntity.setRightTitle(str);
		}
	}

	public void getCompanyHyData() {
		loadData(JobInterfaceConfig.GET_COMPANY_INDUSTRY, ACTION_GET_COMPANY_HY);
	}

	/**
	 * Selecting succeeds only when fewer than mLimitNum items are already selected. For example,
	 * with mLimitNum 1 and one item already checked, count is 1, 1 < 1 fails, false is returned
	 * and selectedVo is left as it was. Deselecting always clears the flag and also returns false,
	 * so true means only that a new selection was made.
	 */
	public boolean setHyArrayValue(JobCompanyItemDataVo selectedVo, boolean isSelected, ArrayList<JobCompanyItemDataVo> mHyCheckBoxArrayList) {
		if (isSelected) {
			int count = 0;
			int len = mHyCheckBoxArrayList.size();
			for (int i = 0; i < len; i++) {
				boolean selected = mHyCheckBoxArrayList.get(i).getSelected();
				if (selected) {
					count++;
				}
			}
			if (count < mLimitNum) {
				selectedVo.setSelected(true);
				return true;
			} else {
				return false;
			}

		} else {
			selectedVo.setSelected(false);
		}
		return false;

	}

	public void clearSelected(ArrayList<JobCompanyItemDataVo> mHyCheckBoxArrayList) {
		int len = mHyCheckBoxArrayList.size();
		for (int i = 0; i < len; i++) {
			mHyCheckBoxArrayList.get(i).setSelected(false);
		}
	}

	/**
	 * Returns a map with keys "ids" and "names" holding matching lists in list order; both lists
	 * are present and empty when nothing is selected.
	 */
	public HashMap<String, ArrayList<String>> getHyArrayValue(ArrayList<JobCompanyItemDataVo> mHyCheckBoxArrayList) {
		int len = mHyCheckBoxArrayList.size();
		HashMap<String, ArrayList<String>> hm = new HashMap<String, ArrayList<String>>();
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		hm.put("ids", ids);
		hm.put("names", names);
		for (int i = 0; i < len; i++) {
			boolean selected = mHyCheckBoxArrayList.get(i).getSelected();
			if (selected) {
				ids.add(mHyCheckBoxArrayList.get(i).getId());
				names.add(mHyCheckBoxArrayList.get(i).getData());
			}
		}
		return hm;
	}

	/**
	 * Returns the positions of the selected items, not their ids, e.g. [0, 3] when the first and
	 * fourth are checked.
	 */
	public ArrayList<Integer> getSelectedHyList(ArrayList<JobCompanyItemDataVo> mHyCheckBoxArrayList) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		int len = mHyCheckBoxArrayList.size();
		for (int i = 0; i < len; i++) {
			boolean selected = mHyCheckBoxArrayList.get(i).getSelected();
			if (selected) {
				list.add(i);
			}
		}
		return list;
	}

	public void getCompanyProperty() {
		loadData(JobInterfaceConfig.GET_COMPANY_PROPERTY, ACTION_GET_COMPANY_PROPERTY);
	}

	public void getJobWelfare() {
		loadData(JobInterfaceConfig.GET_WELFARE_DATA, ACTION_GET_WELFARE_DATA);
	}

	private JobCompanyInfoVo	mCompanyInfoVo;

	/**
	 * Created lazily, so callers always get a non-null object even before getCompanyInfo has
	 * answered.
	 */
	public JobCompanyInfoVo getCompanyInfoVo() {
		if (mCompanyInfoVo == null) {
			mCompanyInfoVo = new JobCompanyInfoVo();
		}
		return mCompanyInfoVo;
	}

	public void setCompanyInfoVo(JobCompanyInfoVo companyInfoVo) {
		mCompanyInfoVo = companyInfoVo;
	}

	public void getCompanyInfo() {
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		// The uid goes in as a request parameter here, while loadData and getGridDatas add it to
		// the URL.
		params.put("uid", User.getInstance().getUid());
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_COMPANY_INFO);
		httpClient.get(JobInterfaceConfig.GET_COMPANY_INFO, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String dataString = new String(responseBody);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(dataString);
					int respCode = jsonObject.getInt("respCode");
					if (respCode == 0) {
						String respString = jsonObject.getString("respData");
						Logger.d(mTag, respString);
						JSONObject respJsonObject = new JSONObject(respString);
						int resultcode = respJsonObject.getInt("resultcode");
						if (resultcode == 0) {
							JSONObject resultJsonObject = respJsonObject.getJSONObject("result");
							// Replaces the shared info object, so edits made to the previous one
							// before this response arrives are lost.
							mCompanyInfoVo = new JobCompanyInfoVo(resultJsonObject);
							entity.setErrorCode(0);
							entity.setData(mCompanyInfoVo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setData(null);
				entity.setErrorCode(ResultCode.FAIL_SERVER);
				callback(entity);
			}
		});
	}

	public void setCompanyListValue(ArrayList<SettingEntity> mArrayList, JobCompanyInfoVo jobCompanyInfoVo) {
		// The type "其他" is shown as a blank value, the same as a missing type.
		if (jobCompanyInfoVo.type != null && !jobCompanyInfoVo.type.equals("其他")) {
			mArrayList.get(1).setRightTitle(jobCompanyInfoVo.type);
		} else {
			mArrayList.get(1).setRightTitle("");
		}
		// Indexes match the row order built by getDetailListData, so both methods must change
		// together. The list must already hold at least twelve rows.
		mArrayList.get(2).setRightTitle(jobCompanyInfoVo.industry);
		mArrayList.get(3).setRightTitle(jobCompanyInfoVo.property);
		mArrayList.get(4).setRightTitle(jobCompanyInfoVo.size);
		mArrayList.get(6).setRightTitle(jobCompanyInfoVo.welfare);
		mArrayList.get(7).setRightTitle(jobCompanyInfoVo.address);
		mArrayList.get(8).setRightTitle(jobCompanyInfoVo.summary);
		mArrayList.get(10).setRightTitle(jobCompanyInfoVo.contact);
		mArrayList.get(11).setRightTitle(jobCompanyInfoVo.phone);
	}

	/**
	 * Reads mCompanyInfoVo directly, so one of getCompanyInfo, getCompanyInfoVo or
	 * setCompanyInfoVo must have set it first, or this throws.
	 */
	public void saveCompanyIntro() {
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", User.getInstance().getUid());
		params.put("typeid", mCompanyInfoVo.typeid);
		params.put("entTrade", mCompanyInfoVo.industryid);
		params.put("entType", mCompanyInfoVo.propertyid);
		params.put("sizeid", mCompanyInfoVo.sizeid);
		params.put("welfareid", mCompanyInfoVo.welfareid);
		params.put("identical", mCompanyInfoVo.syncWelfare);
		params.put("summary", mCompanyInfoVo.summary);
		params.put("sqid", mCompanyInfoVo.sqid);
		params.put("contast", mCompanyInfoVo.contact);
		params.put("phone", mCompanyInfoVo.phone);
		params.put("appmac", AndroidUtil.getLocalMacAddress(mContext));
		// Location fields are sent only when an area is set; otherwise the server gets none of
		// address, city, local id or coordinates.
		if (mCompanyInfoVo.area != null) {
			params.put("address", mCompanyInfoVo.area.address);
			params.put("cityid", mCompanyInfoVo.area.cityId);
			params.put("localid", mCompanyInfoVo.area.getUploadSqID());
			params.put("longitude", mCompanyInfoVo.area.longitude);
			params.put("latitude", mCompanyInfoVo.area.latitude);
		}

		params.put("urls", mCompanyInfoVo.urls);
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_SET_COMPANY_INFO);
		httpClient.post(JobInterfaceConfig.SET_COMPANY_INFO, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String dataString = new String(responseBody);
				Logger.d(getTag(), dataString);
				// Starts as a failure and is cleared only when respCode and resultcode are both 0
				// and success equals 1.
				entity.setErrorCode(ResultCode.FAIL_SERVER);
				try {
					JSONObject jsonObject = new JSONObject(dataString);
					int respCode = jsonObject.getInt("respCode");
					if (respCode == 0) {
						String respString = jsonObject.getString("respData");
						JSONObject respJsonObject = new JSONObject(respString);
						int resultcode = respJsonObject.getInt("resultcode");
						if (resultcode == 0) {
							JSONObject resultJsonObject = respJsonObject.getJSONObject("result");
							int success = resultJsonObject.getInt("success");
							if (success == 1) {
								entity.setErrorCode(0);
								entity.setData(respJsonObject.getString("resultmsg"));
								JobUserInfo info = User.getInstance().getJobUserInfo();
								if (info != null) {
									// Stores the returned companyper value, or "0" if the field is
									// missing, back into the shared user info.
									info.setCompanyper(resultJsonObject.optString("companyper", "0"));
									User.getInstance().setJobUserInfo(info);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setData(null);
				entity.setErrorCode(ResultCode.FAIL_SERVER);
				callback(entity);
			}
		});
	}

	/**
	 * The new area is stored only when an info object with an existing area is already present, so
	 * a profile that has no area ignores this call. A null vo clears the area but keeps the old
	 * sqid.
	 */
	public void saveCompanyArea(JobAreaVo vo) {
		if (mCompanyInfoVo != null && mCompanyInfoVo.area != null) {
			mCompanyInfoVo.area = vo;
			if (vo != null) {
				mCompanyInfoVo.sqid = vo.getUploadSqID();
			}
		}
	}

	/**
	 * Kept in memory only; the urls are sent to the server by the next saveCompanyIntro.
	 */
	public void saveJobCompanyPictureUrls(String urls) {
		if (mCompanyInfoVo != null) {
			mCompanyInfoVo.urls = urls;
		}

	}

	public void getCompanySize() {
		loadData(JobInterfaceConfig.GET_COMPANY_SIZE, ACTION_GET_COMPANY_SIZE_DATA);
	}

	/**
	 * get company 相关数据
	 * 
	 * @param url
	 * @param actionStr
	 */
	private void loadData(String url, final String actionStr)
	{
		final ProxyEntity entity = new ProxyEntity();
		HttpClient httpClient = new HttpClient(true);
		User user = User.getInstance();

		// Every option list request carries the uid and a fixed src value of 12.
		String requestUrl = url + "?uid=" + user.getUid();
		requestUrl += "&src=12";
		httpClient.get(requestUrl, new HttpResponse() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setErrorCode(ResultCode.FAIL_SERVER);
				entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER));
				entity.setAction(actionStr);
				callback(entity);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String msg = new String(responseBody);
				// A new entity is built here rather than reusing the outer one;
				// getEntityFromListDataStr sets the action itself.
				ProxyEntity entity = getEntityFromListDataStr(msg, actionStr);
				callback(entity);
			}
		});
	}

	/**
	 * Success gives error code 0 and a list of JobCompanyItemDataVo. A non-zero resultcode or
	 * respCode gives FAIL_SERVER_DATA with the server's message as data, and any parsing problem
	 * gives FAIL_SERVER_DATA with its generic error text.
	 */
	private ProxyEntity getEntityFromListDataStr(String msg, String action)// 处理数据，组合成ProxyEntity
	{
		ArrayList<JobCompanyItemDataVo> items = new ArrayList<JobCompanyItemDataVo>();
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(action);

		try {
			JSONObject respJson = new JSONObject(msg);
			int errorCode = respJson.getInt("respCode");
			if (errorCode == 0) {
				String jobJson = respJson.getString("respData");
				JSONObject jobData = new JSONObject(jobJson);
				int resultcode = jobData.getInt("resultcode");
				if (resultcode == 0) {
					JSONArray jarr = jobData.getJSONArray("result");
					for (int i = 0; i < jarr.length(); i++) {
						// The cast throws ClassCastException for a non-object item; it is caught
						// below because the catch is for Exception, not only JSONException.
						JSONObject itemJson = (JSONObject) jarr.get(i);
						JobCompanyItemDataVo vo = new JobCompanyItemDataVo();
						// The welfare list uses the keys welfareid and welfarestring; every other
						// list uses id and name.
						if (action.equals(ACTION_GET_WELFARE_DATA)) {
							vo.setId(itemJson.getString("welfareid"));
							vo.setData(itemJson.getString("welfarestring"));
						} else {
							vo.setId(itemJson.getString("id"));
							vo.setData(itemJson.getString("name"));
						}
						items.add(vo);
					}

					entity.setErrorCode(0);
					entity.setData(items);
				} else {
					entity.setData(jobData.getString("resultmsg"));
					entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
				}
			} else {
				entity.setData(respJson.getString("respData"));
				entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
			}

		} catch (Exception e) {
			e.printStackTrace();
			entity.setData(ResultCode.getError(ResultCode.FAIL_SERVER_DATA));
			entity.setErrorCode(ResultCode.FAIL_SERVER_DATA);
		}
		return entity;
	}

    /**
     * Results always carry a two-item list: the original path first, then the uploaded address (or
     * the path again when no upload happened).
     */
    public void uploadImage(final String path, boolean ischanged) {
        if (!ischanged && path.contains("http://")) {
            ProxyEntity entity = new ProxyEntity();
            entity.setAction(ACTION_UPLOAD_PIC);
            entity.setErrorCode(0);
            ArrayList<String> list = new ArrayList<String>();
            list.add(path);
            list.add(path);
            entity.setData(list);
            callback(entity);
            return;
        }

        // Compresses to fit within 512 by 512 before uploading; the rest runs in the asynchronous
        // result callback.
        CompressUtils.getCompressedBitmapFileAsyc(path, 512, 512, new CompressUtils.ICompressImageCompleteResult() {

            @Override
            public void onResult(final File file) {
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(file);
                    // The stream is opened only to check that the compressed file is non-empty. An
                    // empty or unreadable file is reported with error code 100 and no data, and
                    // nothing is uploaded.
                    if (fin.available() <= 0) {
                        ProxyEntity entity = new ProxyEntity();
                        entity.setAction(ACTION_UPLOAD_PIC);
                        entity.setErrorCode(100);
                        callback(entity);
                        return;
                    }

                } catch (IOException e) {
                    ProxyEntity entity = new ProxyEntity();
                    entity.setAction(ACTION_UPLOAD_PIC);
                    entity.setErrorCode(100);
                    callback(entity);
                    return;
                } finally {
                    // The stream is closed whether the check passed or failed, and a close failure
                    // is ignored.
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (IOException e) {
                        }
                    }
                }

                // The last argument is the upload path prefix passed to ImageUploader.
                new ImageUploader(file, new ImageUploader.ImageUploaderStateChangeHandler() {

                    @Override
                    public void OnUploadError() {
                        ProxyEntity entity = new ProxyEntity();
                        entity.setAction(ACTION_UPLOAD_PIC);
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(path);
                        list.add(path);
                        entity.setData(list);
                        // On upload failure the list still holds the local path twice, so the
                        // caller keeps the original picture reference.
                        entity.setErrorCode(ResultCode.FAIL_NETWORK);
                        callback(entity);
                    }

                    @Override
                    public void OnUploadComplete(String source) {
                        ProxyEntity entity = new ProxyEntity();
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(path);
                        // The second slot holds the source string returned by the uploader.
                        list.add(source);
                        entity.setData(list);
                        entity.setErrorCode(0);
                        entity.setAction(ACTION_UPLOAD_PIC);
                        callback(entity);
                    }

                    @Override
                    public void OnStartUpload() {
                    }
                }, "/userauth/pp/");
            }
        });

    }
}
