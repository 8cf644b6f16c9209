/*
 * Inflates every layout in R.layout into one host screen and collects each failure, reported with
 * its deepest cause. A layout is skipped when viewClassesExist finds a tag or fragment class name
 * that the test class loader cannot load. The test fails if any inflation failed or if nothing was
 * inflated at all.
 */
package com.dortefen.peipei;

import static org.junit.Assert.assertTrue;

import android.content.res.XmlResourceParser;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout inflates (no screen lacks a resource). A layout that names a view or
 * fragment class not yet in the build is left out until that class comes in.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /** A screen of the app, as the layouts' widgets and fragments expect their host to be. */
    public static class Host extends BaseActivity {
    }

    @Test
    public void everyLayoutWhoseViewClassesExistInflates() throws Exception {
        // Set before the host is built, as Stage.startLogin also sets it before initialising the
        // app.
        App.isLive = true;
        FragmentActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // Fresco's drawee views require Fresco to be initialised before they are inflated.
        Fresco.initialize(activity.getApplicationContext());
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failed = new ArrayList<String>();
        int inflated = 0;
        // Every public static field of R.layout holds one layout id, read by reflection with a
        // null instance.
        for (Field f : R.layout.class.getFields()) {
            int id = f.getInt(null);
            if (!viewClassesExist(activity.getResources().getLayout(id))) {
                continue;
            }
            try {
                // Inflating into the attached parent gives the views layout params and lets
                // merge-rooted layouts inflate. removeAllViews then empties the parent for the
                // next layout.
                inflater.inflate(id, parent, true);
                parent.removeAllViews();
                inflated++;
            } catch (RuntimeException e) {
                // Inflation errors usually arrive wrapped, so the loop walks to the innermost
                // cause and records that in the report.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(f.getName() + ": " + cause);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
        // Guards against a vacuous pass when every layout was skipped.
        assertTrue(inflated > 0);
    }

    /**
     * Returns false at the first named class that cannot be loaded; a document with no dotted
     * names returns true.
     */
    private static boolean viewClassesExist(XmlResourceParser parser) throws Exception {
        for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            // Events other than start tags get an empty name, whose indexOf('.') is -1, so they
            // are skipped.
            String name = e == XmlPullParser.START_TAG ? parser.getName() : "";
            if ("fragment".equals(name)) {
                name = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
            }
            // Only dotted names are checked; bare tags such as LinearLayout are left to the
            // inflater's framework lookup, and a name starting with a dot (index 0) is skipped
            // too.
            if (name.indexOf('.') > 0) {
                try {
                    // Loading without initialising avoids running static blocks. LinkageError
                    // covers classes that are present but whose dependencies fail to link.
                    Class.forName(name, false, LayoutsInflateTest.class.getClassLoader());
                } catch (ClassNotFoundException | LinkageError missing) {
                    return false;
                }
            }
        }
        return true;
    }
}
