package com.dortefen.peipei.common.trace;

/**
 * Trace calls this with the action already prefixed by "pp_".
 */
public interface ITrace {

	/**
	 * trace
	 * @param action 点击的事件名
	 * @param label 事件的标识信息
	 * @param extendParam1 扩展数据1-K
	 * @param extendParam1Val 扩展数据1-V
	 * @param extendParam2 扩展数据2-K
	 * @param extendParam2Val 扩展数据2-V
	 */
	void trace(String action, String label, String extendParam1, String extendParam1Val, String extendParam2, String extendParam2Val);
	
	/**
	 * 立即上传日志
	 */
	void uploadTraceImmediately();
}
