/*
 * Serializable type with no fields; its instances carry no data.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 发现页的一个运营位
 */
public class FindOperateData implements Serializable {
	private static final long serialVersionUID = 1L;
}
