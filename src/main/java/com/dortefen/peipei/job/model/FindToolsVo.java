/*
 * Serializable type with no fields, so nothing is stored or serialized per instance.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

/**
 * 发现页的一个工具入口
 */
public class FindToolsVo implements Serializable {
	private static final long serialVersionUID = 1L;
}
