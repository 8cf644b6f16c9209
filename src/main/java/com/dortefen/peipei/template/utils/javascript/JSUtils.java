/*
 * Dispatches commands from the web page to Java handlers by reflection. onJSCommand searches this
 * class's public methods for a @JavaScriptMethod whose jsCmd equals the command's cmd. It posts a
 * call to the first one it finds onto the handler's thread, passing a request and a response built
 * from the command. A command with no match is only logged. Each handler takes (JavaScriptRequest,
 * JavaScriptResponse), and sendCmdToJs sends replies back to the page.
 */
package com.dortefen.peipei.template.utils.javascript;

import com.dortefen.peipei.common.utils.javascript.JSCommand;
import com.dortefen.peipei.common.utils.javascript.JavaScriptMethod;
import com.dortefen.peipei.common.utils.javascript.JavaScriptRequest;
import com.dortefen.peipei.common.utils.javascript.JavaScriptResponse;
import com.dortefen.peipei.common.utils.javascript.JavaScriptUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.WebRechargeActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 网页（H5）发给 app 的命令的分发：每条命令交给标注了同名 @JavaScriptMethod 的方法，在 handler 的线程（主线程）里执行；
 * 回给网页的数据经 JavaScriptUtils.sendCmdToWebPage 送到网页的 onBangBangMAppResponse
 */
public class JSUtils extends JavaScriptUtils {
	private static final String TAG = "JSUtils";

	public void onJSCommand(final JSCommand command) {
		// getClass is the runtime class, so a subclass's public handlers are found too. getMethods
		// returns them in no set order, so each jsCmd should be on just one method.
		for (final Method method : getClass().getMethods()) {
			JavaScriptMethod jsMethod = method.getAnnotation(JavaScriptMethod.class);
			if (jsMethod != null && jsMethod.jsCmd().equals(command.getCmd())) {
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						try {
							method.invoke(JSUtils.this, new JavaScriptRequest(command),
									new JavaScriptResponse(JSUtils.this, command));
						} catch (Exception e) {
							Logger.e(TAG, "js command failed", command, e);
						}
					}
				});
				// Stops at the first match, so only one handler runs for a command.
				return;
			}
		}
		Logger.d(TAG, "unknown js command", command);
	}

	public void sendCmdToJs(String sessionId, String data) {
		sendCmdToWebPage(sessionId, data);
	}

	/**
	 * 充值：参数为 [充值类型, 支付来源]
	 */
	@JavaScriptMethod(jsCmd = JSCommand.PAY)
	public void pay(JavaScriptRequest request, JavaScriptResponse response) {
		// Needs at least two params, each turned into text with String.valueOf; with fewer, the
		// call throws and is only logged. Outside WebRechargeActivity the command does nothing.
		ArrayList<Object> args = request.getParams();
		if (request.getJc().getActivity() instanceof WebRechargeActivity) {
			((WebRechargeActivity) request.getJc().getActivity()).showRecharge(request.getJc(),
					String.valueOf(args.get(0)), String.valueOf(args.get(1)));
		}
	}

	@JavaScriptMethod(jsCmd = JSCommand.FINISH_VIEW)
	public void finishView(JavaScriptRequest request, JavaScriptResponse response) {
		request.getJc().getActivity().finish();
	}

	/**
	 * 网页的日志：参数为 [标签, 内容]
	 */
	@JavaScriptMethod(jsCmd = JSCommand.REPORT_LOG)
	public void reportLog(JavaScriptRequest request, JavaScriptResponse response) {
		ArrayList<Object> args = request.getParams();
		// Logged in every activity; only WebRechargeActivity also shows the message.
		Logger.d(TAG, args);
		if (request.getJc().getActivity() instanceof WebRechargeActivity) {
			((WebRechargeActivity) request.getJc().getActivity()).showTest(String.valueOf(args.get(0)),
					String.valueOf(args.get(1)));
		}
	}
}
