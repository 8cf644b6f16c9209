/*
 * Checked exception that carries an ExceptionType category next to its message, so callers can
 * branch on the kind of failure through getExcepType instead of parsing the text.
 */
package com.dortefen.peipei.common.utils;

public class CommException extends Exception {
	public enum ExceptionType {
		IOException, ServerExcetpion, RequestErrorExcetion, FileNotFoundException, CancleExeption, ClientProtocolException, 
		UnSupportedEncodingException,TimeOutException,SocketPortException,//Socket 链接失败
		SocketCallbackException,SocketHostErrorException,LastChatsFailException

	};

	private ExceptionType mExcepType;

	public CommException(ExceptionType excepType, String msg) {
		super(msg);
		this.mExcepType = excepType;
	}

	public ExceptionType getExcepType() {
		return mExcepType;
	}

}
