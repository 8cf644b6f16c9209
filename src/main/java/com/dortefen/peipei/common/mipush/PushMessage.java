/*
 * Serializable push payload whose fields are filled from the notification's JSON. Only target can
 * be changed afterwards.
 */
package com.dortefen.peipei.common.mipush;

import java.io.Serializable;

/**
 * 通知栏推送消息，点击后作为"pushmessage"随Intent带入启动页，登录后按target跳转
 */
public class PushMessage implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String messageId;
	private String target;
	private String url;

	public String getMessageId() {
		return messageId;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getUrl() {
		return url;
	}
}
