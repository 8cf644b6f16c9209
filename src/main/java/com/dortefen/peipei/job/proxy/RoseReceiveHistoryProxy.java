/*
 * Fetches the current user's received roses, 15 per page, and reports them through callback. The
 * page comes from pageIndex, which getPage and setPage also reach, and queryHistory starts the
 * same request. A successful reply is parsed by formatData on AsyncTask's thread pool into a
 * DataHolder with the records and an optional teach URL. The page captured at send time picks the
 * first-page or next-page action. On page 1, a non-empty teach URL is posted as a second entity
 * after the list result.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.job.model.RoseReceiveData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoseReceiveHistoryProxy extends BaseProxy {

	/**
	 * Paired first-page and next-page actions let a listener either replace or append the list.
	 * EMPTY means a valid reply with no records, and FAILURE covers bad replies and network
	 * errors. TEACH carries the teach URL string as data.
	 */
	public static final String QUERY_RECEIVE_ROSE_HISTORY_SUCCEED = "QUERY_RECEIVE_ROSE_HISTORY_SUCCEED";
	public static final String QUERY_RECEIVE_ROSE_NEXT_HISTORY_SUCCEED = "QUERY_RECEIVE_ROSE_NEXT_HISTORY_SUCCEED";
	public static final String QUERY_RECEIVE_ROSE_HISTORY_EMPTY = "QUERY_RECEIVE_ROSE_HISTORY_EMPTY";
	public static final String QUERY_RECEIVE_ROSE_NEXT_HISTORY_EMPTY = "QUERY_RECEIVE_ROSE_NEXT_HISTORY_EMPTY";
	public static final String QUERY_RECEIVE_ROSE_HISTORY_FAILURE = "QUERY_RECEIVE_ROSE_HISTORY_FAILURE";
    public static final String QUERY_RECEIVE_ROSE_TEACH_SUCCEED = "QUERY_RECEIVE_ROSE_TEACH_SUCCEED";

	private static final String GET_RECEIVE_ROSE_HISTORY_LIST_URL = "https://api.roses.example/peipei/flower/recvlist";

	public RoseReceiveHistoryProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * Sent as pagenum and starts at 1; getPage and setPage are aliases for this same field.
	 */
	private int pageIndex = 1;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPage() {
		return getPageIndex();
	}

	public void setPage(int page) {
		setPageIndex(page);
	}

	/**
	 * Same request as getReceiveRoseHistory, using the current pageIndex.
	 */
	public void queryHistory() {
		getReceiveRoseHistory();
	}

	/**
	 * 我已收到的玫瑰记录
	 */
	public void getReceiveRoseHistory() {
		final RequestParams params = new RequestParams();
		final int requestPage = pageIndex;
		// The inherited user must be non-null before calling, since its uid is read directly here.
		params.put("uid", user.getUid());
		params.put("pagenum", pageIndex);
		params.put("pagesize", 15);
		Log.v("rose", "getReceiveRoseHistory params: " + params.toString());
		final HttpClient httpClient = new HttpClient();

		httpClient.get(GET_RECEIVE_ROSE_HISTORY_LIST_URL, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final byte[] body) {
				Log.v("rose", "getReceiveRoseHistory sucess: " + new String(body));
                // Parsing runs on AsyncTask's thread pool, so callback is invoked from a
                // background thread, and both entities are posted from that one task in order.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        final DataHolder data = formatData(new String(body));
                        Log.v("rose", "getReceiveRoseHistory formatData");
                        ProxyEntity entity = new ProxyEntity();
                        if (data.dataList == null) {
                            entity.setAction(QUERY_RECEIVE_ROSE_HISTORY_FAILURE);
                        } else if (data.dataList.size() == 0) {
                            // The page is captured when the request is sent, so the action matches
                            // that request even if pageIndex changes before the response is parsed.
                            if (requestPage == 1) {
                                entity.setAction(QUERY_RECEIVE_ROSE_HISTORY_EMPTY);
                            } else {
                                entity.setAction(QUERY_RECEIVE_ROSE_NEXT_HISTORY_EMPTY);
                            }
                        } else {
                            if (requestPage == 1) {
                                entity.setAction(QUERY_RECEIVE_ROSE_HISTORY_SUCCEED);
                            } else {
                                entity.setAction(QUERY_RECEIVE_ROSE_NEXT_HISTORY_SUCCEED);
                            }

                            entity.setData(data.dataList);
                        }
                        callback(entity);

                        // The teach URL is sent only for the first page and only after the list
                        // entity, so a listener always sees the list result first.
                        if (requestPage == 1 && StringUtils.isNotEmpty(data.teachurl)) {
                            ProxyEntity entityTeach = new ProxyEntity();
                            entityTeach.setAction(QUERY_RECEIVE_ROSE_TEACH_SUCCEED);
                            entityTeach.setData(data.teachurl);
                            callback(entityTeach);
                        }
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable throwable) {
				Log.e("match", "getReceiveRoseHistory onFailure");
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(QUERY_RECEIVE_ROSE_HISTORY_FAILURE);
				callback(entity);
			}
		});
	}

    /**
     * dataList is null on failure and empty when the page has no records; teachurl holds whatever
     * respData carried.
     */
    class DataHolder {
        ArrayList<RoseReceiveData> dataList;
        String teachurl;
    }

	/**
	 * Returns a holder whose dataList is null when respCode is not "0" or any parse step throws,
	 * for example because respData or recvlist is missing. An empty recvlist gives an empty list,
	 * which leads to one of the EMPTY actions.
	 */
	private DataHolder formatData(String dataStr) {
        final DataHolder dataHolder = new DataHolder();
        final ArrayList<RoseReceiveData> roseArray = new ArrayList<>();
		try {
			JSONObject jsonObj = new JSONObject(dataStr);
			String respCode = jsonObj.optString("respCode");
			if (respCode.equals("0")) {
                JSONObject respData = jsonObj.optJSONObject("respData");
                dataHolder.teachurl = respData.optString("teachurl");
                JSONArray jsonArray = respData.getJSONArray("recvlist");
				for (int i = 0; i < jsonArray.length(); i++) {
					// An entry that is not an object makes this cast throw, which discards the
					// whole page.
					JSONObject roseJson = (JSONObject) jsonArray.get(i);
					RoseReceiveData rose = new RoseReceiveData();
					rose.setmProductId(roseJson.optString("pid"));
					rose.setmProductName(roseJson.optString("pname"));
					rose.setmFromUid(roseJson.optString("fromuid"));
					rose.setmFromName(roseJson.optString("fromuidname"));
					rose.setmFromIcon(roseJson.optString("fromusericon"));
					rose.setmTime(roseJson.optString("ts"));
					roseArray.add(rose);
				}
                dataHolder.dataList = roseArray;
			} else {
                dataHolder.dataList = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
            dataHolder.dataList = null;
		}

		return dataHolder;
	}

}
