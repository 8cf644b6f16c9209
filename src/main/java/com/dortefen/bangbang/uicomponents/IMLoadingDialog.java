/*
 * Builder collects the text, the cancelable flag and the busy flag, and create() inflates the
 * loading layout into a dialog themed alert_style and applies them. The builder keeps its
 * settings, so each create() call makes a new dialog with the same settings.
 */
package com.dortefen.bangbang.uicomponents;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 忙等对话框：一个转圈的进度条和一行提示文字。Built through Builder.
 */
public class IMLoadingDialog extends Dialog {

    public IMLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private final Context mContext;
        /**
         * Cancelable by default, so a builder left as it is makes a dialog that both the back key
         * and an outside touch can close.
         */
        private boolean mCancelable = true;
        private String mText;
        private boolean mOnBusy;

        public Builder(Context context) {
            mContext = context;
        }

        /** Whether the back key closes the dialog. */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        /**
         * A busy dialog stands for work in progress: a touch outside it never closes it, even
         * when it is cancelable by the back key.
         */
        public Builder setOnBusyDialog(boolean onBusy) {
            mOnBusy = onBusy;
            return this;
        }

        public IMLoadingDialog create() {
            IMLoadingDialog dialog = new IMLoadingDialog(mContext, R.style.alert_style);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.im_loading_dialog, null);
            TextView text = (TextView) layout.findViewById(R.id.im_loading_dialog_text);
            // With no text set, the text view is GONE, so it takes no space in the layout.
            if (mText == null) {
                text.setVisibility(View.GONE);
            } else {
                text.setText(mText);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(mCancelable);
            // An outside touch closes the dialog only when it is cancelable and not busy; e.g.
            // cancelable and busy lets the back key close it but not an outside touch.
            dialog.setCanceledOnTouchOutside(mCancelable && !mOnBusy);
            return dialog;
        }
    }
}
