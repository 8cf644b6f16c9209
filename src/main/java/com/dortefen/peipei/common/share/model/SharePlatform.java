/*
 * The seven channels a share can target; the worker factories switch on it.
 */
package com.dortefen.peipei.common.share.model;

/**
 * 分享渠道
 *
 */
public enum SharePlatform {
	WEIXIN_ZONE,
	WEIXIN,
	SINA_WEIBO,
	SHORT_MESSAGE,
	TENCENT_WEIBO,
	Q_ZONE,
	QQ
}
