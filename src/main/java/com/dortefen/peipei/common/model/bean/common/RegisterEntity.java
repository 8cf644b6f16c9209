/*
 * Carries a verification code and its bitmap together. Both are public, mutable fields, filled by
 * the constructor.
 */
package com.dortefen.peipei.common.model.bean.common;

import android.graphics.Bitmap;

/**
 * 该类用于注册、登录、忘记中的界面展示，主要包含了验证问题及验证码
 */
public class RegisterEntity 
{
	public String mPassportVerifyCode;
	public Bitmap mAuthImg;
	public RegisterEntity(String passportVerifyCode,Bitmap authImg)
	{
		mPassportVerifyCode = passportVerifyCode;
		mAuthImg = authImg;
	}
}
