/*
 * Loads a bundled job category JSON file from a raw resource, parses it on a background thread,
 * and reports each section to the caller as its own ProxyEntity tagged with one of the action
 * constants. getJobCategoryList reads the whole resource and picks a branch by resource id,
 * full-time or part-time. Each branch sends the "hotarea", "hot" and numbered "all" entries
 * through the private format helpers, which turn JSON into JobCategoryItem lists. Each section has
 * its own try block, so a bad section is logged and skipped while later ones still run. A finish
 * action follows the sections unless the document itself or its "all" array cannot be read.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.job.model.JobCategoryItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理招聘二级页面数据请求和转换的proxy
 *
 */
public class JobCategoryProxy extends BaseProxy{

    //招聘大类ActionProxy返回标识
    
    /**
     * 返回求职列表页热点地区数据成功
     */
    public static final String QUERY_HOT_AREA_JOB_DATA_SUCCEED = "QUERY_HOT_AREA_JOB_DATA_SUCCEED";
    /**
     * 返回求职列表页热门招聘职位数据成功
     */
    public static final String QUERY_HOT_JOB_DATA_SUCCEED = "QUERY_HOT_JOB_DATA_SUCCEED";
    /**
     * 返回求职列表页商务职位搜索数据成功
     */
    public static final String QUERY_BUSINESS_JOB_DATA_SUCCEED = "QUERY_BUSINESS_JOB_DATA_SUCCEED";
    /**
     * 返回求职列表页生活服务职位搜索数据成功
     */
    public static final String QUERY_LIFE_JOB_DATA_SUCCEED = "QUERY_LIFE_JOB_DATA_SUCCEED";
    /**
     * 返回求职列表页技工职位搜索数据成功
     */
    public static final String QUERY_MECHANIC_JOB_DATA_SUCCEED = "QUERY_MECHANIC_JOB_DATA_SUCCEED";
    /**
     * 全部数据加载完成
     */
    public static final String QUERY_JOB_DATA_SUCCEED_FINISH = "QUERY_JOB_DATA_SUCCEED_FINISH";
    
    /**
     * Held so the background task can open raw resources; it is read from the AsyncTask worker
     * thread, not the thread that called getJobCategoryList.
     */
    private Context mContext;
	
    /**
     * 兼职首页热点地区数据请求成功
     */
    public static final String QUERY_PART_TIME_HOT_AREA_JOB_DATA_SUCCEED = "QUERY_PART_TIME_HOT_AREA_JOB_DATA_SUCCEED";
    /**
     * 兼职首页返回数据成功
     */
    public static final String QUERY_PART_TIME_HOT_JOB_DATA_SUCCEED = "QUERY_PART_TIME_HOT_JOB_DATA_SUCCEED";
    /**
     * 兼职教育培训职位列表追加
     */
    public static final String QUERY_PART_TIME_EDUCATION_JOB_DATA_SUCCEED = "QUERY_PART_TIME_EDUCATION_JOB_DATA_SUCCEED";
    
    /**
     * 兼职IT互联网职位列表追加
     */
    public static final String QUERY_PART_TIME_IT_JOB_DATA_SUCCEED = "QUERY_PART_TIME_IT_JOB_DATA_SUCCEED";
    

    /**
     * The context goes to the base class and is also stored in mContext, because
     * getJobCategoryList needs getResources() on it.
     */
    public JobCategoryProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        mContext = context;
    }
    /**
     * 求职类表一二级联动页 Proxy
     * @param raw_id 职位分类数据的raw资源id
     */
    public void getJobCategoryList(final int raw_id) {
        // All work runs in doInBackground, so the resource read and JSON parsing stay off the
        // calling thread. The method returns at once, and results arrive only through callback,
        // one entity per section in the order written below. The task itself returns null and has
        // no onPostExecute.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // raw_id must name an existing raw resource; openRawResource throws
                // Resources.NotFoundException otherwise, which nothing here catches, so the task
                // would end with no callbacks at all.
                InputStream is = mContext.getResources().openRawResource(raw_id);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int ctr;
                try {
                    // The stream is copied one byte at a time until read() returns -1 at end of
                    // stream.
                    ctr = is.read();
                    while (ctr != -1) {
                        byteArrayOutputStream.write(ctr);
                        ctr = is.read();
                    }
                    is.close();
                } catch (IOException e) {
                    // If a read fails, the bytes collected so far are still handed to the JSON
                    // parser below.
                    e.printStackTrace();
                }
                try {
                    // toString() decodes the bytes with the platform default charset. The whole
                    // file must be one JSON object; if it is not, the outer catch is reached and
                    // no action is sent, not even the finish action.
                    JSONObject jObject = new JSONObject(byteArrayOutputStream.toString());
                    // Only the two known resource ids produce section callbacks; any other id is
                    // parsed, matches no case, and goes straight to the finish action.
                    switch(raw_id){
                    case R.raw.job_cate_full_time:
                        try {
                            // A missing or non-array "hotarea" key throws here and only this
                            // section is skipped; "hot" and "all" are still processed. Errors
                            // inside the array are caught by the helper, which returns a shorter
                            // list instead of throwing.
                            JSONArray jArrayHotArea = jObject.getJSONArray("hotarea");
                            ArrayList<JobCategoryItem> hotAreaArray = formatHotAreaJobData(jArrayHotArea);
                            ProxyEntity entityHotArea = new ProxyEntity();
                            entityHotArea.setAction(QUERY_HOT_AREA_JOB_DATA_SUCCEED);
                            entityHotArea.setData(hotAreaArray);
                            callback(entityHotArea);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        try {
                            JSONArray jArrayHot = jObject.getJSONArray("hot");
                            ArrayList<JobCategoryItem> hotArray = formatHotJobData(jArrayHot);
                            ProxyEntity entityHot = new ProxyEntity();
                            entityHot.setAction(QUERY_HOT_JOB_DATA_SUCCEED);
                            entityHot.setData(hotArray);
                            callback(entityHot);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        // Unlike the other sections, "all" is fetched outside an inner try, so if
                        // it is missing or not an array the outer catch is reached and the three
                        // sections below and the finish action are all skipped.
                        JSONArray jArrayAll = jObject.getJSONArray("all");
                        
                        try {
                            // "all" is positional: index 0 is reported as business, 1 as life and
                            // 2 as mechanic. If the array has only two entries, getJSONObject(2)
                            // throws, that one section is skipped and the finish action is still
                            // sent.
                            ArrayList<JobCategoryItem> businessArray = formatAllJobData(jArrayAll.getJSONObject(0));
                            ProxyEntity entityBusiness = new ProxyEntity();
                            entityBusiness.setAction(QUERY_BUSINESS_JOB_DATA_SUCCEED );
                            entityBusiness.setData(businessArray);
                            callback(entityBusiness);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        try {
                            ArrayList<JobCategoryItem> lifeArray = formatAllJobData(jArrayAll.getJSONObject(1));
                            ProxyEntity entityLife = new ProxyEntity();
                            entityLife.setAction(QUERY_LIFE_JOB_DATA_SUCCEED);
                            entityLife.setData(lifeArray);
                            callback(entityLife);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        try {
                            ArrayList<JobCategoryItem> mechanicArray = formatAllJobData(jArrayAll.getJSONObject(2));
                            ProxyEntity entityMechanic = new ProxyEntity();
                            entityMechanic.setAction(QUERY_MECHANIC_JOB_DATA_SUCCEED);
                            entityMechanic.setData(mechanicArray);
                            callback(entityMechanic);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // The part-time file uses formatPTHotAreaJobData for "hotarea", which also
                    // needs actiontype and source, and shares formatHotJobData for "hot"; results
                    // carry the part-time action names.
                    case R.raw.job_category_part_time:
                        try {
                            JSONArray jArrayHotArea = jObject.getJSONArray("hotarea");
                            ArrayList<JobCategoryItem> hotAreaArray = formatPTHotAreaJobData(jArrayHotArea);
                            ProxyEntity entityHotArea = new ProxyEntity();
                            entityHotArea.setAction(QUERY_PART_TIME_HOT_AREA_JOB_DATA_SUCCEED);
                            entityHotArea.setData(hotAreaArray);
                            callback(entityHotArea);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        try {
                            JSONArray jArrayHot = jObject.getJSONArray("hot");
                            ArrayList<JobCategoryItem> hotArray = formatHotJobData(jArrayHot);
                            ProxyEntity entityHot = new ProxyEntity();
                            entityHot.setAction(QUERY_PART_TIME_HOT_JOB_DATA_SUCCEED);
                            entityHot.setData(hotArray);
                            callback(entityHot);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        // Only two "all" entries are read here: index 0 is reported under the
                        // education action and index 1 under the IT action, whatever the local
                        // variable names say.
                        JSONArray jPTArrayAll = jObject.getJSONArray("all");
                        
                        try {
                            ArrayList<JobCategoryItem> businessArray = formatAllJobData(jPTArrayAll.getJSONObject(0));
                            ProxyEntity entityBusiness = new ProxyEntity();
                            entityBusiness.setAction(QUERY_PART_TIME_EDUCATION_JOB_DATA_SUCCEED );
                            entityBusiness.setData(businessArray);
                            callback(entityBusiness);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        try {
                            ArrayList<JobCategoryItem> lifeArray = formatAllJobData(jPTArrayAll.getJSONObject(1));
                            ProxyEntity entityPTLife = new ProxyEntity();
                            entityPTLife.setAction(QUERY_PART_TIME_IT_JOB_DATA_SUCCEED);
                            entityPTLife.setData(lifeArray);
                            callback(entityPTLife);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        break;
                    }
                    // Sent with no data after the switch, for both known ids and for unmatched
                    // ids, once the document and (for known ids) its "all" array were read.
                    ProxyEntity entityFinish = new ProxyEntity();
                    entityFinish.setAction(QUERY_JOB_DATA_SUCCEED_FINISH);
                    callback(entityFinish);
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();

    }
    
    /**
     * 从json对象中提取出招聘类 热点地区数据
     * 
     * @param jArrayHotArea
     * @return
     */
    private ArrayList<JobCategoryItem> formatHotAreaJobData(JSONArray jArrayHotArea) {
        // Every element needs a name and an action object holding action, tradeline and content;
        // content needs title, pagetype, list_name, cateid and meta_url. A missing key throws,
        // which ends the loop, so the list keeps only the items before the bad element. For
        // example, with 5 elements where index 2 lacks cateid, 2 items are returned.
        ArrayList<JobCategoryItem> hotArray = new ArrayList<JobCategoryItem>();
        try {
            for (int i = 0; i < jArrayHotArea.length(); i++) {
                String name = jArrayHotArea.getJSONObject(i).getString("name");
                JSONObject jsonObjectAction = jArrayHotArea.getJSONObject(i).getJSONObject("action");
                String action = jsonObjectAction.getString("action");
                String tradeline = jsonObjectAction.getString("tradeline");
                JSONObject jsonObjectContent = jsonObjectAction.getJSONObject("content");
                String title = jsonObjectContent.getString("title");
                String pagetype = jsonObjectContent.getString("pagetype");
                String listName = jsonObjectContent.getString("list_name");
                String cateid = jsonObjectContent.getString("cateid");
                String metaUrl = jsonObjectContent.getString("meta_url");
                // params and filterParams are optional: if absent or not a JSON object the field
                // is an empty string, otherwise the object's serialized JSON text is stored.
                JSONObject jsonObjectParams = jsonObjectContent.optJSONObject("params");
                String param = "";
                if (jsonObjectParams != null) {
                    param = jsonObjectParams.toString();
                }
                JSONObject jsonObjectFilterParams = jsonObjectContent.optJSONObject("filterParams");
                String filterParam = "";
                if (jsonObjectFilterParams!=null) {
                    filterParam = jsonObjectFilterParams.toString();
                }
                JobCategoryItem item = new JobCategoryItem();
                item.setListName(listName);
                item.setName(name);
                item.setAction(action);
                item.setPagetype(pagetype);
                item.setTitle(title);
                item.setTradeline(tradeline);
                item.setCateid(cateid);
                item.setMetaUrl(metaUrl);
                item.setParam(param);
                item.setFilterParams(filterParam);
                hotArray.add(item);
            }
        } catch (JSONException e) {
            // Logged with an empty tag; the partial list built so far is still returned.
            Log.e("", "hot area job json error");
            e.printStackTrace();
        }

        return hotArray;
    }

    /**
     * 从json对象中提取出招聘类 热门职位数据
     * 
     * @param jArrayHotArea
     * @return
     */
    private ArrayList<JobCategoryItem> formatHotJobData(JSONArray jArrayHotArea) {
        // Field for field this matches formatHotAreaJobData, including stopping at the first bad
        // element and returning what was built. It parses the "hot" array of both the full-time
        // and part-time files.
        ArrayList<JobCategoryItem> hotArray = new ArrayList<JobCategoryItem>();
        try {
            for (int i = 0; i < jArrayHotArea.length(); i++) {
                String name = jArrayHotArea.getJSONObject(i).getString("name");
                JSONObject jsonObjectAction = jArrayHotArea.getJSONObject(i).getJSONObject("action");
                String action = jsonObjectAction.getString("action");
                String tradeline = jsonObjectAction.getString("tradeline");
                JSONObject jsonObjectContent = jsonObjectAction.getJSONObject("content");
                String title = jsonObjectContent.getString("title");
                String pagetype = jsonObjectContent.getString("pagetype");
                String listName = jsonObjectContent.getString("list_name");
                String cateid = jsonObjectContent.getString("cateid");
                String metaUrl = jsonObjectContent.getString("meta_url");
                JSONObject jsonObjectParams = jsonObjectContent.optJSONObject("params");
                String param = "";
                if (jsonObjectParams != null) {
                    param = jsonObjectParams.toString();
                }
                JSONObject jsonObjectFilterParams = jsonObjectContent.optJSONObject("filterParams");
                String filterParam = "";
                if (jsonObjectFilterParams!=null) {
                    filterParam = jsonObjectFilterParams.toString();
                }
                JobCategoryItem item = new JobCategoryItem();
                item.setListName(listName);
                item.setName(name);
                item.setAction(action);
                item.setPagetype(pagetype);
                item.setTitle(title);
                item.setTradeline(tradeline);
                item.setCateid(cateid);
                item.setMetaUrl(metaUrl);
                item.setParam(param);
                item.setFilterParams(filterParam);
                hotArray.add(item);
            }
        } catch (JSONException e) {
            Log.e("", "hot job json error");
            e.printStackTrace();
        }

        return hotArray;
    }
    /**
     * 从json对象中提取出招聘类 某一大类下的全部职位分类数据
     * 
     * @param object
     * @return
     */
    private ArrayList<JobCategoryItem> formatAllJobData(JSONObject object) {
        // object must hold a "data" array of groups; if "data" is missing the catch runs and an
        // empty list is returned. Each group yields exactly one item.
        ArrayList<JobCategoryItem> hotArray = new ArrayList<JobCategoryItem>();
        try {
            JSONArray jsonArrayAll = object.getJSONArray("data");
            for(int i=0;i<jsonArrayAll.length();i++){
                String name = jsonArrayAll.getJSONObject(i).getString("name");
                String listName = jsonArrayAll.getJSONObject(i).getString("list_name");
                // expand must be present and boolean (getBoolean also accepts the strings "true"
                // and "false"), or the loop stops here.
                Boolean expand = jsonArrayAll.getJSONObject(i).getBoolean("expand");
                JSONArray jsonArrayChild = jsonArrayAll.getJSONObject(i).getJSONArray("child_list");
                
                // Only the first child's action fills the item's action and content fields, while
                // name and list_name come from the group. A group with 3 children gives one item
                // built from child 0; an empty child_list throws and ends the loop, keeping the
                // groups before it.
                JSONObject JSONObjectFirst = jsonArrayChild.getJSONObject(0).getJSONObject("action");
                String action = JSONObjectFirst.getString("action");
                String tradeline = JSONObjectFirst.getString("tradeline");
                JSONObject jsonObjectContent = JSONObjectFirst.getJSONObject("content");
                String title = jsonObjectContent.getString("title");
                String pagetype = jsonObjectContent.getString("pagetype");
                String cateid = jsonObjectContent.getString("cateid");
                String metaUrl = jsonObjectContent.getString("meta_url");
                // Same optional handling as in the other helpers: no object gives an empty string,
                // otherwise its JSON text.
                JSONObject jsonObjectParams = jsonObjectContent.optJSONObject("params");
                String param = "";
                if (jsonObjectParams != null) {
                    param = jsonObjectParams.toString();
                }
                JSONObject jsonObjectFilterParams = jsonObjectContent.optJSONObject("filterParams");
                String filterParam = "";
                if (jsonObjectFilterParams!=null) {
                    filterParam = jsonObjectFilterParams.toString();
                }
                JobCategoryItem item = new JobCategoryItem();
                item.setListName(listName);
                item.setName(name);
                item.setAction(action);
                item.setPagetype(pagetype);
                item.setTitle(title);
                item.setTradeline(tradeline);
                item.setCateid(cateid);
                item.setMetaUrl(metaUrl);
                item.setParam(param);
                item.setFilterParams(filterParam);
                hotArray.add(item);
            }
        } catch (JSONException e) {
            // Uses the same log message as formatHotJobData, so the log alone does not tell which
            // helper failed.
            Log.e("", "hot job json error");
            e.printStackTrace();
        }

        return hotArray;
    }
    
    
    /**
     * 从json对象中提取出兼职类 热点地区数据
     * 
     * @param jArrayHotArea
     * @return
     */
    private ArrayList<JobCategoryItem> formatPTHotAreaJobData(JSONArray jArrayHotArea) {
        // Same per-element shape as formatHotAreaJobData, but content must also hold actiontype
        // and source as strings, or the loop stops at that element.
        ArrayList<JobCategoryItem> hotArray = new ArrayList<JobCategoryItem>();
        try {
            for (int i = 0; i < jArrayHotArea.length(); i++) {
                String name = jArrayHotArea.getJSONObject(i).getString("name");
                JSONObject jsonObjectAction = jArrayHotArea.getJSONObject(i).getJSONObject("action");
                String action = jsonObjectAction.getString("action");
                String tradeline = jsonObjectAction.getString("tradeline");
                JSONObject jsonObjectContent = jsonObjectAction.getJSONObject("content");
                String title = jsonObjectContent.getString("title");
                String pagetype = jsonObjectContent.getString("pagetype");
                String actiontype = jsonObjectContent.getString("actiontype");
                Boolean isShowsift = jsonObjectContent.optBoolean("showsift");
                String source = jsonObjectContent.getString("source");
                String listName = jsonObjectContent.getString("list_name");
                String cateid = jsonObjectContent.getString("cateid");
                String metaUrl = jsonObjectContent.getString("meta_url");
                JSONObject jsonObjectParams = jsonObjectContent.optJSONObject("params");
                String param = "";
                if (jsonObjectParams != null) {
                    param = jsonObjectParams.toString();
                }
                JSONObject jsonObjectFilterParams = jsonObjectContent.optJSONObject("filterParams");
                String filterParam = "";
                if (jsonObjectFilterParams!=null) {
                    filterParam = jsonObjectFilterParams.toString();
                }
                JobCategoryItem item = new JobCategoryItem();
                item.setListName(listName);
                item.setName(name);
                item.setAction(action);
                item.setPagetype(pagetype);
                item.setTitle(title);
                item.setTradeline(tradeline);
                item.setCateid(cateid);
                item.setMetaUrl(metaUrl);
                item.setParam(param);
                item.setFilterParams(filterParam);
                // Only this helper sets actiontype and source, so items built by the other helpers
                // leave them at whatever JobCategoryItem starts with.
                item.setActiontype(actiontype);
                item.setSource(source);
                hotArray.add(item);
            }
        } catch (JSONException e) {
            // As in the other helpers, the items parsed before the failing element are still
            // returned and sent.
            Log.e("", "hot area job json error");
            e.printStackTrace();
        }

        return hotArray;
    }
    
}
