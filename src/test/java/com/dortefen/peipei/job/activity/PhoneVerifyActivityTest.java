/*
 * Runs phone verification against a BackendServer stub. The user is signed in and given a profile,
 * the field's delete icon is tapped with a synthetic touch, and the code button then opens a
 * picture-code dialog whose answer is read back from the backend. Confirming it makes the backend
 * record an SMS code for the phone, after which the same button is disabled and shows a countdown.
 * Typing that SMS code and pressing the head bar's right button finishes the screen and sets the
 * profile's phone; tearDown stops the server started in the test.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.BackendServer;

/**
 * The phone verification: the picture code asked for a phone is checked, which sends the SMS code and counts down
 * to a resend; the SMS code typed in verifies the phone for the user. A field's delete icon clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyActivityTest {

    @After
    public void tearDown() {
        BackendServer.stopRunning();
    }

    @Test
    public void sendsAndChecksACode() throws Exception {
        final Backend backend = BackendServer.start().backend();
        // Sign-in and the profile must exist before the activity is built, and the profile is
        // where the final assertion reads the phone from.
        Stage.signIn(backend, 10001L);
        backend.addProfile(10001L);
        final PhoneVerifyActivity screen = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        EditText phone = (EditText) screen.findViewById(R.id.phone_verify_delete_edittext);
        phone.requestFocus();
        phone.setText("13800000000");
        long now = SystemClock.uptimeMillis(); // a tap on the delete icon at the field's right
        // Only an ACTION_UP is sent, one pixel inside the right padding at mid height (x = width -
        // paddingRight - 1), which is where the delete icon is expected to catch it.
        phone.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                phone.getWidth() - phone.getPaddingRight() - 1, phone.getHeight() / 2f, 0));
        assertEquals("", phone.getText().toString());
        phone.setText("13900001111");
        // This button both asks for the code and, once the code is sent, shows the countdown,
        // which is why it is looked up again as resend.
        screen.findViewById(R.id.phone_verify_code_btu).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getLatestDialog is null until some dialog has been shown, hence the null check
                // before isShowing.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        }, 5000));
        Dialog captcha = ShadowDialog.getLatestDialog();
        // The content view's first child is the panel, and its child at index 1 is filled as the
        // picture-code field with the first code the backend holds; both rely on that layout and
        // on exactly one code having been issued.
        View panel = ((ViewGroup) captcha.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) ((ViewGroup) panel).getChildAt(1)).setText(backend.pictureCodes.values().iterator().next());
        Stage.clickText(panel, "确定");
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // smsCodes is keyed by phone number, so its entry appears only for the number
                // typed above.
                return backend.smsCodes.containsKey("13900001111");
            }
        }, 5000));
        final Button resend = (Button) screen.findViewById(R.id.phone_verify_code_btu);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() { // the server keeps the code before its answer arrives
            public Boolean call() {
                return !resend.isEnabled();
            }
        }, 3000));
        assertTrue(Stage.idleUntil(new Callable<Boolean>() { // its timer counts the seconds down
            public Boolean call() {
                // The exact text is compared, so the wait succeeds only while the countdown reads
                // this value.
                return "倒计时:58s".equals(resend.getText().toString());
            }
        }, 3000));

        ((EditText) screen.findViewById(R.id.phone_verify_code_edittext)).setText(backend.smsCodes.get("13900001111"));
        // The right head-bar button submits the SMS code that was just copied from
        // backend.smsCodes.
        screen.findViewById(R.id.head_bar_right_button).performClick();
        Stage.awaitFinished(screen);
        // The phone is read from the backend profile, not from the screen, so this checks what the
        // server stored.
        assertEquals("13900001111", backend.profile(10001L).phone);
    }
}
