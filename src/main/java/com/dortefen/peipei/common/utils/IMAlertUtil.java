/*
 * Builds IMAlert dialogs in one fixed white style. Each of the four shorter createAlert overloads
 * fills in defaults and passes through to the eight-argument version. The defaults are: no title
 * where none is given, no negative button and no custom content view. When no positive listener is
 * supplied, a new IMAlertClickListener(true, null) is used.
 */
package com.dortefen.peipei.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlertClickListener;
import com.dortefen.peipei.R;

public class IMAlertUtil {
    public static IMAlert createAlert(Context context, String message, String postiveLabel) {
        return createAlert(context, message, postiveLabel, new IMAlertClickListener(true, null));
    }

    public static IMAlert createAlert(Context context, String message, String positiveLabel, IMAlertClickListener positiveClickListener) {

        return createAlert(context, null, message, positiveLabel, null, null, positiveClickListener, null);
    }

    public static IMAlert createAlert(Context context, CharSequence title, String message, String positiveLable) {
        return createAlert(context, title, message, positiveLable, new IMAlertClickListener(true, null));
    }

    public static IMAlert createAlert(Context context, CharSequence title, String message, String positiveLable, IMAlertClickListener postClickListener) {
        return createAlert(context, title, message, positiveLable, null, null, postClickListener, null);
    }

    public static IMAlert createAlert(Context context, CharSequence title, String message,
                                      String postTitle, String negativeTitle,  View contentVeiw,
                                      IMAlertClickListener postClickListener, IMAlertClickListener negaClickListener) {
        // Builds the dialog with editing off and the app's alert styles, then sets title, message
        // and content view; null values go to the builder as they are.
        IMAlert.Builder builder = new IMAlert.Builder(context);
        builder.setEditable(false);
        builder.setTitleStyle(R.style.custom_alert_title_style);
        builder.setAlertTheme(R.style.custom_white_alert_style);
        builder.setButtonStyle(R.drawable.alert_white_button_background);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setContentView(contentVeiw);
        builder.setPositiveButton(postTitle, postClickListener);
        // The negative button appears only when StringUtils reports negativeTitle as both not
        // blank and not empty. Otherwise the button is hidden with View.GONE and negaClickListener
        // is ignored.
        if (StringUtils.isNotBlank(negativeTitle) && StringUtils.isNotEmpty(negativeTitle)) {
            builder.setNegativeButton(negativeTitle, negaClickListener);
        } else {
            builder.setIsShowNegativeButton(View.GONE);
        }
        IMAlert alert = builder.create();
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back dismisses the dialog on a first key event and ignores auto-repeats.
                // Returning false leaves the event unconsumed, so the dialog's own back handling
                // still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getRepeatCount() == 0) {
                        dialog.dismiss();
                    }

                }
                return false;
            }
        });
        return alert;
    }
}
