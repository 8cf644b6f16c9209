/*
 * Reports success or failure of a share, each with its ShareInfo.
 */
package com.dortefen.peipei.common.share.model;

public interface ShareClickListenerCallBack {

	void onError(ShareInfo mShareInfo);
	void onSuccess(ShareInfo mShareInfo);
	
}
