package com.dortefen.bangbang.uicomponents.customtoast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.bangbang.uicomponents.R;

/**
 * A toast with an icon for its kind: 1 success, 2 failure, anything else a warning.
 */
public class IMCustomToast {

    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL = 2;

    private final Toast mToast;

    private IMCustomToast(Toast toast) {
        mToast = toast;
    }

    public static IMCustomToast makeText(Context context, CharSequence text, int type) {
        return makeText(context, text, 2000, type);
    }

    /**
     * @param duration in milliseconds; more than two seconds shows the toast the long time
     */
    public static IMCustomToast makeText(Context context, CharSequence text, int duration, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_custom_toast, null);
        ((TextView) view.findViewById(R.id.im_custom_toast_text)).setText(text);
        int icon;
        if (type == TYPE_SUCCESS) {
            icon = R.drawable.im_toast_success;
        } else if (type == TYPE_FAIL) {
            icon = R.drawable.im_toast_fail;
        } else {
            icon = R.drawable.im_toast_alert;
        }
        ((ImageView) view.findViewById(R.id.im_custom_toast_icon)).setImageResource(icon);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return new IMCustomToast(toast);
    }

    public void show() {
        mToast.show();
    }
}
