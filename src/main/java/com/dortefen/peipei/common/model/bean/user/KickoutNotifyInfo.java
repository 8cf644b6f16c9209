/*
 * Serializable pair of a reason code and a source-type code, set together in the constructor and
 * changeable afterwards through setters. The type argument is stored as from_source_type.
 */
package com.dortefen.peipei.common.model.bean.user;

import java.io.Serializable;

public class KickoutNotifyInfo implements Serializable {

	private static final long serialVersionUID = -5980779461309321745L;

	public KickoutNotifyInfo(int reason, int type) {
		this.reason = reason;
		this.from_source_type = type;
	}

	/**
	 * 原因
	 */
	private int reason;
	/**
	 * 设备来源
	 */
	private int from_source_type;

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public int getFrom_source_type() {
		return from_source_type;
	}

	public void setFrom_source_type(int from_source_type) {
		this.from_source_type = from_source_type;
	}

}
