/*
 * Integer event codes, sent as strings to DataPointInterface.onPostEventID; the record fragment
 * posts codes 0, 1, 3, 4, 5, 6 and 9.
 */
package com.dortefen.videowrapper;

public class WrapperConstant {
	
	/**
	 * 摄像类型
	 */
	public static final int DATA_POINT_START_RECORD = 0;
	public static final int DATA_POINT_RECORD_CLOSE = 1;
	public static final int DATA_POINT_VIDEO_CANCEL = 2;
	public static final int DATA_POINT_RECORD_DELETE_CLIP = 3;
	/**
	 * Codes 4 and 5 carry an extra "1" or "0" argument.
	 */
	public static final int DATA_POINT_RECORD_CAMERA = 4;
	public static final int DATA_POINT_RECORD_FLASH = 5;
	public static final int DATA_POINT_RECORD_NEXT = 6;
	
	public static final int DATA_POINT_VIDEO_FILTER = 7;
	public static final int DATA_POINT_VIDEO_NEXT = 8;
	
	public static final int DATA_POINT_RECORD_MIN_DUR_TIPS = 9;
	
	/**
	 * 拍摄类型，用于数据埋点
	 */
	public static final int DATA_POINT_VIDEO_DURATION = 10;
}
