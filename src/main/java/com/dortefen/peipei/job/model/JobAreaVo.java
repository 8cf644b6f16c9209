/*
 * Public-field area record; getUploadSqID picks which id to upload.
 */
package com.dortefen.peipei.job.model;

/**
 * 企业所在区域：城市、区县、商圈、坐标和详细地址
 */
public class JobAreaVo {
	public int cityId;
	public String cityName;
	public int dispLocalId;
	public String dispLocalName;
	public int bussId;
	public String bussName;
	public double latitude;
	public double longitude;
	public String address;

	/**
	 * 上传用的区域id：选了商圈时为商圈id，否则为区县id
	 */
	public int getUploadSqID() {
		// Any positive bussId wins: bussId 12 gives 12, while bussId 0 gives dispLocalId.
		return bussId > 0 ? bussId : dispLocalId;
	}
}
