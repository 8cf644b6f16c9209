/*
 * Exposes one process-wide instance that starts the SDK's payment and recharge screens and carries
 * the caller's display and channel settings into them. The setters only store values, and those
 * values are read when pay58 or pay58Recharge builds its Intent, so they must be set before that
 * call. Each launch stores the callback statically on the target activity class, then sends the
 * order, the shared channel-enable map and one flag as extras. onWXAPIEventHandler turns a WeChat
 * SDK response into a PayResult and hands it to the current top activity.
 */
package com.telnetor.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telnetor.sdk.ParentActivity;
import com.telnetor.sdk.PayActivity;
import com.telnetor.sdk.RechargeActivity;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.telnetor.sdk.utils.Utils;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.Serializable;
import java.util.HashMap;

// 普通支付接口
public class Pay58 implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 网页版、微信客户端、支付宝客户端支付的开关
	 */
	private static HashMap payEnables = null;
	/**
	 * Sent only by pay58Recharge, under the extra "rechargeeditable".
	 */
	private boolean rechargeEditable = true;
	private boolean accountInformationAvailable = true;
	/**
	 * Stays -1 until setReturnBackground is called; this class only stores it and returns it from
	 * the getter.
	 */
	private int returnBackground = -1;
	private int titleBackground = -1;
	static {
		// Every channel starts enabled, and the map is static, so a setPayEnable call affects all
		// later launches in the process.
		payEnables = new HashMap();
		payEnables.put("alipay", true);
		payEnables.put("wechat", true);
		payEnables.put("webpay", true);		
	}
      
	private Pay58() {  
	}  

	// 供 Pay58Holder 创建单例
	Pay58(byte b) {
		// The byte argument is ignored; it only gives Pay58Holder a package-visible route to the
		// private constructor.
		this();
	}
	    
	public static Pay58 getInstance() {  
	   return Pay58Holder.instance;  
	}  
	    
	/**
	 * Deserialization returns the holder's instance rather than a second copy, so the singleton
	 * stays single.
	 */
	@SuppressWarnings("unused")  
	private Object readResolve(){  
	  return getInstance();  
	}
	
	public int getReturnBackground()
	{
		return this.returnBackground;
	}
	
	public int getTitleBackground()
	{
		return this.titleBackground;
	}
	
	public void onWXAPIEventHandler(BaseResp baseResp) {

		// 5：微信支付的返回类型
		if (baseResp.getType() == 5) {
			// Only responses of type 5 get here: errCode 0 becomes result 0, and any other code
			// becomes -1, with the message text taken from the current top activity.
			PayResult result = new PayResult();
			if (baseResp.errCode == 0) {
				result.result = 0;
				result.message = Utils.successMessage(ParentActivity.getTopActivity());
			}

			else {

				result.result = -1;
				result.message = Utils.failMessage(ParentActivity.getTopActivity());
			}

			ParentActivity.getTopActivity().pay58ResultCallback(result);
		}
	}

	/**
	 * 普通支付接口
	 * @param activity 	上下文对象
	 * @param order 		订单对象
	 * @param callback 	支付结果返回接口，内部启动另一个Activity进行支付，支付结果可在该接口中获得
	 */
	public void pay58(Activity activity, Order order, Pay58ResultCallback callback) {
		// The callback is registered before the activity starts, so the listener is already in
		// place by the time the screen can report a result.
		PayActivity.setResultListener(callback);

		Intent intent = new Intent();
		intent.setClass(activity, PayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		intent.putExtras(bundle);
		// The same static map object is handed to both screens, so its key/enable pairs must be
		// set beforehand.
		intent.putExtra("payenable", payEnables);
		intent.putExtra("AccountInformationAvailable", accountInformationAvailable);
		activity.startActivity(intent);
		
	}
	
	/**
	 * 充值接口
	 * @param activity 	 上下文对象
	 * @param order      			订单对象
	 * @param callback 	返回值，支付结果
	 */
	public void pay58Recharge(Activity activity, Order order, Pay58ResultCallback callback) {
		RechargeActivity.setResultListener(callback);

		Intent intent = new Intent();
		intent.setClass(activity, RechargeActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		intent.putExtras(bundle);
		intent.putExtra("payenable", payEnables);
		// The recharge screen gets the amount-editable flag in place of the account-information
		// flag that pay58 sends.
		intent.putExtra("rechargeeditable", rechargeEditable);
		activity.startActivity(intent);
	}

	/**
	 * 设置显示个人账户支付信息的开关
	 * @param enable 	true：启用, false：关闭
	 */
	public void setAccountInformationAvailable(boolean enable) {
		accountInformationAvailable = enable;
	}

	/**
	 * 设置各支付对应的开关
	 * @param payName 		网页版:"webpay", 微信:"wechat", 支付宝:"alipay"
	 * @param enable   	true：启用, false：关闭
	 */
	public void setPayEnable(String payName, boolean enable) {
		if (payEnables != null) {
			// Any key is accepted, not only the three defaults; repeating a key overwrites its
			// earlier value.
			payEnables.put(payName, enable);
		}
	}
	
	/**
	 * 设置充值的金额是否可更改的开关
	 * @param enable   	true：可编辑, false：不可编辑
	 */
	public void setRechargeEditable(boolean enable) {
		rechargeEditable = enable;
	}
	
	/**
	 * 设置自定义返回图标
	 */
	public void setReturnBackground(int background)
	{
		this.returnBackground = background;
	}
	
	/**
	 * 设置自定义的标题背景图片
	 */
	public void setTitleBackground(int background)
	{
		this.titleBackground = background;
	}

}
