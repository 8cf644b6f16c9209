/*
 * Simulates phone calls through Robolectric's telephony shadow and broadcasts to check that the
 * app recognises a boss's number. The ring helper empties the call log, sets the call state to
 * ringing and sends the phone-state broadcast. It then waits until PhoneStatusObserver holds a
 * looked-up value. The first test then ends the call and looks for the reminder activity among the
 * activities the app started. It checks that the reminder shows the company name and address. The
 * second test checks that a number with a +86 country code still matches a job's phone number.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.model.PhoneStatusObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** A call from a number that the backend knows as a boss's reminds the user, after the call, of that boss. */
@RunWith(RobolectricTestRunner.class)
public class BossCallRemindActivityTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void aCallFromABossNumberOpensTheReminderWithHisCompany() throws Exception {
        Backend backend = Stage.start().backend();
        backend.addAccount("13800138000", "secret");
        Backend.Company company = backend.addCompany(backend.addAccount("13800138005", "secret").userId, "优选商贸");
        company.address = "北京市朝阳区建国门外大街1号";
        Stage.login("13800138000", "secret");
        // The main activity is set up so the app is in its logged-in running state when the call
        // arrives.
        Robolectric.buildActivity(JobMainInterfaceActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = ring(app, "13800138005");
        // Returning to idle after ringing is the end of the call, which should trigger the
        // reminder.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // Runs the queued main-looper work, including the broadcast receivers, before looking at
        // started activities.
        shadowOf(Looper.getMainLooper()).idle();

        // Skips any other activities the app started until one carries the reminder action. If the
        // queue runs out, getNextStartedActivity returns null and the loop fails with a
        // NullPointerException.
        Intent remind = shadowOf(app).getNextStartedActivity();
        while (!"com.dortefen.peipei.job.BOSS_CALL_REMIND_ACTIVITY".equals(remind.getAction())) {
            remind = shadowOf(app).getNextStartedActivity();
        }
        // Builds the reminder from the app's own intent, so it gets the extras the app put there.
        BossCallRemindActivity shown = Robolectric.buildActivity(BossCallRemindActivity.class, remind).setup().get();
        assertEquals("优选商贸", ((TextView) shown.findViewById(R.id.boss_company_name_tv)).getText().toString());
        assertEquals(company.address, ((TextView) shown.findViewById(R.id.boss_company_location_tv)).getText().toString());
    }

    @Test
    public void aCallerNumberWithItsCountryCodeFindsTheBossOfItsJob() throws Exception {
        Backend backend = Stage.start().backend();
        backend.addAccount("13800138000", "secret");
        Backend.Company company = backend.addCompany(backend.addAccount("13800138005", "secret").userId, "优选商贸");
        // Only the job's phone number carries the country code, and the lookup must still find the
        // company that owns the job.
        backend.addJob(company, "销售代表", "13001").phone = "+8613800138005";
        Stage.login("13800138000", "secret");
        Robolectric.buildActivity(JobMainInterfaceActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // The caller number has the same +86 form; the lookup result is read directly from the
        // observer's value, without ending the call.
        ring(app, "+8613800138005");
        assertEquals("优选商贸", PhoneStatusObserver.getInstance().getVo().getCompanyName());
    }

    /** A call rings from the number, which is not in the phone's call log, until the app has looked it up. */
    private static ShadowTelephonyManager ring(Application app, String number) throws Exception {
        // An empty cursor for the call log, with a no-op close, keeps any call-log read from
        // finding entries.
        shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, new BaseCursor() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public void close() {
            }
        });
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

        // The shadow's state and the broadcast's extra both say ringing, so code that reads either
        // one agrees.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // The lookup is asynchronous; the helper returns only once the observer holds a value, so
        // callers can read it or end the call.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return PhoneStatusObserver.getInstance().getVo() != null;
            }
        }, 10000));
        return phone;
    }
}
