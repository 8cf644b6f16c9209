/*
 * One handler method per share choice: cancel plus targets named WX, WXZone, QZone, Message,
 * SinaWB and QQ, each handed a ShareClickListenerCallBack for the outcome.
 */
package com.dortefen.peipei.common.share.model;

public interface OnClickSharePlatform {
	public void OnClickListenerCancle(ShareClickListenerCallBack callBack);
	public void OnClickListenerWX(ShareClickListenerCallBack callBack);
	public void OnClickListenerWXZone(ShareClickListenerCallBack callBack);
	public void OnClickListenerQZone(ShareClickListenerCallBack callBack);
	public void OnClickListenerMessage(ShareClickListenerCallBack callBack);
	public void OnClickListenerSinaWB(ShareClickListenerCallBack callBack);
	public void OnClickListenerQQ(ShareClickListenerCallBack callBack);

}
