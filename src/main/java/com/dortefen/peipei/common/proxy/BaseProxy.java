package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belnotec.imview.IMLogicManager;
import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 所有 Proxy 的基类。Proxy 做网络、IM 和数据库的工作，把结果包成 ProxyEntity，
 * 通过 callback 发到界面给的 Handler（BaseActivity/BaseFragment.getProxyCallbackHandler），
 * 界面在 onResponse 里按 action 处理。destroy 之后不再回调。
 */
public class BaseProxy {

    protected final String mTag = getClass().getSimpleName();

    /**
     * 接收结果的 Handler，可以为 null（此时结果不回调）
     */
    protected Handler mHandler;

    /**
     * 只用 Handler 创建时为应用的 Context（HomeTownSelectProxy、ChatProxy 都这样用它）
     */
    protected Context mContext;

    protected User user = User.getInstance();

    protected final IMLogicManager mLogicManager = IMLogicManager.getInstance();

    /**
     * 当前账号的数据库，登录后才打开
     */
    protected IMUserDaoMgr mUserDaoMgr = IMUserDaoMgr.getInstance();

    public BaseProxy(Handler proxyCallbackHandler) {
        this.mHandler = proxyCallbackHandler;
        this.mContext = App.getApp();
    }

    public BaseProxy(Handler proxyCallbackHandler, Context context) {
        this.mHandler = proxyCallbackHandler;
        this.mContext = context;
    }

    protected String getTag() {
        return mTag;
    }

    /**
     * 把结果发给界面的 Handler
     */
    protected void callback(ProxyEntity entity) {
        Handler handler = mHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = entity;
            handler.sendMessage(msg);
        }
    }

    protected void setResultDataAndCallback(String action, int errorCode, Object data) {
        callback(new ProxyEntity(action, errorCode, data));
    }

    /**
     * 界面销毁时调用，之后的结果不再发给界面
     */
    public void destroy() {
        mHandler = null;
    }

    /** The parameters of a request of the current user: its uid. */
    protected RequestParams userParams() {
        RequestParams params = new RequestParams();
        params.put("uid", String.valueOf(user.getUid()));
        return params;
    }

    /** Reads an answer whose respCode said yes (or a case the reader knows) into what goes to the screen. */
    protected interface Answer {
        ProxyEntity read(JSONObject json) throws Exception;
    }

    /** GETs the url; a failed request, a respCode the reader does not take, or an unreadable answer gives failAction. */
    protected void get(String url, RequestParams params, final String failAction, final Answer answer) {
        new HttpClient().get(url, params, response(failAction, answer));
    }

    /** POSTs the parameters to the url, the answer read as for get. */
    protected void post(String url, RequestParams params, final String failAction, final Answer answer) {
        new HttpClient().post(url, params, response(failAction, answer));
    }

    private HttpResponse response(final String failAction, final Answer answer) {
        return new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                ProxyEntity entity;
                try {
                    entity = answer.read(new JSONObject(new String(body, "UTF-8")));
                } catch (Exception e) {
                    entity = new ProxyEntity(failAction);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callback(new ProxyEntity(failAction));
            }
        };
    }
}
