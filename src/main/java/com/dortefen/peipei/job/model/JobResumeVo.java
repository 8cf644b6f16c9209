/*
 * Non-serializable pair of a resume's id and its display name, each returned exactly as set.
 */
package com.dortefen.peipei.job.model;

/**
 * 投递职位时可选的一份简历
 */
public class JobResumeVo {
	private String resumeId;
	private String resumeName;

	public String getResumeId() {
		return resumeId;
	}

	public void setResumeId(String resumeId) {
		this.resumeId = resumeId;
	}

	public String getResumeName() {
		return resumeName;
	}

	public void setResumeName(String resumeName) {
		this.resumeName = resumeName;
	}
}
