package com.dortefen.peipei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.peipei.common.login.activity.LaunchActivity;
import com.dortefen.peipei.common.model.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The app's start (README "Start"; not part of the test run): the backend and IM stand-ins with the demo data of
 * stubs/demo.json (the demo account among its users; its location is the device position unless baidu.location is set), then
 * App and LaunchActivity under Robolectric. Each screen that the start opens is opened in turn until one stays; that
 * screen is printed: its activity class and its visible text views (id and text). With -Dstart.autologin=true the demo account is in the
 * login history, as after an earlier login, so the start logs it in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static final String DEMO_ACCOUNT = "13800138000";
    static final String DEMO_PASSWORD = "peipei123";

    @Test
    public void start() throws Exception {
        String location = Stage.start().backend().loadSeed("stubs/demo.json");
        if (System.getProperty("baidu.location") == null && location != null) {
            System.setProperty("baidu.location", location);
        }
        if (Boolean.getBoolean("start.autologin")) {
            Stage.saveAccount(DEMO_ACCOUNT, DEMO_PASSWORD);
        }
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        while (true) {
            final Activity current = screen;
            Stage.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return current.isFinishing();
                }
            }, 15000);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (!current.isFinishing() || next == null) {
                break;
            }
            // the next screen asks for the conversations once the IM login (which runs beside the launch) is done
            Stage.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return !Boolean.getBoolean("start.autologin") || User.getInstance().isOnline();
                }
            }, 10000);
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        StringBuilder out = new StringBuilder("\n=== Screen: " + screen.getClass().getName() + "\n");
        texts(screen.getWindow().getDecorView(), out);
        System.out.println(out.append("===\n"));
        Stage.stop();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append("  ").append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                out.append(" ").append(view.getResources().getResourceEntryName(view.getId()));
            }
            out.append(": ").append(text.getText().length() > 0 || text.getHint() == null ? text.getText() : text.getHint()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
