/*
 * Shows a dialog at the bottom with text buttons, one per entry of the parallel TITLES and
 * PLATFORMS arrays plus a cancel button, and hands each press back to the caller's
 * OnClickSharePlatform. The caller answers through the ShareClickListenerCallBack it receives.
 * PlatformCallBack tags the returned ShareInfo with the pressed platform and shares it through
 * ShareProxy, while CancelCallBack only reports onCancel. The listeners are set only by open, so
 * showing the panel any other way makes a platform press do nothing.
 */
package com.dortefen.peipei.common.share.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.share.model.OnClickSharePlatform;
import com.dortefen.peipei.common.share.model.ShareCallBack;
import com.dortefen.peipei.common.share.model.ShareClickListenerCallBack;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.share.model.SharePlatform;
import com.dortefen.peipei.common.share.proxy.ShareProxy;
import com.dortefen.peipei.proguard.IShareDialog;

/**
 * 分享面板：每个分享渠道一个按钮，另有取消。点一个渠道后面板关闭，调用方按渠道准备好要分享的内容，
 * 交回的 ShareInfo 标上该渠道后经 ShareProxy 分享，结果报给调用方的 ShareCallBack（可以为 null）。
 */
public class PTShareFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "PTShareFragment";

    /**
     * Entry i of TITLES labels the button for PLATFORMS[i], and i is also the button id, so both
     * arrays must keep the same length and order.
     */
    private static final String[] TITLES = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "短信"};
    private static final SharePlatform[] PLATFORMS = {SharePlatform.WEIXIN, SharePlatform.WEIXIN_ZONE,
            SharePlatform.QQ, SharePlatform.Q_ZONE, SharePlatform.SINA_WEIBO, SharePlatform.SHORT_MESSAGE};
    /**
     * This id lies outside the platform indices 0 to 5, so it cannot collide with a platform id.
     */
    private static final int CANCEL_ID = 100;

    private ShareCallBack mShareCallBack;
    private OnClickSharePlatform mOnClickSharePlatform;
    /**
     * The application context is taken in onCreateDialog, so what is handed to ShareProxy after a
     * press is not the dialog's activity.
     */
    private Context mAppContext;

    private DialogInterface.OnDismissListener mOnDismissListener;

    /** Told when the panel closes. */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The outside listener is told after the fragment's own dismiss handling.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public void open(FragmentManager manager, ShareCallBack shareCallBack, OnClickSharePlatform onClickSharePlatform) {
        mShareCallBack = shareCallBack;
        mOnClickSharePlatform = onClickSharePlatform;
        show(manager, TAG);
    }

    /** The same panel, the platform listener given first. */
    public void show(FragmentManager manager, OnClickSharePlatform onClickSharePlatform, ShareCallBack shareCallBack) {
        open(manager, shareCallBack, onClickSharePlatform);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mAppContext = getActivity().getApplicationContext();
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < TITLES.length; i++) {
            panel.addView(createButton(TITLES[i], i));
        }
        panel.addView(createButton(getString(R.string.cancel), CANCEL_ID));
        dialog.setContentView(panel);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private TextView createButton(String title, int id) {
        TextView button = new TextView(getActivity());
        button.setId(id);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(id == CANCEL_ID ? 0xFF999999 : 0xFF333333);
        // Converts 48 dp to pixels, e.g. 96 px at density 2.0; the cast drops any fraction.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The panel closes before the caller is called, and dismissAllowingStateLoss lets it close
        // even after the activity has saved its state.
        dismissAllowingStateLoss();
        if (id == CANCEL_ID) {
            // A listener that also implements IShareDialog.ShareDialogItemClickListener hears the
            // cancel twice: onClickCancel here and OnClickListenerCancle below.
            if (mOnClickSharePlatform instanceof IShareDialog.ShareDialogItemClickListener) {
                ((IShareDialog.ShareDialogItemClickListener) mOnClickSharePlatform).onClickCancel(getDialog());
            }
            if (mOnClickSharePlatform != null) {
                mOnClickSharePlatform.OnClickListenerCancle(new CancelCallBack());
            }
            return;
        }
        if (mOnClickSharePlatform == null) {
            return;
        }
        // id is 0 to 5 here, since only the cancel button has another id.
        ShareClickListenerCallBack callBack = new PlatformCallBack(PLATFORMS[id]);
        switch (PLATFORMS[id]) {
        case WEIXIN:
            mOnClickSharePlatform.OnClickListenerWX(callBack);
            break;
        case WEIXIN_ZONE:
            mOnClickSharePlatform.OnClickListenerWXZone(callBack);
            break;
        case QQ:
            mOnClickSharePlatform.OnClickListenerQQ(callBack);
            break;
        case Q_ZONE:
            mOnClickSharePlatform.OnClickListenerQZone(callBack);
            break;
        case SINA_WEIBO:
            mOnClickSharePlatform.OnClickListenerSinaWB(callBack);
            break;
        // The default branch serves SHORT_MESSAGE, the only platform not named above.
        default:
            mOnClickSharePlatform.OnClickListenerMessage(callBack);
            break;
        }
    }

    /**
     * Receives the content the caller prepared for one platform and shares it there.
     */
    private class PlatformCallBack implements ShareClickListenerCallBack {

        private final SharePlatform mPlatform;

        PlatformCallBack(SharePlatform platform) {
            mPlatform = platform;
        }

        @Override
        public void onSuccess(ShareInfo info) {
            // A caller that returns no content is treated as a failed share.
            if (info == null) {
                onError(null);
                return;
            }
            // The platform always comes from the pressed button and overrides any platform the
            // caller set.
            info.setSharePlatform(mPlatform);
            new ShareProxy(mAppContext).share(info, mShareCallBack);
        }

        @Override
        public void onError(ShareInfo info) {
            // With no callback of the caller, ShareProxy shows the error itself.
            if (mShareCallBack != null) {
                mShareCallBack.onError(info, mAppContext.getString(R.string.share_failed));
            } else {
                new ShareProxy(mAppContext).onError(info, null);
            }
        }
    }

    /**
     * The cancel button shares nothing; it only reports the cancel.
     */
    private class CancelCallBack implements ShareClickListenerCallBack {

        @Override
        public void onSuccess(ShareInfo info) {
            if (mShareCallBack != null) {
                mShareCallBack.onCancel(info);
            }
        }

        @Override
        public void onError(ShareInfo info) {
            // An error while cancelling is reported as a cancel as well.
            onSuccess(info);
        }
    }
}
