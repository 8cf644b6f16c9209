/*
 * Holds one command sent from an H5 page: a session id, a command name and an argument list, plus
 * the activity it runs in. initWidthJSONString fills the first three from JSON text, which may be
 * plain or Base64-encoded. The constants are the command names the page sends. JavaScriptRequest
 * exposes the name and arguments, and JavaScriptResponse uses the session id to address the reply.
 */
package com.dortefen.peipei.common.utils.javascript;

import android.util.Base64;

import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于转换H5回调参数为一个对象
 */
public class JSCommand {

	public static final String SHARE = "bb_share";

	public static final String FINISH_VIEW = "bb_finishView";

	public static final String REPORT_LOG = "bb_reportLog";

	public static final String PAY = "bb_pay";
	
	public static final String SELECT_AND_UPLOAD_PICTURE = "bb_selectAndUploadPicture";
	
	
	private String sessionId;
	private String cmd;

	private ArrayList<Object> args;
	private BaseActivity activity;


	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public ArrayList<Object> getArgs() {
		return args;
	}

	public void setArgs(ArrayList<Object> args) {
		this.args = args;
	}

	public void initWidthJSONString(String base64jsonStr) {
		/*
		正常JSCMD 如 {"sessionId":"559428124458450503","cmd":"bb_reportLog","args":["zzzz","yyyyy"]}
		否则按Base64编码的JSON解码
		*/
		String jsonStr = base64jsonStr;
		try {
			
			// Text whose first non-space character is not an opening brace is treated as Base64
			// and decoded before parsing. Empty or all-space input makes substring throw
			// StringIndexOutOfBoundsException, which this catch does not handle.
			if (!jsonStr.trim().substring(0, 1).equals("{")) {
				byte[] baseByte = Base64.decode(base64jsonStr,Base64.DEFAULT);
				jsonStr = new String(baseByte);
			}
			JSONObject obj = new JSONObject(jsonStr);
			// A missing key throws a JSONException, which is only logged. Fields set before the
			// failure keep their new values, and args keeps its previous list.
			setSessionId(obj.getString("sessionId"));
			setCmd(obj.getString("cmd"));
			JSONArray arr = obj.getJSONArray("args");
			// Each array element is added as org.json returns it, such as a String, a number, a
			// JSONObject or JSONObject.NULL.
			args = new ArrayList<Object>();
			for (int i = 0; i < arr.length(); i++) {
				args.add(arr.get(i));
			}
		} catch (JSONException e) {
			Logger.e("JSCommand","convert json to JSCommond Error!",jsonStr);
			e.printStackTrace();
		}
	}
	
	public BaseActivity getActivity() {
		return activity;
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public String toString() {
		return "JSCommand{" +
				"sessionId='" + sessionId + '\'' +
				", cmd='" + cmd + '\'' +
				", args=" + args +
				", activity=" + activity +
				'}';
	}

}
