/*
 * Sends replies for a JSCommand back to the page through JavaScriptUtils. write uses the command's
 * own session id, and writeToSession lets the caller choose another one.
 */
package com.dortefen.peipei.common.utils.javascript;

/**
 * 用于向H5页面回写响应数据
 */
public class JavaScriptResponse {
	private JavaScriptUtils ju;
	private JSCommand jc;
	
	
	public JavaScriptResponse(JavaScriptUtils ju, JSCommand jc) {
		this.ju = ju;
		this.jc = jc;
	}
	
	public String getSessionId(){
		return jc.getSessionId();
		
	}
	
	public void writeToSession(String sessionId, String respData){
		ju.sendCmdToWebPage(sessionId, respData);
	}
	
	public void write(String respData){
		ju.sendCmdToWebPage(jc.getSessionId(), respData);
	}

}
