/*
 * Hosts a recharge web page in a JavaScript-enabled IMWebView and connects it to the payment SDK.
 * The user's PPU value is sent both as a "cookie" header and through the CookieManager for the
 * page URL. The page calls executeCmd on the injected "app" object with JSON, which is turned into
 * a JSCommand and handed to JSUtils. showRecharge keeps that command, builds an order and starts
 * the SDK; the callback answers the page under the command's session id and stores the raw result
 * for getResult. The head-bar back button and the hardware back key both step back through web
 * history before closing the screen.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMWebView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.javascript.JSCommand;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.template.utils.javascript.JSUtils;

import java.util.HashMap;

public class WebRechargeActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener{
	private IMWebView mWebView;
	private JSUtils mJSUtils;
	private JSCommand currentJsCommand;
	private String mResult = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechange);
		IMHeadBar hb = (IMHeadBar) findViewById(R.id.my_money_headbar);
		hb.setOnBackClickListener(this);
		
		mWebView = (IMWebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Runs before loadUrl so the "app" interface already exists when the page's scripts first
		// run.
		initWebView();
		String rechargeUrl = "https://paycenter.example/wapaccount?payfrom=6&platfrom=app";
		HashMap<String, String> extHeaders = new HashMap<String, String>();
		extHeaders.put("cookie", User.getInstance().getPPU());
		// Cookies are synced before the page loads, so the first request already carries the PPU
		// value.
		synCookies(this, rechargeUrl);
		mWebView.loadUrl(rechargeUrl, extHeaders);
	}
	
	private void synCookies(Context context, String url) {
		// createInstance must come before CookieSyncManager.getInstance().sync() below, which
		// would fail otherwise.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, User.getInstance().getPPU());
		CookieSyncManager.getInstance().sync();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	 
	 /**
		 * 初始化web，设置js交互
		 */
	private void initWebView(){
		 // Created on the main thread because initWebView runs from onCreate; methods exposed
		 // through addJavascriptInterface are called by the WebView on a background thread.
		 Handler mHandler =new Handler();
		 mJSUtils = new JSUtils();
		 mWebView.addJavascriptInterface(new Object() {
	            @JavascriptInterface
	            public void executeCmd(String json) {
	                JSCommand command = new JSCommand();
	                command.initWidthJSONString(json);
	                command.setActivity(WebRechargeActivity.this);
	                mJSUtils.onJSCommand(command);
	            }
	        }, "app");
		 
		 mJSUtils.setWebView(mWebView);
		 mJSUtils.setHandler(mHandler);
		 
	}
	
	public void showTest(String tag, String msg){
		 Toast.makeText(this, tag + ":" + msg, Toast.LENGTH_SHORT).show();
	 }
	 public void showRecharge(JSCommand command, String extraInfo, String payType){
		 // Kept so the payment callback knows which session to answer; a second call before the
		 // callback replaces it.
		 currentJsCommand = command;
		 Logger.d(getTag(), "showRecharge...", command.getArgs(), extraInfo);
		 Pay58.getInstance().pay58Recharge(this, generateOrder(extraInfo, payType), callback);
	 }
	 public String getResult(){
		return mResult;
	 }
	 
	 private Order generateOrder(String extraInfo, String payType) {
	        Order order = new Order();
	        order.setParameter("productName", "示例账户充值");
	        order.setParameter("productDesc", "示例账户充值");
	        order.setParameter("buyAccountId", "" + User.getInstance().getUid());
	        order.setParameter("payfrom", payType);
	        order.setParameter("platfrom", "app");
	        order.setParameter("rechargeType", extraInfo);
	        order.setParameter("cookie", User.getInstance().getPPU());
	        order.setParameter("appid", "YOUR_WECHAT_APP_ID");
	        // Besides building the order, this switches the SDK singleton's "webpay" option off
	        // and makes the recharge editable. Java evaluates the order argument first, so these
	        // settings apply before pay58Recharge starts.
	        Pay58.getInstance().setPayEnable("webpay", false);
	        Pay58.getInstance().setRechargeEditable(true);
	        return order;
	    }
	 
	 private Pay58ResultCallback callback = new Pay58ResultCallback() {

	        @Override
	        public void pay58ResultCallback(PayResult result) {
	            // 支付成功、失败、取消等各种支付返回结果回调
	            if (result.result == 0){
	            	mJSUtils.sendCmdToJs(currentJsCommand.getSessionId(), "0");
	            	
	            }
	            else{
	            	
	            	mJSUtils.sendCmdToJs(currentJsCommand.getSessionId(),"1");
	            }
	        	// The raw code is also kept as text for getResult.
	        	mResult = result.result + "";
	        }
	    };
	    
	 @Override
	public void onBackClick(View view) {
		 if (mWebView.canGoBack()) {
	            mWebView.goBack();
	        } else {
	        	finish();
	        }
	}
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Back is consumed (true) in both branches, so the default finish happens only through
         // the explicit call.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
             if (mWebView.canGoBack()) {
                 mWebView.goBack();
             } else {
            	 finish();
             }
             return true;
         }
         return super.onKeyDown(keyCode, event);
	 }

}
