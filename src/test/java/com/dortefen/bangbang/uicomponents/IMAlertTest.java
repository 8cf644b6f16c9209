/*
 * Shows an alert through IMAlert.initializeAlert on a fresh activity, with a title, a positive and
 * a negative button, and a click listener. setUp checks the texts on the dialog's own views. The
 * tests then click each button and check which click reaches the listener and that the dialog
 * closes. A last test builds an alert with only a positive button and shows that its negative
 * button still closes it.
 */
package com.dortefen.bangbang.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** IMAlert.initializeAlert, as the feedback screen uses it: title, two buttons, click callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMAlertTest {

    /**
     * Stays null unless the listener runs, so a null result proves that no click callback
     * happened.
     */
    private Integer clicked;
    private Dialog alert;

    @Before
    public void showAlert() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two nulls leave out the parts of the alert that these tests do not check.
        IMAlert.initializeAlert(activity, "提交成功", null, "确定", "返回", null,
                new IMAlertClickListener(true, null) {
                    @Override
                    protected void alertClick(View view, int which, Object data) {
                        clicked = which;
                    }
                });
        // initializeAlert does not return the dialog, so the test takes it as the latest dialog
        // shown.
        alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("提交成功", ((TextView) alert.findViewById(R.id.im_alert_title)).getText().toString());
        assertEquals("确定", ((Button) alert.findViewById(R.id.im_alert_positive)).getText().toString());
        assertEquals("返回", ((Button) alert.findViewById(R.id.im_alert_negative)).getText().toString());
    }

    @Test
    public void positiveButtonCallsBackAndCloses() {
        alert.findViewById(R.id.im_alert_positive).performClick();
        // The listener reports the positive click with DialogInterface's BUTTON_POSITIVE code.
        assertEquals(Integer.valueOf(DialogInterface.BUTTON_POSITIVE), clicked);
        assertFalse(alert.isShowing());
    }

    @Test
    public void negativeButtonOnlyCloses() {
        alert.findViewById(R.id.im_alert_negative).performClick();
        // The negative button dismisses the dialog without calling the listener, so clicked stays
        // null.
        assertNull(clicked);
        assertFalse(alert.isShowing());
    }

    @Test
    public void theDefaultCancelButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No negative button is set here, yet the layout's negative view exists and closes the
        // dialog when clicked.
        IMAlert only = new IMAlert.Builder(activity).setTitle("提示").setPositiveButton("确定", null).create();
        only.show();
        only.findViewById(R.id.im_alert_negative).performClick();
        assertFalse(only.isShowing());
    }
}
