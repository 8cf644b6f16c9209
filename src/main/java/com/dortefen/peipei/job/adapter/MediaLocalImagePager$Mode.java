package com.dortefen.peipei.job.adapter;

/**
 * The pager starts in DEFAULT. Passing DELETE to setMode shows the delete button.
 */
public enum MediaLocalImagePager$Mode {

	DEFAULT,
	
	DELETE,
}
