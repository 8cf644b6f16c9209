/*
 * Serializable base type through which the beans expose an integer type code.
 */
package com.dortefen.peipei.job.gly;

import java.io.Serializable;

public interface GoddessBaseBean extends Serializable {

	public int getType();
}
