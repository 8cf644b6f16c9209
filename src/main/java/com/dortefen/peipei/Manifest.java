/*
 * Declares the app's push-receive permission name as a constant.
 */
package com.dortefen.peipei;

public final class Manifest {
	public static final class permission {

		public static final String MIPUSH_RECEIVE = "com.dortefen.peipei.permission.MIPUSH_RECEIVE";

	}
}
