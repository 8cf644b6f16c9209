package com.dortefen.peipei.common.login.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.job.proxy.JobSpecialProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpecialProxyFactoryTest {

    @Test
    public void theJobIndustryLoginLeadsIntoTheJobMainScreen() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();

        ISpecialProxy proxy = SpecialProxyFactory.create(4, new Handler(), login);
        proxy.httpLoginSuccess(null);

        assertTrue(proxy instanceof JobSpecialProxy);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(JobMainInterfaceActivity.class.getName(), started.getComponent().getClassName());
    }
}
