/*
 * Holds one message record made of two long timestamps, a message text, a result code and text, a
 * state and a type. It can be filled through the all-field constructor, through the setters, or by
 * parsing JSON with wapper. The fields carry no rules between them. wapper only overwrites fields
 * whose keys appear, so calling it on an existing object merges the JSON into that object.
 */
package com.dortefen.peipei.common.model.bean.user;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BangbangTeamMsgEntity implements Serializable {

	private long mCheckDate;
	private long mDateTime;
	private String mMessage;
	private int mResultCode;
	private String mResultMsg;
	private int mState;
	private int mType;

	public BangbangTeamMsgEntity() {

	}

	public BangbangTeamMsgEntity(long checkDate, long dateTime, String message, int resultCode, String resultMsg,
			int state, int type) {
		this.mCheckDate = checkDate;
		this.mDateTime = dateTime;
		this.mMessage = message;
		this.mResultCode = resultCode;
		this.mResultMsg = resultMsg;
		this.mState = state;
		this.mType = type;
	}

	public long getCheckDate() {
		return mCheckDate;
	}

	public void setCheckDate(long checkDate) {
		this.mCheckDate = checkDate;
	}

	public long getDateTime() {
		return mDateTime;
	}

	public void setDateTime(long dateTime) {
		this.mDateTime = dateTime;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	public int getResultCode() {
		return mResultCode;
	}

	public void setResultCode(int resultCode) {
		this.mResultCode = resultCode;
	}

	public String getResultMsg() {
		return mResultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.mResultMsg = resultMsg;
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		this.mState = state;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}
	
	/**
	 * Copies each key that is present into its field and leaves absent keys untouched. On a
	 * JSONException, fields already copied keep their new values and the keys after the failing
	 * one are skipped.
	 */
	public void wapper(String jsonStr) {
		JSONObject jObject;
		try {
			jObject = new JSONObject(jsonStr);
			if (jObject.has("checkdate")) {
				this.mCheckDate = jObject.getLong("checkdate");
			}
			if (jObject.has("datetime")) {
				this.mDateTime = jObject.getLong("datetime");
			}
			if (jObject.has("message")) {
				this.mMessage = jObject.getString("message");
			}
			if (jObject.has("resultcode")) {
				this.mResultCode = jObject.getInt("resultcode");
			}
			if (jObject.has("resultmsg")) {
				this.mResultMsg = jObject.getString("resultmsg");
			}
			if (jObject.has("state")) {
				// State is read as a string and parsed, so "3" yields 3. Text that is not a
				// decimal integer makes parseInt throw NumberFormatException, which the
				// JSONException handler below does not catch, so it reaches the caller.
				this.mState = Integer.parseInt(jObject.getString("state"));
			}
			if (jObject.has("type")) {
				this.mType = jObject.getInt("type");
			}
		} catch (JSONException e) {
			// The error is only printed, so the caller cannot tell a partial fill from a full one.
			e.printStackTrace();
		}
	}
}
