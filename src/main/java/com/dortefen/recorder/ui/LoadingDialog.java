/*
 * A dialog that shows a loading layout centred in its window, with a message line that callers can
 * change, and that closes itself when its window loses focus.
 */
package com.dortefen.recorder.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dortefen.video.R;

public class LoadingDialog extends Dialog {

    TextView mMsgView;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.wbvs_g_loading_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        mMsgView = (TextView) findViewById(R.id.msg);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // If another window takes focus, such as a system dialog or a new activity, this dialog is
        // dismissed.
        if (!hasFocus) {
            dismiss();
        }
    }

    public void setMsgViewText(String text) {
        mMsgView.setText(text);
    }
}
