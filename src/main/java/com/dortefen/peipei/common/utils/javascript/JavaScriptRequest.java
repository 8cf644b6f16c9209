/*
 * Gives a handler read access to an incoming JSCommand's name and arguments, reading from the
 * wrapped command on each call.
 */
package com.dortefen.peipei.common.utils.javascript;

import java.util.ArrayList;

/**
 * 用于转换H5回调参数为一个对象
 */
public class JavaScriptRequest {
	private JSCommand jc;
	
	public JavaScriptRequest(JSCommand jscommand){
		jc=jscommand;
	}

	
	public JSCommand getJc() {
		return jc;
	}


	public ArrayList<Object> getParams(){
		return jc.getArgs();
	}
	public String getCmd(){
		return jc.getCmd();
	}
	
}
