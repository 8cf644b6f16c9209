/*
 * Fills an IMLetterSortView with 60 entries under three letters, lays it out and draws it, then
 * taps the side bar on the third letter. The tap must scroll the list so that the first "C" entry
 * is at the top. Drawing has to come before the tap, because the side bar places its letters only
 * when drawn.
 */
package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The city picker's letter list: touching a letter on the side bar brings that letter's first entry to the top. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMLetterSortViewTest {

    @Test
    public void touchedLetterScrollsTheListToItsSection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMLetterSortView<LetterSortEntity> view = new IMLetterSortView<LetterSortEntity>(activity,
                Robolectric.buildAttributeSet().build());
        List<LetterSortEntity> cities = new ArrayList<LetterSortEntity>();
        // 20 entries for each of "A", "B" and "C", added in letter order, so the "C" section
        // begins at index 40.
        for (String letter : new String[] {"A", "B", "C"}) {
            for (int i = 0; i < 20; i++) {
                LetterSortEntity city = new LetterSortEntity();
                city.setContent(letter + "城" + i);
                city.setFirstLetter(letter);
                cities.add(city);
            }
        }
        // The entries are already in letter order, so the list keeps that order without sorting.
        view.loadData(activity, cities, new NoneSort());
        // The 600 px height of the view gives the side bar a known middle to aim the tap at.
        activity.setContentView(view, new ViewGroup.LayoutParams(480, 600));
        shadowOf(Looper.getMainLooper()).idle();
        // The side bar places its letters when drawn.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

        // Three letters, 40 px apart, centred: the third ("C") lies just below the middle.
        View sideBar = view.findViewById(R.id.letter_sidebar);
        // The third letter's band lies 20 to 60 px below the middle. Aiming 30 px below falls
        // inside it, clear of the second letter.
        float y = sideBar.getHeight() / 2f + 30;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point make a tap on one letter, with no drag across the
        // others.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) view.findViewById(R.id.letter_list_view);
        // 40 is the index of "C城0": two earlier letters times 20 entries each.
        assertEquals(40, list.getFirstVisiblePosition());
    }
}
