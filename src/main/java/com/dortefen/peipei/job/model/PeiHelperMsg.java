/*
 * Plain bean for one helper message: a long time value, five strings and a share flag.
 */
package com.dortefen.peipei.job.model;

/**
 * 配配小助手的一条消息(来自系统消息表)
 */
public class PeiHelperMsg {
	/**
	 * Stored and returned unchanged; nothing here converts or checks the time value.
	 */
	private long time;
	/**
	 * content has a setter only; every other field can be read back.
	 */
	private String content;
	private String title;
	private String pic;
	private String url;
	private String body;
	private boolean share;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}
}
