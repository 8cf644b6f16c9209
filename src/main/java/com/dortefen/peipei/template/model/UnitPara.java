/*
 * Serializable holder of four public string fields, each null until assigned, with no behaviour.
 */
package com.dortefen.peipei.template.model;

import java.io.Serializable;

public class UnitPara implements Serializable {

	private static final long serialVersionUID = -6738510276165475207L;
	
	public String id;
	
	public String n;
	
	public String t;
	
	public String v;

}
