/*
 * Read-only pair of encrypt and msg; nothing here assigns them.
 */
package com.dortefen.peipei.job.model;

/**
 * 手机验证的图片验证码密钥，或手机号错误时的提示
 */
public class PhoneVerifyImageKey {
	private String encrypt;
	private String msg;

	public String getEncrypt() {
		return encrypt;
	}

	public String getMsg() {
		return msg;
	}
}
