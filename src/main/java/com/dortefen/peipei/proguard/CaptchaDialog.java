/*
 * Builds the code dialog entirely in code as a vertical panel holding a fixed-size image, a text
 * field and a confirm button. It only forwards requests to ImageKeyPresenter and never reads their
 * results itself. New pictures and wrong-code reports come back from outside through
 * setCaptchaImage and onCheckFailed, and the owner shows and closes the dialog with showCaptcha
 * and dismissCaptcha.
 */
package com.dortefen.peipei.proguard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.job.activity.PhoneVerifyActivity;

/**
 * The picture code of the phone verification: the picture (a click asks a new one), the code typed in and a confirm
 * button that has the code checked; a wrong code clears the field.
 */
public class CaptchaDialog {

    private final Dialog dialog;
    private final ImageView image;
    private final EditText code;

    public CaptchaDialog(final PhoneVerifyActivity activity, final ImageKeyPresenter presenter, final String phone,
                         final String key) {
        dialog = new Dialog(activity);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        image = new ImageView(activity);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the key given at construction and passes the success and failure action
                // names along with it.
                presenter.requestVerifyImage(key, "GET_VCODE_IMAGE_SUCCESS", "GET_VCODE_IMAGE_FAILED");
            }
        });
        // 240 and 80 are raw pixels, not dp, so the image's on-screen size varies with screen
        // density.
        panel.addView(image, new LinearLayout.LayoutParams(240, 80));
        code = new EditText(activity);
        code.setHint("请输入图片中的验证码");
        panel.addView(code);
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected locally with a toast; anything else, even only spaces,
                // goes to the presenter together with the phone.
                if (code.getText().length() == 0) {
                    IMCustomToast.makeText(activity, "请输入验证码", IMCustomToast.TYPE_FAIL).show();
                } else {
                    presenter.checkVerifyImage(key, code.getText().toString(), phone);
                }
            }
        });
        panel.addView(confirm);
        dialog.setContentView(panel);
    }

    public void showCaptcha() {
        dialog.show();
    }

    public void setCaptchaImage(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void dismissCaptcha() {
        dialog.dismiss();
    }

    public void onCheckFailed() {
        // Clears only the field; the shown picture stays until a new bitmap is set.
        code.setText("");
    }
}
