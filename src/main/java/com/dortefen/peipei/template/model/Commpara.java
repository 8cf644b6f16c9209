/*
 * Serializable holder of two public string fields, with no behaviour of its own.
 */
package com.dortefen.peipei.template.model;

import java.io.Serializable;

public class Commpara implements Serializable {

	private static final long serialVersionUID = 5426727933309108423L;

	public String n;
	
	public String v;
}
