/*
 * Sends HTTP GET requests for a job's detail page, a hot-position list, pages of nearby jobs, a
 * resume-creation check, a talent-pool entry and job-intention settings. It parses the JSON
 * replies into the job model objects. Each request method except intotalentpool builds a
 * ProxyEntity preset to a failure action or error code, and switches it to success only when the
 * reply parses with the expected status. It then hands the entity to BaseProxy's callback. The
 * list paging state, mListPageNum and mListGeneration, is shared between refreshList and getList.
 * getList reads both fields when it sends, and its success handler compares the generation and may
 * advance the page.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.JobCategoryItem;
import com.dortefen.peipei.job.model.JobDetailBangBangInfoItem;
import com.dortefen.peipei.job.model.JobDetailBaseInfoItem;
import com.dortefen.peipei.job.model.JobDetailDescAreaJobDescItem;
import com.dortefen.peipei.job.model.JobDetailHighLightsItem;
import com.dortefen.peipei.job.model.JobDetailMapAddressItem;
import com.dortefen.peipei.job.model.JobDetailQyAreaQyDescItem;
import com.dortefen.peipei.job.model.JobDetailQyAreaQyInfoItem;
import com.dortefen.peipei.job.model.JobDetailResultData;
import com.dortefen.peipei.job.model.JobDetailTelInfo;
import com.dortefen.peipei.job.model.JobDetailTitleItem;
import com.dortefen.peipei.job.model.JobHotPositionData;
import com.dortefen.peipei.job.model.JobNearListData;
import com.dortefen.peipei.job.model.JobSidDict;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the list paging fields carry state between calls; every other request method keeps its
 * state in locals captured by its response handler.
 */
public class FindJobProxy extends BaseProxy {

	/**
	 * Action strings set on the ProxyEntity passed to callback; the FAIL value of each pair is set
	 * first, so any path that never reaches the success branch reports failure.
	 */
	public final static String GET_JOB_DETAIL_SUCCESS = "GET_JOB_DETAIL_SUCCESS";
	public final static String GET_JOB_DETAIL_FAIL = "GET_JOB_DETAIL_FAIL";

	public final static String GET_HOT_POSITION_SUCCESS = "GET_HOT_POSITION_SUCCESS";
	public final static String GET_HOT_POSITION_FAIL = "GET_HOT_POSITION_FAIL";
	
	/**
	 * The MORE variants are chosen when getList sends a page number above 1, so the receiver can
	 * tell a first page from a later one.
	 */
	public final static String GET_JOB_NEAR_LIST_SUCCESS = "GET_JOB_NEAR_LIST_SUCCESS";
	public final static String GET_JOB_NEAR_LIST_FAIL = "GET_JOB_NEAR_LIST_FAIL";
	public final static String GET_MORE_JOB_NEAR_LIST_SUCCESS = "GET_MORE_JOB_NEAR_LIST_SUCCESS";
	public final static String GET_MORE_JOB_NEAR_LIST_FAIL = "GET_MORE_JOB_NEAR_LIST_FAIL";
	
	public final static String GET_IS_CREATE_RESUME_SUCCESS = "GET_IS_CREATE_RESUME_SUCCESS";
	public final static String GET_IS_CREATE_RESUME_FAIL = "GET_IS_CREATE_RESUME_FAIL";
	/**
	 * Next page to request: starts at 1, is reset to 1 by refreshList, and is raised by getList
	 * only after an accepted reply that held at least one item.
	 */
	private int mListPageNum = 1;
	/** Counts refreshList calls so replies to earlier requests can be told apart. */
	private int mListGeneration = 0;

	public FindJobProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	/**
	 * Stores the context in the mContext field inherited from BaseProxy; no method in this class
	 * reads it.
	 */
	public FindJobProxy(Context context, Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
		this.mContext = context;
	}

	/**
	 * 获取职位详情
	 * @param jobNearListData
	 */
	public void getJobDetail(JobNearListData jobNearListData) {
		// The entity stays at GET_JOB_DETAIL_FAIL unless the reply has status 0, msg OK and a
		// result object, so server errors, network errors and parse errors all reach callback the
		// same way.
		final ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(GET_JOB_DETAIL_FAIL);

		String path = "";
		RequestParams params = new RequestParams();
		
		if (jobNearListData != null) {
			path += "http://app.example/api/" 
					+ jobNearListData.getPagetype() + "/"
					+ jobNearListData.getList_name() + "/"
					+ jobNearListData.getInfoID();

			params.put("appId", "30");
			params.put("format", "json");
			params.put("localname", jobNearListData.getLocal_name());
			params.put("platform", "android");
			params.put("version", "6.2.2");
			// sidDict is sent as one single-quoted string built by concatenation; for example,
			// PGTID p1 and GTID g1 give {'PGTID':'p1','GTID':'g1'}.
			params.put("sidDict", "{'PGTID':'" + jobNearListData.getPGTID() + "','GTID':'" + jobNearListData.getGTID() + "'}");
		}
		HttpClient httpClient = new HttpClient();
		httpClient.get(path, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

				try {

					// A null body or text that is not a JSON object throws here and lands in a
					// catch block, so callback still runs with the FAIL action.
					JSONObject jsonData = new JSONObject(new String(bytes, "utf-8"));
					
					String status = jsonData.optString("status");
					String msg = jsonData.optString("msg");
					// Both checks must pass; a reply with status 0 but any msg other than OK is
					// treated as failure.
					if ("0".equals(status) && "OK".equals(msg)) {

						JSONObject resultJSON = jsonData.optJSONObject("result");
						// A missing result object keeps FAIL, while a result with no info array
						// still yields SUCCESS carrying a JobDetailResultData whose area fields
						// were never set.
						if (resultJSON != null) {
							JobDetailResultData resultData = new JobDetailResultData();

							JSONObject sidDictJSON = resultJSON
									.optJSONObject("sidDict");
							if (sidDictJSON != null) {
								JobSidDict jobSidDict = new JobSidDict();
								jobSidDict.setPGTID(sidDictJSON.optString("PGTID", ""));
								jobSidDict.setGTID(sidDictJSON.optString("GTID", ""));
								resultData.setSidDict(jobSidDict);
							}

							// info is an array of objects, each keyed by an area name; only the
							// first key matched by the if/else chain is read per object, so an
							// object holding both title_area and qy_area yields only the title
							// part.
							JSONArray infoArrayJSON = resultJSON.optJSONArray("info");
							if (infoArrayJSON != null) {
								int infoArrayLength = infoArrayJSON.length();
								for (int i = 0; i < infoArrayLength; i++) {
									// getJSONObject throws JSONException when an element is not an
									// object, which aborts the whole parse; areas read before it
									// are discarded and the reply reports FAIL.
									JSONObject infoJSON = infoArrayJSON.getJSONObject(i);
									if (infoJSON.has("title_area")) {
										JSONArray title_areaJSONArray = infoJSON.getJSONArray("title_area");
										int length = title_areaJSONArray.length();
										for (int j = 0; j < length; j++) {
											JSONObject title_areaJSON = title_areaJSONArray.getJSONObject(j);
											if (title_areaJSON.has("titleItem")) {
												// optJSONObject returns null when titleItem is not
												// an object, and the setter calls below then throw a
												// NullPointerException, caught by the generic catch,
												// giving FAIL. When several entries carry titleItem,
												// each overwrites the previous, so the last one is
												// kept.
												JSONObject titleItemJSON = title_areaJSON.optJSONObject("titleItem");

												JobDetailTitleItem title_area = new JobDetailTitleItem();
												title_area.setTitle(titleItemJSON.optString("title", ""));
												title_area.setDate(titleItemJSON.optString("date", ""));
												title_area.setText(titleItemJSON.optString("text", ""));
												title_area.setUser_type(titleItemJSON.optString("user_type", ""));
												title_area.setLicence(titleItemJSON.optString("licence", ""));
												title_area.setBrowered(titleItemJSON.optString("browered", ""));
												title_area.setPrice(titleItemJSON.optString("price", ""));
												title_area.setUnit(titleItemJSON.optString("unit", ""));

												resultData.setTitle_area(title_area);
											}
										}
									} else if (infoJSON.has("baseinfo_area")) {
										JSONArray baseinfo_areaJSONArray = infoJSON.getJSONArray("baseinfo_area");
										int baseinfo_areaLength = baseinfo_areaJSONArray.length();
										for (int j = 0; j < baseinfo_areaLength; j++) {
											JSONObject baseinfo_areaJSON = baseinfo_areaJSONArray.getJSONObject(j);

											// Each baseinfo_area entry is read as exactly one of
											// mapAddressItem, baseinfo or highlights, in that
											// order of preference.
											if (baseinfo_areaJSON.has("mapAddressItem")) {
												JSONObject mapAddressItemJSON = baseinfo_areaJSON.getJSONObject("mapAddressItem");
												if (mapAddressItemJSON != null) {
													JobDetailMapAddressItem mapAddressItem = new JobDetailMapAddressItem();
													mapAddressItem.setContent(mapAddressItemJSON.optString("content",""));
													mapAddressItem.setTitle(mapAddressItemJSON.optString("title", ""));
													mapAddressItem.setType(mapAddressItemJSON.optString("type", ""));
													// The action object is required here: a
													// mapAddressItem with no action object makes
													// getJSONObject throw, and the whole detail request
													// reports FAIL. The qy_area map item below reads no
													// action at all.
													JSONObject actionJSON = mapAddressItemJSON.getJSONObject("action");
													if (actionJSON != null) {
														mapAddressItem.setMapLat(actionJSON.optString("lat", ""));
														mapAddressItem.setMapLon(actionJSON.optString("lon", ""));
														// The action's title is stored as the map address,
														// separate from the item's own title read above.
														mapAddressItem.setMapAddress(actionJSON.optString("title", ""));
													}

													resultData.setMapAddressItem(mapAddressItem);
												}

											} else if (baseinfo_areaJSON.has("baseinfo")) {
												JSONArray baseinfoJSONArray = baseinfo_areaJSON.getJSONArray("baseinfo");
												if (baseinfoJSONArray != null) {
													int baseinfoJSONArrayLength = baseinfoJSONArray.length();
													// A new list is built for each baseinfo entry, so a
													// later baseinfo entry replaces an earlier one
													// instead of extending it.
													ArrayList<JobDetailBaseInfoItem> baseInfoItems = new ArrayList<JobDetailBaseInfoItem>();
													for (int k = 0; k < baseinfoJSONArrayLength; k++) {
														JSONObject baseinfoItemJSON = baseinfoJSONArray.getJSONObject(k);
														JobDetailBaseInfoItem baseInfoItem = new JobDetailBaseInfoItem();
														baseInfoItem.setTitle(baseinfoItemJSON.optString("title", ""));
														baseInfoItem.setContent(baseinfoItemJSON.optString("content", ""));
														baseInfoItems.add(baseInfoItem);
													}
													resultData.setBaseinfo(baseInfoItems);
												}
											} else if (baseinfo_areaJSON.has("highlights")) {
												JSONArray highlightsJSONArray = baseinfo_areaJSON.getJSONArray("highlights");
												if (highlightsJSONArray != null) {
													int highlightsJSONArrayLength = highlightsJSONArray.length();
													ArrayList<JobDetailHighLightsItem> highLightsItems = new ArrayList<JobDetailHighLightsItem>();
													for (int k = 0; k < highlightsJSONArrayLength; k++) {
														JSONObject highlightsItemJSON = highlightsJSONArray.getJSONObject(k);
														JobDetailHighLightsItem highLightsItem = new JobDetailHighLightsItem();
														highLightsItem.setTitle(highlightsItemJSON.optString("title", ""));
														// iconList is read with optString, so an array value
														// is stored as its JSON text, for example ["a","b"],
														// rather than as separate names.
														highLightsItem.setIconList(highlightsItemJSON.optString("iconList", ""));
														highLightsItems.add(highLightsItem);
													}
													resultData.setHighlights(highLightsItems);
												}
											}
										}
									} else if (infoJSON.has("qy_area")) {
										// qy_area is fetched with optJSONArray, so a value that is
										// not an array makes length() throw a
										// NullPointerException, which the generic catch turns into
										// FAIL.
										JSONArray qy_areaJSONArray = infoJSON.optJSONArray("qy_area");
										int length = qy_areaJSONArray.length();
										for (int j = 0; j < length; j++) {
											JSONObject qy_areaJSON = qy_areaJSONArray.getJSONObject(j);
											if (qy_areaJSON.has("qyInfoItem")) {
												JSONObject qyInfoItemJSON = qy_areaJSON.optJSONObject("qyInfoItem");
												JobDetailQyAreaQyInfoItem qyInfoItem = new JobDetailQyAreaQyInfoItem();
												qyInfoItem.setId(qyInfoItemJSON.optString("id", ""));
												qyInfoItem.setName(qyInfoItemJSON.optString("name", ""));
												qyInfoItem.setCompany(qyInfoItemJSON.optString("company", ""));
												// The company label is read from the key lable,
												// while qyDescItem below reads the key label.
												qyInfoItem.setLabel(qyInfoItemJSON.optString("lable", ""));
												qyInfoItem.setSize(qyInfoItemJSON.optString("size", ""));
												qyInfoItem.setNature(qyInfoItemJSON.optString("nature", ""));
												qyInfoItem.setTrade(qyInfoItemJSON.optString("trade", ""));
												qyInfoItem.setAddress(qyInfoItemJSON.optString("address", ""));
												qyInfoItem.setLogo(qyInfoItemJSON.optString("logo", ""));
												qyInfoItem.setAlias(qyInfoItemJSON.optString("alias", ""));
												resultData.setQyInfoItem(qyInfoItem);
											} else if (qy_areaJSON.has("mapAddressItem")) {
												JSONObject mapAddressItemJSON = qy_areaJSON.optJSONObject("mapAddressItem");
												// This map item goes to the separate qy_area slot
												// through setQy_areaMapAddressItem and carries no
												// coordinates.
												JobDetailMapAddressItem mapAddressItem = new JobDetailMapAddressItem();

												mapAddressItem.setTitle(mapAddressItemJSON.optString("title", ""));
												mapAddressItem.setContent(mapAddressItemJSON.optString("content", ""));
												mapAddressItem.setType(mapAddressItemJSON.optString("type", ""));
												resultData.setQy_areaMapAddressItem(mapAddressItem);
											} else if (qy_areaJSON.has("qyDescItem")) {
												JSONObject qyDescItemJSON = qy_areaJSON.optJSONObject("qyDescItem");
												JobDetailQyAreaQyDescItem qyDescItem = new JobDetailQyAreaQyDescItem();
												qyDescItem.setLabel(qyDescItemJSON.optString("label", ""));
												qyDescItem.setContent(qyDescItemJSON.optString("content", ""));
												resultData.setQyDescItem(qyDescItem);
											}
										}
									} else if (infoJSON.has("desc_area")) {
										JSONArray desc_areaJSONArray = infoJSON.optJSONArray("desc_area");
										int length = desc_areaJSONArray.length();
										for (int j = 0; j < length; j++) {
											JSONObject desc_areaJSON = desc_areaJSONArray.getJSONObject(j);
											if (desc_areaJSON.has("jobDescItem")) {
												// getJSONObject throws on a jobDescItem that is not
												// an object, which fails the whole reply.
												JSONObject jobDescItemJSON = desc_areaJSON.getJSONObject("jobDescItem");
												JobDetailDescAreaJobDescItem jobDescItem = new JobDetailDescAreaJobDescItem();
												jobDescItem.setTitle(jobDescItemJSON.optString("title", ""));
												jobDescItem.setText(jobDescItemJSON.optString("text", ""));
												resultData.setJobDescItem(jobDescItem);
											}
										}
									} else if (infoJSON.has("userinfo_area")) {
										JSONArray userinfo_areaJSONArray = infoJSON.optJSONArray("userinfo_area");
										int length = userinfo_areaJSONArray.length();
										for (int j = 0; j < length; j++) {
											JSONObject userinfo_areaJSON = userinfo_areaJSONArray.getJSONObject(j);
											if (userinfo_areaJSON.has("telInfoItem")) {
												JSONObject telInfoItemJSON = userinfo_areaJSON.getJSONObject("telInfoItem");
												JobDetailTelInfo telInfoItem = new JobDetailTelInfo();
												// optString without a default gives an empty string
												// for a missing key, the same result as the explicit
												// "" defaults used above.
												telInfoItem.setTitle(telInfoItemJSON.optString("title"));
												telInfoItem.setContent(telInfoItemJSON.optString("content"));
												telInfoItem.setLen(telInfoItemJSON.optString("len"));
												resultData.setJobTelInfoItem(telInfoItem);
											} else if (userinfo_areaJSON.has("bangbangInfoItem")) {
												JSONObject bangbangInfoItemJSON = userinfo_areaJSON.getJSONObject("bangbangInfoItem");
												// The bangbang item is built only when an action key
												// exists, and all of its fields come from that
												// action. An item without action leaves the result's
												// bangbang slot as it was.
												if (bangbangInfoItemJSON.has("action")) {
													JSONObject actionJSON = bangbangInfoItemJSON.optJSONObject("action");
													
													JobDetailBangBangInfoItem bangbangInfoItem = new JobDetailBangBangInfoItem();
													bangbangInfoItem.setInfoid(actionJSON.optString("infoid"));
													bangbangInfoItem.setNickname(actionJSON.optString("nickname"));
													bangbangInfoItem.setUid(actionJSON.optString("uid"));
													bangbangInfoItem.setUname(actionJSON.optString("uname"));
													bangbangInfoItem.setCateid(actionJSON.optString("cateid"));
													resultData.setBangbangInfoItem(bangbangInfoItem);
												}
											}
										}
									}
								}
							}
							// SUCCESS and data are set together, only after the whole info array
							// has been walked without an exception.
							proxyEntity.setAction(GET_JOB_DETAIL_SUCCESS);
							proxyEntity.setData(resultData);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached on every onSuccess path, so the receiver always gets exactly one entity
				// per reply. Data is null unless parsing succeeded.
				callback(proxyEntity);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				// Network or HTTP failure: the entity still holds GET_JOB_DETAIL_FAIL and no data.
				Logger.d(getTag(), "onfail");
				callback(proxyEntity);
			}
		});
	}
	
	/**
	 * 获取热门职位信息
	 */
	public void getHotPosition() {
		final ProxyEntity proxyEntity = new ProxyEntity();
		// The list is attached on every path, so a failure delivers an empty list rather than
		// null. An exception midway through the loop delivers the items parsed so far, under the
		// FAIL action.
		final ArrayList<JobHotPositionData> jobHotPositionDatas = new ArrayList<JobHotPositionData>();
		proxyEntity.setAction(GET_HOT_POSITION_FAIL);

		HttpClient httpClient = new HttpClient();
		String path = "http://web.example/peipei/hotposition";
		// The coordinates and city are read once when the request is built, not when the reply
		// arrives.
		double jobLatitude = IMLocaltionService.getInstance().getJobLatitude();
		double jobLongitude = IMLocaltionService.getInstance().getJobLongitude();
		// The city id defaults to "1" when the location service has no job location; otherwise
		// that location's city id is used.
		String cityId = "1";
		LocationInfo jobLocationInfo = IMLocaltionService.getInstance().getJobLocationInfo();
		if (jobLocationInfo != null) {
			cityId = jobLocationInfo.getCityId();
		}
		
		RequestParams params = new RequestParams();
		params.put("cityid", cityId);
		params.put("longitude", Double.valueOf(jobLongitude));
		params.put("latitude", Double.valueOf(jobLatitude));

		httpClient.get(path, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				try {
					String str = new String(bytes, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);

					// A reply with no resultcode reads as -1 here, so it counts as failure.
					if (jsonObject.optInt("resultcode", -1) == 0) {
						JSONArray resultJSONArray = jsonObject.optJSONArray("result");
						if (resultJSONArray != null) {
							int length = resultJSONArray.length();
							
							for (int i = 0; i < length; i++) {
								JobHotPositionData data = new JobHotPositionData();
								JSONObject resultJSON = resultJSONArray.getJSONObject(i);
								data.setInfoSize(resultJSON.optInt("infoSize"));
								data.setUserID(resultJSON.optLong("userID"));
								data.setInfoID(resultJSON.optLong("infoID"));
								String companyname = resultJSON.optString("companyname");
								// Every space is removed from the company name; for example, "Acme
								// Co" becomes "AcmeCo".
								companyname = companyname.replaceAll(" ", "");
								data.setCompanyname(companyname);
								data.setList_name(resultJSON.optString("list_name"));
								data.setPosition_name(resultJSON.optString("position_name"));
								data.setLocals(resultJSON.optString("locals"));
								data.setTime(resultJSON.optString("time"));
								data.setSalary(resultJSON.optString("salary"));
								data.setDistance(resultJSON.optString("distance"));
								data.setPagetype(resultJSON.optString("pagetype"));
								data.setLocal_name(resultJSON.optString("local_name"));
								data.setCateid(resultJSON.optString("cateid"));
								jobHotPositionDatas.add(data);
							}
							
							// SUCCESS is set even when result is an empty array, so an empty list
							// can arrive with either action.
							proxyEntity.setAction(GET_HOT_POSITION_SUCCESS);
						}
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The data is set outside the try, so a JSONException thrown during the loop still
				// delivers the partly filled list.
				proxyEntity.setData(jobHotPositionDatas);
				callback(proxyEntity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				Logger.d(getTag(), "get hot position fail");
				proxyEntity.setData(jobHotPositionDatas);
				callback(proxyEntity);
			}
		});
	}
	
	/**
	 * Starts the list over. Raising the generation before getList captures it means replies to all
	 * earlier getList calls are dropped. Resetting the page makes this request page 1 with the
	 * first-page actions.
	 */
	public void refreshList(JobCategoryItem jobCategoryItem) {
		mListGeneration++;
		mListPageNum = 1;
		getList(jobCategoryItem);
	}
	
	//获取列表
	public void getList(JobCategoryItem jobCategoryItem) {

		final ProxyEntity proxyEntity = new ProxyEntity();
		final ArrayList<JobNearListData> nearListDatas = new ArrayList<JobNearListData>();
		// The page state and generation are captured now, because refreshList or an earlier reply
		// may change the fields before this reply arrives.
		final boolean firstPage = mListPageNum == 1;
		final int generation = mListGeneration;
		if (mListPageNum == 1) {
			proxyEntity.setAction(GET_JOB_NEAR_LIST_FAIL);
		} else {
			proxyEntity.setAction(GET_MORE_JOB_NEAR_LIST_FAIL);
		}

		double jobLongitude = IMLocaltionService.getInstance().getJobLongitude();
		double jobLatitude = IMLocaltionService.getInstance().getJobLatitude();
		// The localname defaults to bj when there is no job location; otherwise it is the
		// location's city code.
		String localName = "bj";
		LocationInfo jobLocationInfo = IMLocaltionService.getInstance().getJobLocationInfo();
		if (jobLocationInfo != null) {
			localName = jobLocationInfo.getCityCode();
		}
		String path = "http://web.example/peipei/nearbyposition/";
		RequestParams params = new RequestParams();

		// With a null jobCategoryItem no parameters are sent at all, not even page.
		if (jobCategoryItem != null) {
			params.put("action", "getListInfo");
			params.put("appId", 30);
			params.put("circleLat", Double.valueOf(jobLatitude));
			params.put("circleLon", Double.valueOf(jobLongitude));
			params.put("ct", "filter");
			params.put("curVer", "6.2.2");
			// geoia joins the coordinates as latitude,longitude text; for example, 39.9 and 116.4
			// give "39.9,116.4".
			params.put("geoia", jobLatitude + "," + jobLongitude);
			params.put("geotype", "baidu");
			params.put("isNeedAd", "0");
			params.put("localname", localName);
			params.put("location", "1,1142,5993");
			params.put("maptype", "1");
			params.put("os", "android");
			// The page is read now; two getList calls made before either reply arrives both
			// request the same page number, because the counter moves only in onSuccess.
			params.put("page", mListPageNum);
			params.put("params", jobCategoryItem.getParam());
			params.put("filterParams", jobCategoryItem.getFilterParams());
			params.put("tabkey", "near");
			params.put("format", "json");
			params.put("pagetype", jobCategoryItem.getPagetype());
			params.put("list_name", jobCategoryItem.getListName());
		}
		HttpClient httpClient = new HttpClient();
		httpClient.get(path, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bytes) {
				// A reply to a request made before the last refreshList is dropped.
				if (generation != mListGeneration) {
					// A dropped reply calls no callback and leaves mListPageNum untouched, so the
					// receiver hears nothing for that request.
					return;
				}
				try {

					String str = new String(bytes, "UTF-8");
					JSONObject jsonData = new JSONObject(str);

					String status = jsonData.optString("status");
					String msg = jsonData.optString("msg");
					if ("0".equals(status) && "OK".equals(msg)) {
						JSONObject resultJSON = jsonData.optJSONObject("result");
						if (resultJSON != null) {
							JSONObject getListInfoJSON = resultJSON.optJSONObject("getListInfo");
							if (getListInfoJSON != null) {
								// dispCateId is read once per page and copied into every item on
								// it.
								String dispCateId = getListInfoJSON.optString("dispCateId");
								JSONArray infoListJSONArray = getListInfoJSON.optJSONArray("infolist");
								if (infoListJSONArray != null) {
									int length = infoListJSONArray.length();
									for (int i = 0; i < length; i++) {
										JSONObject infoListItemJSON = infoListJSONArray.getJSONObject(i);
										JobNearListData nearListData = new JobNearListData();

										nearListData.setDispCateId(dispCateId);
										nearListData.setDateShow(infoListItemJSON.optString("dateShow"));
										nearListData.setTitle(infoListItemJSON.optString("title"));
										nearListData.setInfoID(infoListItemJSON.optString("infoID"));
										nearListData.setXinzi(infoListItemJSON.optString("xinzi"));
										nearListData.setQuyu(infoListItemJSON.optString("quyu"));
										String qyname = infoListItemJSON.optString("qyname");
										// All spaces are removed from the company name, as in the
										// hot-position list.
										qyname = qyname.replaceAll(" ", "");
										nearListData.setQyname(qyname);
										nearListData.setDistance(infoListItemJSON.optString("distance"));
										
										JSONObject actionJSON = infoListItemJSON.optJSONObject("action");
										if (actionJSON != null) {
											JSONObject contentJSON = actionJSON.optJSONObject("content");
											if (contentJSON != null) {
												nearListData.setList_name(contentJSON.optString("list_name"));
												nearListData.setLocal_name(contentJSON.optString("local_name"));
												nearListData.setPagetype(contentJSON.optString("pagetype"));
											}
										}
										
										JSONArray iconListJSONArray = infoListItemJSON.optJSONArray("iconList");
										if (iconListJSONArray != null) {
											int iconListJSONArrayLength = iconListJSONArray.length();
											for (int j = 0; j < iconListJSONArrayLength; j++) {
												String iconListName = iconListJSONArray.getString(j);
												// Only two icon names are recognised, and each sets
												// its field to the name itself; for example,
												// [icon_jing, other] sets only jingzhun, and other
												// names are ignored.
												if ("icon_jing".equals(iconListName)) {
													nearListData.setJingzhun("icon_jing");
												} else if ("icon_huiyuan"
														.equals(iconListName)) {
													nearListData.setHuiyuan("icon_huiyuan");
												}
											}
										}
										
										JSONObject sidDictJSON = infoListItemJSON.optJSONObject("sidDict");
										if (sidDictJSON != null) {
											nearListData.setGTID(sidDictJSON.optString("GTID"));
											// The GTID and PGTID kept here are what getJobDetail
											// later sends back in its sidDict parameter.
											nearListData.setPGTID(sidDictJSON.optString("PGTID"));
										}

										nearListDatas.add(nearListData);

									}
								}
								

								// This uses the page state captured at send time, not the current
								// field, so it labels the reply by the request that produced it.
								if (firstPage) {
									proxyEntity
											.setAction(GET_JOB_NEAR_LIST_SUCCESS);
								} else {
									proxyEntity
											.setAction(GET_MORE_JOB_NEAR_LIST_SUCCESS);
								}
								
								// The page advances only when the reply held items. For example,
								// page 1 with 20 items moves the counter to 2, while an empty page
								// 3 leaves it at 3, so the next getList asks for page 3 again.
								if (nearListDatas != null && nearListDatas.size() > 0) {
									mListPageNum++;
								}
							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Items parsed before an exception are still delivered, under the FAIL action
				// chosen at send time.
				proxyEntity.setData(nearListDatas);
				callback(proxyEntity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				// This handler has no generation check, so a request sent before a refresh still
				// reports failure, with the action chosen when it was sent.
				Logger.d(getTag(), "onfail");
				proxyEntity.setData(nearListDatas);
				callback(proxyEntity);
			}
		});
	}

	public void isCreateResume() {
		// The outcome is carried by both fields. With respCode 0 the action becomes SUCCESS; then
		// status 1 sets error code 0, while any other status keeps FAIL_OTHER_SERVER and puts a
		// message string in data.
		final ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setErrorCode(ResultCode.FAIL_OTHER_SERVER);
		proxyEntity.setAction(GET_IS_CREATE_RESUME_FAIL);
		
		HttpClient httpClient = new HttpClient();
		String path = "http://web.example/peipei/ppjob/iscreateresume";

		httpClient.get(path, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				
				try {
					String str = new String(bytes, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);
					// optInt without a default returns 0 for a missing or non-numeric respCode, so
					// such a reply passes this check.
					int respCode = jsonObject.optInt("respCode");
					if (respCode == 0) {
						// The action changes before respData is read. A reply without a respData
						// object throws next, and arrives as SUCCESS with error code
						// FAIL_OTHER_SERVER and no data.
						proxyEntity.setAction(GET_IS_CREATE_RESUME_SUCCESS);
						
						JSONObject respDataJsonObject = jsonObject
								.getJSONObject("respData");
						respDataJsonObject.optInt("resumeNum", 0);
						// The fallback message is used only when respData has no msg key.
						String msg = respDataJsonObject.optString("msg",
								"最多创建6份简历，您已达到上限");
						if (1 == respDataJsonObject.optInt("status")) {
							proxyEntity.setErrorCode(0);
						} else {
							proxyEntity.setData(msg);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// Reached on every onSuccess path that does not throw outside these two exception
				// types, so each reply is delivered once.
				callback(proxyEntity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes,
					Throwable throwable) {
				callback(proxyEntity);
			}
		});
	}
	
	/**
	 * The reply is only logged and callback is never called, so no receiver learns the outcome of
	 * this request.
	 */
	public void intotalentpool(String infoId) {
		
		HttpClient httpClient = new HttpClient();
		String path = "http://web.example/peipei/ppjob/intotalentpool";
		
		RequestParams params = new RequestParams();
		// The info id is sent unchanged as the infoid parameter.
		params.put("infoid", infoId);

		httpClient.get(path, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				
				try {
					
					String str = new String(bytes, "UTF-8");
					Logger.d("intotalentpool", str);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				Logger.d("intotalentpool fail", throwable);
			}
		});
	}

	/**
	 * The caller supplies the action string, which is returned unchanged, so the receiver matches
	 * replies by it. Success is carried only by the error code: 0 when respCode is 0, otherwise
	 * FAIL_OTHER_SERVER.
	 */
	public void setJobSettingInfo(String salary, String welfare, String position, String city, String sq, final String action) {
		final ProxyEntity proxyEntity = new ProxyEntity(action);
		proxyEntity.setErrorCode(ResultCode.FAIL_OTHER_SERVER);

		HttpClient httpClient = new HttpClient();
		String path = "http://web.example/peipei/boss/setjobintension";
		RequestParams params = new RequestParams();

		params.put("salary", salary);
		params.put("welfare", welfare);
		params.put("position", position);
		
		params.put("city", city);
		params.put("sq", sq);
		// Logs every parameter value, including the salary and position given by the caller.
		Logger.d(getTag(), "setJobSettingInfo params=" + params.toString());

		httpClient.get(path, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				try {
					String str = new String(bytes, "UTF-8");
					Logger.d("setJobSettingInfo success str=", str);
					JSONObject jsonObject = new JSONObject(str);
					// A missing respCode reads as 0 here and counts as success.
					if (jsonObject.optInt("respCode") == 0) {
						proxyEntity.setErrorCode(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Every exception is caught above, so callback runs once for each reply that
				// arrives.
				callback(proxyEntity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				// On failure the error code stays FAIL_OTHER_SERVER, under the caller's action.
				Logger.d("setJobSettingInfo fail ", throwable);
				callback(proxyEntity);
			}
		});
	}
}
