/*
 * Loads in-app pages and runs commands that the pages send. init must run before loading: it turns
 * on JavaScript and DOM storage, keeps links inside this view, and exposes an object named "app"
 * whose executeCmd posts each command string to the main thread. Both loadUrl overrides record the
 * host of the page address as mAppHost. onJSCommand runs a command only while the current page's
 * host equals mAppHost. It then looks for a public method on the activity annotated for that
 * command and calls it through reflection, falling back to the built-in finish and log commands
 * when no such method exists.
 */
package com.dortefen.peipei.common.view.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.javascript.JSCommand;
import com.dortefen.peipei.common.utils.javascript.JavaScriptMethod;
import com.dortefen.peipei.common.utils.javascript.JavaScriptRequest;
import com.dortefen.peipei.common.utils.javascript.JavaScriptResponse;
import com.dortefen.peipei.common.utils.javascript.JavaScriptUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * App内的网页：init(activity)打开JavaScript、页面内跳转，并提供JS对象“app”（executeCmd(命令JSON或其Base64)）。
 * 命令交给页面上标了@JavaScriptMethod(jsCmd=命令)的方法（参数为JavaScriptRequest、JavaScriptResponse）处理，
 * 页面没有这样的方法时，bb_finishView关闭页面，bb_reportLog上报参数；只执行App所加载网址那个主机的页面发来的命令。
 * ppuLoadUrl带着用户的PPU cookie加载网址。
 */
public class RichWebView extends WebView {

    private static final String TAG = "RichWebView";

    /**
     * Set by init; until then it is null and every command is ignored.
     */
    private Activity mActivity;
    private JavaScriptUtils mJavaScriptUtils;
    /** The host of the address that the app loaded; only its pages may send commands. */
    private String mAppHost;

    public RichWebView(Context context) {
        super(context);
    }

    public RichWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(Activity activity) {
        mActivity = activity;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接在本页面内打开
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient());

        // The utilities get the activity, this view and a main-thread handler, and the response
        // object later uses them to answer the page.
        mJavaScriptUtils = new JavaScriptUtils();
        mJavaScriptUtils.setActivity(activity);
        mJavaScriptUtils.setWebView(this);
        mJavaScriptUtils.setHandler(new Handler(Looper.getMainLooper()));
        // Pages reach this object as window.app; only methods marked with @JavascriptInterface can
        // be called from script.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void executeCmd(final String cmd) {
                // The bridge method is called on a WebView background thread; posting to the main
                // looper lets onJSCommand call getUrl and the activity safely on the UI thread.
                mJavaScriptUtils.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onJSCommand(cmd);
                    }
                });
            }
        }, "app");
    }

    /**
     * 网页显示在本控件自身上
     */
    public WebView getOrignalWebView() {
        return this;
    }

    /**
     * 把用户的PPU写进该网址的cookie，并随请求头带上，再加载；空网址不加载
     */
    public void ppuLoadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // With an empty PPU the address loads with no cookie set and no extra header.
        String ppu = User.getInstance().getPPU();
        Map<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(ppu)) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // The PPU string is used unchanged as the cookie for this address and as the cookie
            // header value.
            cookieManager.setCookie(url, ppu);
            // flush writes the cookie store to persistent storage before the page request starts.
            cookieManager.flush();
            headers.put("cookie", ppu);
        }
        // This goes through the two-argument override below, which records the host.
        loadUrl(url, headers);
    }

    @Override
    public void loadUrl(String url) {
        // A javascript: address (JavaScriptUtils' answers to the page) loads no page.
        if (!url.startsWith("javascript:")) {
            // An address with no host, such as about:blank, sets mAppHost to null.
            mAppHost = Uri.parse(url).getHost();
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Unlike the one-argument form, this records the host of every address it is given.
        mAppHost = Uri.parse(url).getHost();
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void onJSCommand(String json) {
        // A page of another host, reached by a link, gets no command run.
        if (TextUtils.isEmpty(json) || mActivity == null
                || !TextUtils.equals(mAppHost, Uri.parse(String.valueOf(getUrl())).getHost())) {
            return;
        }
        JSCommand command = new JSCommand();
        command.initWidthJSONString(json);
        // A command with no name is dropped.
        if (command.getCmd() == null) {
            return;
        }
        if (mActivity instanceof BaseActivity) {
            command.setActivity((BaseActivity) mActivity);
        }
        JavaScriptRequest request = new JavaScriptRequest(command);
        JavaScriptResponse response = new JavaScriptResponse(mJavaScriptUtils, command);
        // getMethods lists public methods, inherited ones included; the first one annotated with a
        // matching jsCmd wins. It must accept a request and a response, or invoke throws and the
        // error is logged.
        for (Method method : mActivity.getClass().getMethods()) {
            JavaScriptMethod annotation = method.getAnnotation(JavaScriptMethod.class);
            if (annotation != null && command.getCmd().equals(annotation.jsCmd())) {
                try {
                    method.invoke(mActivity, request, response);
                } catch (Exception e) {
                    Log.e(TAG, "js command " + command.getCmd() + " failed", e);
                }
                // Even when the call failed, the command counts as handled, so the built-in
                // fallbacks below are not tried.
                return;
            }
        }
        if (JSCommand.FINISH_VIEW.equals(command.getCmd())) {
            mActivity.finish();
        } else if (JSCommand.REPORT_LOG.equals(command.getCmd())) {
            // Only the first argument is logged; with no arguments nothing is logged.
            if (command.getArgs() != null && !command.getArgs().isEmpty()) {
                Logger.trace(String.valueOf(command.getArgs().get(0)));
            }
        } else {
            Log.w(TAG, "unhandled js command " + command);
        }
    }
}
