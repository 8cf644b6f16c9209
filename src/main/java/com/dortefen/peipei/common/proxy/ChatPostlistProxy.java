/*
 * Fetches one page of the user's posts over HTTP, parses the JSON in a background AsyncTask into
 * PostInfo objects, and passes the result to the BaseProxy callback under
 * QUERY_POST_LIST_DATA_SUCCEED. Set pageIndex before calling getPostList to choose the page; each
 * request asks for 30 posts in states 1, 3, 11 and 12. Null data signals failure, whether from the
 * network, a non-zero respCode or a parse error.
 */
package com.dortefen.peipei.common.proxy;

import android.os.AsyncTask;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.post.PostInfo;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatPostlistProxy extends BaseProxy {
	public static final String QUERY_POST_LIST_DATA_SUCCEED = "QUERY_POST_LIST_DATA_SUCCEED";
	
	/**
	 * Page number sent as pageNum, starting at 1; nothing in this class advances it, so callers
	 * change it between requests.
	 */
	private int pageIndex = 1;
	
	public ChatPostlistProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void getPostList() {
		String url = "http://web.service.example/comm/getpostlist";
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("state", "1,3,11,12");
		params.put("pageNum", pageIndex);
		params.put("pageSize", 30);

		HttpClient httpClient = new HttpClient();
		httpClient.get(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					final byte[] bytes) {
				// Parsing runs in an AsyncTask rather than on the HTTP callback thread, and
				// callback is called from that background thread.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						ArrayList<PostInfo> postInfoArray = formatData(new String(bytes));
						ProxyEntity entity = new ProxyEntity();
						entity.setAction(QUERY_POST_LIST_DATA_SUCCEED);
						entity.setData(postInfoArray);
						callback(entity);
						return null;
					}
					
				}.execute();
			}

			// On network failure the same action is sent with null data, as for a failed parse.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(QUERY_POST_LIST_DATA_SUCCEED);
				entity.setData(null);
				callback(entity);
			}
		});
	}

	/**
	 * The finally block returns, which discards any exception and requires this suppression, so
	 * the method never throws.
	 */
	@SuppressWarnings("finally")
	private ArrayList<PostInfo> formatData(String str) {
		ArrayList<PostInfo> postInfoArray = new ArrayList<PostInfo>();
		try {
			JSONObject jsonObj = new JSONObject(str);
			// Only respCode "0" yields a list, and that list may be empty. Any other code, a
			// missing key or a bad field makes the whole result null rather than a partial list.
			if (jsonObj.getString("respCode").equals("0")) {
				JSONArray jsonArr = jsonObj.getJSONArray("respData");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = (JSONObject) jsonArr.get(i);
					PostInfo postInfo = new PostInfo();
					postInfo.setTitle(obj.getString("title"));
					postInfo.setTime(obj.getLong("time"));
					postInfo.setPostId(obj.getString("postId"));
					postInfo.setPostUrl(obj.getString("postUrl"));
					// The server's visCount field is stored as the yesterday visit count.
					postInfo.setYesterdayVisitCount(obj.getInt("visCount"));
					postInfo.setState(obj.getInt("state"));
					postInfo.setVipPost(obj.getInt("vipPost"));
					postInfo.setCateId(obj.getInt("cateId"));
					postInfoArray.add(postInfo);
				}
			} else {
				postInfoArray = null;
			}
		} catch (Exception e) {
			postInfoArray = null;
		} finally {
			return postInfoArray;
		}
	}
}
