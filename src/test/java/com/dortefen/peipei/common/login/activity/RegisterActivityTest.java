package com.dortefen.peipei.common.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** Registering from the login screen: the SMS code, the picture code when the server asks for it, the account, the login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String MOBILE = "13912345678";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void registersWithTheSmsAndPictureCodesAndLogsInOnTheMainScreen() throws Exception {
        backend.smsCodesBeforePictureCode = 0;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Stage.launch()).setup().get();
        login.findViewById(R.id.registered).performClick();
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The register screen fetches the public key when it opens, and the password cannot be
        // sent until that key is there.
        assertTrue(theKeyArrives());

        type(register, R.id.mRegisterMobileET, MOBILE);
        register.findViewById(R.id.mAuthCodeTV).performClick();
        Dialog alert = Stage.awaitDialogWith(R.id.mRegisterAlertAuthET);
        ((TextView) alert.findViewById(R.id.mRegisterAlertAuthET)).setText(backend.pictureCodes.values().iterator().next());
        alert.findViewById(R.id.mRegisterAlertBt).performClick();
        typeTheSmsCodeAndPassword(register);
        register.findViewById(R.id.mRegisterBT).performClick();
        Stage.awaitFinished(register);
        assertEquals("peipei123", backend.accounts.get(MOBILE).password);

        // the login screen opens with the new account filled in, and logs it in
        final LoginActivity next = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        // Taps wubalogin and then the login button, using the account that the register screen's
        // intent filled in.
        next.findViewById(R.id.wubalogin).performClick();
        next.findViewById(R.id.login_login_button).performClick();
        Stage.awaitFinished(next);
        Intent main = shadowOf(next).getNextStartedActivity();
        assertEquals(JobMainInterfaceActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(backend.accounts.get(MOBILE).userId, User.getInstance().getUid());
    }

    @Test
    public void withoutThePublicKeyThePasswordIsNotSentAndTheKeyIsAskedForAgain() throws Exception {
        backend.publicKeyRefusals = 1;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return backend.publicKeyRefusals == 0;
            }
        }, 10000));
        type(register, R.id.mRegisterMobileET, MOBILE);
        register.findViewById(R.id.mAuthCodeTV).performClick();
        typeTheSmsCodeAndPassword(register);
        // This tap happens while there is no key, so no account may be created. The screen must
        // also ask for the key again, which theKeyArrives then waits for.
        register.findViewById(R.id.mRegisterBT).performClick();
        assertTrue(theKeyArrives());
        assertFalse(backend.accounts.containsKey(MOBILE));

        // Once the key has arrived, the same tap registers the account.
        register.findViewById(R.id.mRegisterBT).performClick();
        Stage.awaitFinished(register);
        assertEquals("peipei123", backend.accounts.get(MOBILE).password);
    }

    /**
     * RegisterActivity.publicKey is a static field, and an empty string there means no key yet.
     */
    private static boolean theKeyArrives() throws Exception {
        return Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return RegisterActivity.publicKey.length() > 0;
            }
        }, 10000);
    }

    /** Waits for the SMS code that the stand-in sent to MOBILE and types it with the password. */
    private void typeTheSmsCodeAndPassword(RegisterActivity register) throws Exception {
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return backend.smsCodes.containsKey(MOBILE);
            }
        }, 10000));
        type(register, R.id.mAuthocodeET, backend.smsCodes.get(MOBILE));
        type(register, R.id.mRegisterPwdET, "peipei123");
    }

    private static void type(RegisterActivity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
