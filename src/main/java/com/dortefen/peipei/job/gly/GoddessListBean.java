/*
 * Response wrapper with a result code and RespData payload; getType always returns 0.
 */
package com.dortefen.peipei.job.gly;

public class GoddessListBean implements GoddessBaseBean {
	public int respCode;//0成功，1失败，2网络错误，3登录错误
	public RespData respData;

	@Override
	public int getType() {
		return 0;
	}
}
