/*
 * Adds nothing to FriendData except its own fixed serial version.
 */
package com.dortefen.peipei.job.model;

import com.dortefen.peipei.common.model.bean.user.FriendData;

public class FateFriendData extends FriendData{
	private static final long serialVersionUID = -4947247324902775215L;
}
