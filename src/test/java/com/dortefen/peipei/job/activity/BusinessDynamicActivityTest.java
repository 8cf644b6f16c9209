/*
 * Opens the district dynamics screen for one district of the backend's places. Two dynamics are
 * seeded, but only one carries that district. The test checks that the newest grid lists that
 * dynamic's id alone.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Backend;

/** A district's dynamics, as a dynamic's district tag opens them. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDynamicActivityTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void showsTheDynamicsOfTheDistrict() throws Exception {
        Backend backend = Stage.start().backend();
        long me = Stage.login(backend, "13800138000", "小配").userId;
        String picture = Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000")));
        // Takes the first place under "1", then the first place under that; that inner place is
        // the district.
        Backend.Place circle = backend.placesIn(backend.placesIn("1").get(0).id).get(0);
        Backend.Dynamic there = backend.addDynamic(me, picture);
        there.districtId = circle.id;
        // A second dynamic with no district must not appear.
        backend.addDynamic(me, picture);
        BusinessDynamicActivity screen = Robolectric.buildActivity(BusinessDynamicActivity.class, new Intent()
                .putExtra("BUSINESS_KEY", circle.id).putExtra("BUSINESS_NAME_KEY", circle.name)).setup().get();

        // A single id, with no separator, proves the other dynamic was left out.
        assertEquals(String.valueOf(there.id), DynamicLists.ids(DynamicLists.grid(screen, "newest")));
    }
}
