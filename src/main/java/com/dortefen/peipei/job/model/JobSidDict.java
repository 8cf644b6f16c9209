/*
 * Serializable holder for a GTID and PGTID pair, the same two string fields JobNearListData
 * carries. Its setters assign without checks.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

public class JobSidDict implements Serializable{
	
	private static final long serialVersionUID = 6367126861879183442L;
	private String GTID;
	private String PGTID;
	
	public String getPGTID() {
		return PGTID;
	}

	public void setPGTID(String pGTID) {
		PGTID = pGTID;
	}

	public String getGTID() {
		return GTID;
	}

	public void setGTID(String gTID) {
		GTID = gTID;
	}
	
	
}
