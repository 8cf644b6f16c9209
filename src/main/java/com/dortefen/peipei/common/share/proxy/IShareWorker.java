/*
 * Contract for a platform sender: takes the share data and reports the outcome through the given
 * callback.
 */
package com.dortefen.peipei.common.share.proxy;

import com.dortefen.peipei.common.share.model.ShareCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;

public interface IShareWorker {
	public void share(ShareInfo shareInfo, ShareCallBack shareCallBack);
}
