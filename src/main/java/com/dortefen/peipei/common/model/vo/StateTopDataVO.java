/*
 * Mutable holder of public fields, with no methods, for a pinned item's category, messages and
 * times.
 */
package com.dortefen.peipei.common.model.vo;

public class StateTopDataVO {
	public int toptype = 0; // 置顶时用户类型
	public String cateDesc = "", dispDateMsg, cancelMsg;
	public int cateid;
	public long startTime, endTime, projectTime;
}
