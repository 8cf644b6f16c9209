/*
 * Serializable holder of resource version strings; SourceVersionUpdate compares the two chat
 * fields by string equality.
 */
package com.dortefen.peipei.common.model.config;

import java.io.Serializable;

public class SourceVersionVo implements Serializable {
	
	private static final long serialVersionUID = 5335732314892211227L;
	public String chatPubWordsVerion;//公共问题版本号
	public String chatPriWordsVersion;//隐私问题版本号
	public String topicVersion; //话题模板版本号
	
}
