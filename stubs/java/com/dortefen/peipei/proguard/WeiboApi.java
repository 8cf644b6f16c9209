package com.dortefen.peipei.proguard;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's share API: an installed Weibo with no Weibo service behind it. A message that Weibo
 * would take is accepted and goes nowhere, other messages fail; like Weibo, the answer comes back by starting the
 * sharing activity again (single top) with the answer in the extras, which handleIntent turns back into a
 * ShareResult for the activity's ShareListener.
 */
public class WeiboApi {

    private static final String CODE = "_weibo_resp_errcode";
    private static final String MESSAGE = "_weibo_resp_errstr";
    private static final String TRANSACTION = "_weibo_transaction";

    private final String appKey;
    private boolean registered;

    WeiboApi(String appKey) {
        this.appKey = appKey;
    }

    public boolean register() {
        registered = true;
        return true;
    }

    public boolean share(Activity activity, ShareRequest request, AuthInfo authInfo, String accessToken,
            AuthListener listener) {
        if (!registered || request.message == null) {
            return false;
        }
        boolean ok = request.message.checkArgs();
        Intent answer = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        answer.putExtra(CODE, ok ? 0 : 2).putExtra(TRANSACTION, request.transactionId);
        if (!ok) {
            answer.putExtra(MESSAGE, "分享内容不全");
        }
        activity.startActivity(answer);
        return true;
    }

    /** Hands Weibo's answer in the intent to the listener; false when the intent carries none. */
    public boolean handleIntent(Intent intent, ShareListener listener) {
        if (intent == null || !intent.hasExtra(CODE)) {
            return false;
        }
        ShareResult result = new ShareResult();
        result.resultCode = intent.getIntExtra(CODE, 2);
        result.errorMessage = intent.getStringExtra(MESSAGE);
        result.transactionId = intent.getStringExtra(TRANSACTION);
        listener.onShareComplete(result);
        return true;
    }

    /** The Weibo SDK's response handler: gets the answer of a share. */
    public interface ShareListener {
        void onShareComplete(ShareResult result);
    }
}
